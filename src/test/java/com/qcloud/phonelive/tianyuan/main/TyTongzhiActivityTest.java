/*
 * Covers the notification centre. open logs in as 10001, starts the screen and waits for the reply
 * notice to appear. The tests then read one notice, delete one, or delete all, and check both what
 * the screen shows and the server's msgs rows.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyTongzhiActivityTest extends CommunityTest {

    /** The notification centre as home's message button opens it, once the 互动通知 tab shows its list. */
    private static TyTongzhiActivity open() {
        login("10001");
        final TyTongzhiActivity activity = Robolectric.setupActivity(TyTongzhiActivity.class);
        waitFor(() -> shown(activity).contains("果园专家回复了您的提问"));
        return activity;
    }

    private static String shown(TyTongzhiActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Takes the tab's fragment by its index in the support fragment manager's list and returns its
     * recycler view. The tests only use index 0.
     */
    private static ViewGroup list(TyTongzhiActivity activity, int tab) {
        Fragment page = activity.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.zixun_recycler_view);
    }

    /**
     * Presses the positive button of the newest alert dialog, which is how each delete is
     * confirmed in these tests.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void readsMessages() {
        TyTongzhiActivity activity = open();
        ViewGroup rows = list(activity, 0);
        // the newest first: the reply (opens its page), then the video (read at once)
        rows.getChildAt(1).findViewById(R.id.tongzhi_title).performClick();
        // Tapping the video notice, message 2, marks it read on the server, seen as its status
        // becoming 0.
        waitFor(() -> StandInServer.find("msgs", "id", "2").get("status").getAsInt() == 0);

        rows.getChildAt(0).findViewById(R.id.tongzhi_title).performClick();
        // Tapping the reply notice, message 1, starts TyWebActivity with a url naming the dynamic
        // type, user 10001 and message 1, and passes msg_type wenti.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(TyWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/lookmsg?type=dynamic&users_id=10001&msgid=1"));
        assertEquals("wenti", web.getStringExtra("msg_type"));
    }

    @Test
    public void deletesOneThenAll() {
        final TyTongzhiActivity activity = open();
        // Row 0 holds the reply notice, message 1, so deleting it removes the reply text while the
        // video notice stays.
        list(activity, 0).getChildAt(0).findViewById(R.id.tongzhi_del).performClick();
        confirm();
        waitFor(() -> !shown(activity).contains("果园专家回复了您的提问"));
        assertNull(StandInServer.find("msgs", "id", "1"));
        assertTrue(shown(activity).contains("您关注的人发布了新视频"));

        // The more menu deletes every message of the user, so afterwards no msgs row with users_id
        // 10001 remains.
        activity.findViewById(R.id.ty_menu_more).performClick();
        confirm();
        waitForToast("删除成功");
        assertNull(StandInServer.find("msgs", "users_id", "10001"));
    }

    @Test
    public void deletingAllEmptiesTheShownTab() {
        final TyTongzhiActivity activity = open();
        activity.findViewById(R.id.ty_menu_more).performClick();
        confirm();
        // The shown tab must drop its rows as well as the server, checked by the video notice
        // disappearing.
        waitFor(() -> !shown(activity).contains("您关注的人发布了新视频"));
    }
}
