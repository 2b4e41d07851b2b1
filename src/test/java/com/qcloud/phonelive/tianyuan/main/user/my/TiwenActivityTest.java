/*
 * Follows consult questions into TiwenDetailsActivity. User 10001 opens a question from
 * TiwenActivity and sees its answer. User 17002 reaches the same question from JiedaActivity and
 * answers it through the comment dialog, which brings consult_answers to two rows. User 99999 has
 * a comment refused, and reopening the dialog must bring the draft back.
 */
package com.qcloud.phonelive.tianyuan.main.user.my;

import android.app.Dialog;
import android.widget.EditText;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class TiwenActivityTest extends UserTest {

    @Test
    public void listsMyQuestionsAndReadsTheAnswers() {
        login("10001");
        final TiwenActivity activity = open(TiwenActivity.class);
        waitFor(() -> screen(activity).contains("我家苹果树结果少怎么办？"));

        clickText(activity.findViewById(R.id.zixun_recycler_view), "我家苹果树结果少怎么办？");
        final TiwenDetailsActivity details = follow(started(activity));
        waitFor(() -> screen(details).contains("注意花期授粉，适当疏花疏果。"));
    }

    @Test
    public void theExpertAnswersAQuestion() {
        login("17002");
        final JiedaActivity activity = open(JiedaActivity.class);
        waitFor(() -> screen(activity).contains("我家苹果树结果少怎么办？"));
        clickText(activity.findViewById(R.id.zixun_recycler_view), "我家苹果树结果少怎么办？");
        final TiwenDetailsActivity details = follow(started(activity));
        // Waiting for 田园小农 to show keeps the comment from being sent before the details have
        // loaded.
        waitFor(() -> screen(details).contains("田园小农"));

        details.findViewById(R.id.detail_page_do_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("可以人工辅助授粉");
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
        waitForToast("评论成功");
        waitFor(() -> screen(details).contains("可以人工辅助授粉"));
        // Two rows means one answer was already stored and this comment added the second.
        assertEquals(2, StandInServer.rows("consult_answers").size());
    }

    /** A comment the server refuses is reported as failed and its draft comes back in the dialog. */
    @Test
    public void keepsTheDraftOfARefusedComment() {
        login("99999");
        // The details are opened directly with id 1 and type all_answers instead of through a
        // list.
        TiwenDetailsActivity details = open(TiwenDetailsActivity.class, "id", "1", "type", "all_answers");
        details.findViewById(R.id.detail_page_do_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("可以人工辅助授粉");
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
        waitForToast("评论失败");
        // The dialog is opened again and fetched again as the latest one, so the assertion reads
        // the field of this second dialog.
        details.findViewById(R.id.detail_page_do_comment).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("可以人工辅助授粉", ((EditText) dialog.findViewById(R.id.dialog_comment_et)).getText().toString());
    }
}
