/*
 * Tests the question detail screen, built by open with the post id, showSave and msg_type extras.
 * Once the comment list shows a reply counter, the tests post a comment and a reply through the
 * latest comment dialog. They also refuse a blank comment, add and remove a favourite, and let a
 * comment's author delete it. Each effect is checked in the server's tables, and TCConstants
 * profile fields are set before opening where a new comment or reply needs them.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.tianyuan.main.CommunityTest;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ZhenduanMessageActivityTest extends CommunityTest {

    /** The question detail as the Q&A list opens it (TyWentiFragment.startZDA), once the post is shown. */
    static ZhenduanMessageActivity open(String id) {
        Intent intent = new Intent(AppContext.getInstance(), ZhenduanMessageActivity.class)
                .putExtra("flag", id).putExtra("showSave", "1").putExtra("msg_type", "wenti");
        final ZhenduanMessageActivity activity = Robolectric.buildActivity(ZhenduanMessageActivity.class, intent).setup().get();
        // Waiting for non-blank story text makes sure the post itself has loaded before any test
        // acts on the screen.
        waitFor(() -> !texts(activity.findViewById(R.id.detail_page_story)).trim().isEmpty());
        return activity;
    }

    private static void waitForComments(ZhenduanMessageActivity activity) {
        // The list's text contains "回复(" only once comment rows are shown, which every comment
        // test needs before clicking rows.
        waitFor(() -> texts(activity.findViewById(R.id.detail_page_lv_comment)).contains("回复("));
    }

    private static void send(String text) {
        // Uses whichever dialog opened last, so a comment or reply click must come right before
        // each call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText(text);
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
    }

    @Test
    public void showsPostWithCommentsAndReplies() {
        ZhenduanMessageActivity activity = open("1");
        waitForComments(activity);
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("番茄叶子发黄卷曲是什么病？"));
        assertTrue(shown, shown.contains("番茄"));
        assertTrue(shown, shown.contains("21-40天"));
        assertTrue(shown, shown.contains("可能是缺镁，叶面喷硫酸镁试试"));
        assertTrue(shown, shown.contains("谢谢专家，我试试"));
    }

    @Test
    public void postsCommentAndReply() {
        login("10001");
        // the signed-in user's profile, as home's start-up cache (user_info) leaves it for new comments
        TCConstants.identry = 1;
        TCConstants.dengji = "3";
        TCConstants.name = "田园小农";
        TCConstants.head = "";
        TCConstants.place = "济南";
        ZhenduanMessageActivity activity = open("1");
        waitForComments(activity);
        activity.findViewById(R.id.detail_page_do_comment).performClick();
        send("叶片背面有霉层吗");
        waitForToast("评论成功");
        assertEquals("10001", StandInServer.find("forum_comments", "content", "叶片背面有霉层吗").get("users_id").getAsString());

        final ExpandableListView list = activity.findViewById(R.id.detail_page_lv_comment);
        // Two groups means the comment post 1 already had plus the new one. The reply is then made
        // on group 0 by clicking position 0.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        list.performItemClick(null, 0, 0);
        send("没有霉层");
        waitForToast("回复成功");
        assertEquals("没有霉层", StandInServer.find("comment_replies", "content", "没有霉层").get("content").getAsString());
    }

    /** Signed in after the start, home left no profile cache (no avatar, no identity): the reply still shows. */
    @Test
    public void replyWithoutCachedProfileShows() {
        login("10001");
        TCConstants.identry = 0;
        TCConstants.head = null;
        ZhenduanMessageActivity activity = open("1");
        waitForComments(activity);
        final ExpandableListView list = activity.findViewById(R.id.detail_page_lv_comment);
        list.performItemClick(null, 0, 0);
        send("叶片背面没有霉层");
        waitForToast("回复成功");
        // Checking the list's text, not just the toast, proves the reply row is built without an
        // avatar or identity.
        waitFor(() -> texts(list).contains("叶片背面没有霉层"));
    }

    @Test
    public void emptyCommentIsRefused() {
        login("10001");
        ZhenduanMessageActivity activity = open("1");
        activity.findViewById(R.id.detail_page_do_comment).performClick();
        // Two spaces count as empty. The count stays at 1, the comment post 1 already had.
        send("  ");
        waitForToast("评论内容不能为空");
        assertEquals(1, StandInServer.rows("forum_comments").stream()
                .filter(c -> "1".equals(c.get("articles_id").getAsString())).count());
    }

    /** User 10001's favourites of post 2 on the server. */
    private static long favourites() {
        // Counts rather than finds, so both the added row and its removal can be checked.
        return StandInServer.rows("forum_zans").stream().filter(z -> "10001".equals(z.get("users_id").getAsString())
                && "2".equals(z.get("articles_id").getAsString())).count();
    }

    @Test
    public void favouritesAndUnfavourites() {
        login("10001");
        ZhenduanMessageActivity activity = open("2");
        activity.findViewById(R.id.wenti_shoucang).performClick();
        waitForToast("收藏成功");
        assertEquals(1, favourites());
        // A second click on the same button removes the favourite, so the count falls back to 0.
        activity.findViewById(R.id.wenti_shoucang).performClick();
        waitForToast("取消成功");
        assertEquals(0, favourites());
    }

    @Test
    public void authorDeletesOwnComment() {
        // User 10002 wrote comment 1 on post 1. The first pl_delete found is pressed, and the row
        // with id 1 must leave both the table and the list's text.
        login("10002");
        final ZhenduanMessageActivity activity = open("1");
        waitForComments(activity);
        activity.findViewById(R.id.pl_delete).performClick();
        waitForToast("删除成功");
        assertNull(StandInServer.find("forum_comments", "id", "1"));
        waitFor(() -> !texts(activity.findViewById(R.id.detail_page_lv_comment)).contains("缺镁"));
    }
}
