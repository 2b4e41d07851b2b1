/*
 * Exercises TyXianDaiLiMagActivity, which manages user 18001's row in agents. One test walks the
 * screen's buttons and then saves a picked photo, and another saves a typed intro. Two tests cover
 * refusals: a save with no photo chosen, and a save as user 10001, which the server rejects while
 * the screen stays open. In the tests that succeed, the sign of success is the activity finishing,
 * and only then is the agents row read.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.app.Activity;
import android.widget.EditText;

import com.luck.picture.lib.config.PictureConfig;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class TyXianDaiLiMagActivityTest extends UserShopTest {

    @Test
    public void uploadsTheStorePhotoAndOpensTheManagementScreens() {
        login("18001");
        final TyXianDaiLiMagActivity activity = Robolectric.setupActivity(TyXianDaiLiMagActivity.class);
        // buttons and screens are parallel arrays: buttons[i] must start screens[i], so a new
        // button needs its target at the same index.
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn4};
        Class<?>[] screens = {TyXianDaiLiMagProductActivity.class, TyXianDaiLiMagHuoDongActivity.class,
                TyXianDaiLiMagPingXuanActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the oldest recorded intent off the queue, so each click
            // is checked against the intent it caused.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // btn3 starts no screen and only shows a toast, which is why it sits outside the loop.
        activity.findViewById(R.id.btn3).performClick();
        waitForToast("仅支持后台上传");

        // A picture result has to arrive before the save click; without it the screen stops at the
        // photo check, as asksForTheStorePhoto shows.
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitFor(activity::isFinishing);
        // The photo field must no longer hold uploads/store1.jpg, so the save has replaced it with
        // the new upload.
        assertNotEquals("uploads/store1.jpg", StandInServer.str(StandInServer.find("agents", "uid", "18001"), "photo"));
    }

    @Test
    public void uploadsTheStoreIntro() {
        login("18001");
        final TyXianDaiLiMagActivity activity = Robolectric.setupActivity(TyXianDaiLiMagActivity.class);
        ((EditText) activity.findViewById(R.id.shenqingshuoming)).setText("苹果苗木批发");
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals("苹果苗木批发", StandInServer.str(StandInServer.find("agents", "uid", "18001"), "intro"));
    }

    @Test
    public void asksForTheStorePhoto() {
        login("18001");
        TyXianDaiLiMagActivity activity = Robolectric.setupActivity(TyXianDaiLiMagActivity.class);
        // No picture result has been delivered, so the click stops at the store photo check.
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("请选择店铺图片");
    }

    /** A user who is no county partner is refused: the screen stays. */
    @Test
    public void showsARefusedUpload() {
        login("10001");
        TyXianDaiLiMagActivity activity = Robolectric.setupActivity(TyXianDaiLiMagActivity.class);
        // The picture is supplied so that the refusal comes from the server and not from the
        // missing-photo check.
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("发布失败");
        assertFalse(activity.isFinishing());
    }
}
