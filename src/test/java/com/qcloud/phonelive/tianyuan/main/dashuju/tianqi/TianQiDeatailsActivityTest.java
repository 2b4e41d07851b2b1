/*
 * Exercises the comment section of price quote 1. After login("10002") it posts, deletes and
 * rejects comments, checking the server's price_comments table each time: the row count goes from
 * 1 to 2 on a post and from 1 to 0 on a delete. Without a login, the comment button starts
 * PhoneLoginActivity instead.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.tianqi;

import android.app.Dialog;
import android.widget.EditText;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;
import com.qcloud.phonelive.ui.PhoneLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class TianQiDeatailsActivityTest extends DashujuTest {

    /**
     * Opens the comment dialog, fills its text field and presses its send button, in that order.
     */
    private static void comment(TianQiDeatailsActivity activity, String text) {
        activity.findViewById(R.id.detail_page_do_comment).performClick();
        // The dialog only exists after the click above, so getLatestDialog() must run after it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText(text);
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
    }

    @Test
    public void showsTheCommentsAndAPostedOne() {
        login("10002");
        TianQiDeatailsActivity activity = open(TianQiDeatailsActivity.class, "id", "1");
        waitForText(activity, "白菜价格比上周高了一点");

        comment(activity, "今天又涨了两毛");
        waitForText(activity, "今天又涨了两毛");
        assertEquals(2, StandInServer.rows("price_comments").size());
    }

    @Test
    public void deletesOwnComment() {
        login("10002");
        TianQiDeatailsActivity activity = open(TianQiDeatailsActivity.class, "id", "1");
        waitForText(activity, "白菜价格比上周高了一点");
        click(activity, "删除");
        waitForToast("删除成功");
        assertEquals(0, StandInServer.rows("price_comments").size());
    }

    @Test
    public void refusesAnEmptyComment() {
        login("10002");
        TianQiDeatailsActivity activity = open(TianQiDeatailsActivity.class, "id", "1");
        // Two spaces are refused as empty, and the table keeps its single starting row.
        comment(activity, "  ");
        waitForToast("评论不能为空");
        assertEquals(1, StandInServer.rows("price_comments").size());
    }

    @Test
    public void asksToLogInBeforeCommenting() {
        TianQiDeatailsActivity activity = open(TianQiDeatailsActivity.class, "id", "1");
        activity.findViewById(R.id.detail_page_do_comment).performClick();
        started(activity, PhoneLoginActivity.class);
    }
}
