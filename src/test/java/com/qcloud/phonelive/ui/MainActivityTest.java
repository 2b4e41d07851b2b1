/*
 * Tests the home screen's two live tabs. open builds MainActivity, taps a tab and waits for a
 * given live title in that tab's grid; later steps read the grid, the tab fragments and the next
 * started activity. Login state is set directly through AppContext.saveUserInfo, so tests that
 * need a user call logIn before tapping. Header tiles are reached through fragment fields by
 * reflection, and one test deletes server categories before the activity is built so the header is
 * filled from the shorter list.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.bean.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * Set by open or by a test itself; fragment and the shadow lookups read it, so it must be
     * built first.
     */
    private MainActivity activity;

    /** The live platform as the home page opens it; waits for the tab's lives. */
    private GridView open(int tab, String title) {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Tab 0 taps the first tab button; any other value taps the shop tab.
        activity.findViewById(tab == 0 ? R.id.tab_meinv : R.id.tab_shop).performClick();
        // The fragment list index is taken to match the tab order.
        final GridView grid = (GridView) fragment(tab).getView().findViewById(R.id.lv_live_room);
        waitFor(() -> texts(grid).contains(title));
        return grid;
    }

    /** Taps a live in the grid; OnItemEvent lets one tap through a second (shared by every grid). */
    private static void tapLive(GridView grid) throws InterruptedException {
        // Sleeping the thread spends real time, not looper time, which is what lets a full second
        // pass for that limit.
        Thread.sleep(1000);
        // Position 2 is the third live; in the first tab its owner is user 10002, as the login
        // test asserts.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
    }

    private Fragment fragment(int tab) {
        // Returns the fragment at index tab in the manager's list; it throws if fewer fragments
        // have been added.
        return activity.getSupportFragmentManager().getFragments().get(tab);
    }

    private static void logIn() {
        UserBean user = new UserBean();
        user.id = "10001";
        user.token = "token10001";
        // An id and a token saved this way are all these tests rely on to count as logged in.
        AppContext.getInstance().saveUserInfo(user);
    }

    @Test
    public void listsTheLivesOfEachTab() {
        open(0, "果园专家教你修剪");
        activity.findViewById(R.id.tab_shop).performClick();
        // The second fragment's content arrives after the tap, so its whole view is polled for the
        // title.
        waitFor(() -> texts(fragment(1).getView()).contains("烟台苹果产地直发"));
    }

    @Test
    public void opensALiveRoomWhenLoggedIn() throws InterruptedException {
        logIn();
        GridView grid = open(0, "果园专家教你修剪");
        tapLive(grid);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The tapped live is handed over as a serialized LiveJson under the USER_INFO extra.
        assertEquals("10002", ((LiveJson) next.getSerializableExtra("USER_INFO")).uid);
    }

    @Test
    public void openingALiveAsksForLoginFirst() throws InterruptedException {
        GridView grid = open(1, "烟台苹果产地直发");
        tapLive(grid);
        // No logIn here, so the tap shows a login toast and routes to PhoneLoginActivity instead
        // of the player.
        waitForToast("请登录..");
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerTileOpensItsCategory() {
        open(0, "果园专家教你修剪");
        // info is the fragment field the header tiles depend on; until it is set a tap would have
        // nothing to open.
        waitFor(() -> ReflectionHelpers.getField(fragment(0), "info") != null);
        fragment(0).getView().findViewById(R.id.title_img1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TypeListActivity.class.getName(), next.getComponent().getClassName());
        // The first tile opens TypeListActivity with the category name as its name extra.
        assertEquals("水果", next.getStringExtra("name"));
    }

    /** With fewer than eight categories each tab's header opens the ones it has; a tile without one does nothing. */
    @Test
    public void headerWithFewerCategoriesOpensOnlyThose() {
        // subList(2, 8) deletes the third to eighth categories by name, and this runs before the
        // activity is built so both headers are filled from the shorter list.
        for (JsonObject category : StandInServer.rows("live_categories").subList(2, 8)) {
            StandInServer.delete("live_categories", "name", StandInServer.str(category, "name"));
        }
        activity = Robolectric.setupActivity(MainActivity.class);
        for (int tab = 0; tab < 2; tab++) {
            final Fragment page = fragment(tab);
            waitFor(() -> ReflectionHelpers.getField(page, "info") != null);
            ((View) ReflectionHelpers.getField(page, "img8")).performClick();
            // img8 has no category left, so the tap must start no activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
            ((View) ReflectionHelpers.getField(page, "img2")).performClick();
            // img2 still has the second category, so it opens that one by name.
            assertEquals("粮油", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
        }
    }

    @Test
    public void startLiveNeedsLogin() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.iv_start_live).performClick();
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        logIn();
        activity.findViewById(R.id.iv_start_live).performClick();
        // The same button gives two outcomes, the login screen while logged out and
        // StartLiveActivity after logIn, so the check is made on each click.
        assertEquals(StartLiveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
