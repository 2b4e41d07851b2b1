/*
 * Drives the shop application form (Fabu_Activity) under Robolectric and checks both the screen
 * and the rows in StandInServer. fill types the six text fields and gives the form a picked
 * picture for each of five request codes. pickOnMap starts the map screen from the form's map
 * button and hands its result back to the form. Each test then presses the submit button and
 * checks the toast it expects. The refusal tests assert that no shops row exists for user 10001.
 * The second-application test relies on user 10002 already owning a shop row.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.common.BdMapActivity;
import com.qcloud.phonelive.tianyuan.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FabuActivityTest extends UserShopTest {

    /**
     * The view is cast to EditText, so an id that names another kind of widget throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the whole form but the map location. */
    private static Fabu_Activity filledForm(String uid) {
        // Logging in first means the user is already saved in AppContext when setupActivity
        // creates and resumes the form.
        login(uid);
        return fill(Robolectric.setupActivity(Fabu_Activity.class));
    }

    private static Fabu_Activity fill(Fabu_Activity activity) {
        type(activity, R.id.nongzi_name, "栖霞绿源农资");
        type(activity, R.id.nongzi_zhenshi, "李明");
        type(activity, R.id.nongzi_phone, "13800000000");
        type(activity, R.id.nongzi_fanwei, "化肥、农药");
        type(activity, R.id.nongzi_place, "栖霞市");
        type(activity, R.id.nongzi_jianjie, "本地老店");
        // Each of the five request codes gets the same one-picture result. Every picture the form
        // can ask for is therefore filled without opening a picker.
        for (int request : new int[] {188, 1000, 2001, 2002, 2003}) {
            activity.onActivityResult(request, Activity.RESULT_OK, picked());
        }
        return activity;
    }

    /** Picks the location on the map stand-in, as the map button does. */
    private static void pickOnMap(Fabu_Activity activity) {
        activity.findViewById(R.id.nongzi_button_map).performClick();
        // getNextStartedActivityForResult takes the intent off the shadow's queue. A later
        // started() on this activity will not see the map launch.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BdMapActivity.class.getName(), started.getComponent().getClassName());
        // The map screen is built from the exact intent the form sent, so any extras the form
        // passes reach it.
        BdMapActivity map = Robolectric.buildActivity(BdMapActivity.class, started).setup().get();
        waitFor(() -> true);
        map.findViewById(R.id.bdmap_ok).performClick();
        // receiveResult delivers the map's result code and intent to the form's onActivityResult,
        // with the request code of the original launch, as the system would.
        shadowOf(activity).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    /** The "me" tab's 申请店铺 opens the form; back on the tab, the application shows as pending. */
    @Test
    public void appliesForAShopWithLicenceAndIdPictures() {
        login("10001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab index 4 is the "me" tab, where the 申请店铺 entry lives.
        main.get().showFragment(4);
        waitFor(() -> screen(main.get()).contains("田园小农") && screen(main.get()).contains("申请店铺"));
        main.get().findViewById(R.id.user_shengji).performClick();
        // started takes the intent launched by the user_shengji click. follow builds the form from
        // it, and fill then completes the form.
        final Fabu_Activity activity = fill(follow(started(main.get())));
        pickOnMap(activity);
        activity.findViewById(R.id.nongzi_button).performClick();
        // The form finishes on a successful submit, and the confirming toast is checked only after
        // that.
        waitFor(activity::isFinishing);
        waitForToast("等待审核，申请已提交");

        JsonObject shop = StandInServer.find("shops", "userid", "10001");
        assertEquals("栖霞绿源农资", StandInServer.str(shop, "shop_name"));
        assertTrue(StandInServer.str(shop, "member_positive_hand").startsWith("uploads/"));
        assertTrue(StandInServer.str(shop, "business_license").startsWith("uploads/"));
        assertEquals("36.66", StandInServer.str(shop, "lat")); // the fix whose address the map showed
        assertEquals("117.05", StandInServer.str(shop, "lng"));
        // The profile's is_shop becomes "2" on submit. Once the main screen resumes, the tab shows
        // this as 店铺申请中.
        assertEquals("2", StandInServer.str(StandInServer.find("profiles", "uid", "10001"), "is_shop"));
        // Pausing and resuming the main screen gives the tab the chance to show the new state. The
        // wait below expects the pending text only after the resume.
        main.pause().resume();
        waitFor(() -> screen(main.get()).contains("店铺申请中"));
    }

    @Test
    public void asksForTheMissingFieldAndTheMapLocation() {
        login("10001");
        // With every field empty, the first check to fail is the name, so the toast names that
        // field.
        Fabu_Activity empty = Robolectric.setupActivity(Fabu_Activity.class);
        empty.findViewById(R.id.nongzi_button).performClick();
        waitForToast("姓名不能为空");

        Fabu_Activity activity = filledForm("10001");
        // Every field is filled but no map location has been picked, so only the location check
        // can refuse.
        activity.findViewById(R.id.nongzi_button).performClick();
        waitForToast("为了准确起见，请先地图定位");
        assertEquals(null, StandInServer.find("shops", "userid", "10001"));
    }

    @Test
    public void anEmptyDescriptionIsNotSent() {
        Fabu_Activity activity = filledForm("10001");
        pickOnMap(activity);
        // Clearing only the description after a map pick leaves the description check as the one
        // that fails.
        type(activity, R.id.nongzi_jianjie, "");
        activity.findViewById(R.id.nongzi_button).performClick();
        waitForToast("介绍不能为空");
        assertTrue(activity.findViewById(R.id.nongzi_button).isShown()); // sending hides it
        assertEquals(null, StandInServer.find("shops", "userid", "10001"));
    }

    @Test
    public void refusesASecondApplication() {
        // User 10002 already owns a shop row, so the server answers with a failure that the form
        // shows after 失败 :.
        Fabu_Activity activity = filledForm("10002");
        pickOnMap(activity);
        activity.findViewById(R.id.nongzi_button).performClick();
        waitForToast("失败 : 您已提交过店铺申请");
        // The count staying at 1 shows the refused application added no row.
        assertEquals(1, StandInServer.rows("shops").stream().filter(r -> "10002".equals(StandInServer.str(r, "userid"))).count());
    }
}
