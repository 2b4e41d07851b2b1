/*
 * Drives the course detail screen through Robolectric against StandInServer data: each test logs
 * in, opens a course by its "id" extra, then checks views, toasts and table rows. The open helper
 * waits until the lecturer line is filled, so every check runs after the detail request has
 * answered. Course 1 is free and course 2 is priced, and the tests use that split to cover
 * playing, favouriting, sharing, buying and commenting. Rows read back from the server confirm
 * what each tap wrote. Whether the private simpleCache field is set is the sign that the video
 * player was prepared.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.KetangShopTest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyKetangXiangqingActivityTest extends KetangShopTest {

    /**
     * Builds the activity with the course id in its intent and runs it up to resume; the lecturer
     * text is empty until the detail loads, so returning earlier would let assertions read a blank
     * layout.
     */
    private static TyKetangXiangqingActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id);
        TyKetangXiangqingActivity activity = Robolectric.buildActivity(TyKetangXiangqingActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.ketang_jiangshi)).length() > 0);
        return activity;
    }

    private static String text(TyKetangXiangqingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a single ACTION_DOWN at (1, 1) to the video view; the tests expect the lock toast from
     * this press alone, with no ACTION_UP.
     */
    private static void touchVideo(TyKetangXiangqingActivity activity) {
        activity.findViewById(R.id.video_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void freeCourseShowsPlaysLikesAndShares() {
        login("10001");
        TyKetangXiangqingActivity activity = open("1");
        assertEquals("小麦高产栽培技术", text(activity, R.id.ketang_name));
        assertEquals("讲师：张建国", text(activity, R.id.ketang_jiangshi));
        assertEquals("免费", text(activity, R.id.ketang_price));
        // played through the player stand-in, with the video cache
        assertNotNull(ReflectionHelpers.getField(activity, "simpleCache"));
        // Advancing the main looper by 100 ms lets the queued player callbacks run; only then is
        // the first-frame placeholder expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_first_frame).getVisibility());
        touchVideo(activity);
        // Touching a playable course raises no toast at all, unlike the locked course below.
        assertNull(ShadowToast.getLatestToast());
        activity.findViewById(R.id.shi_shoucang).performClick();
        waitForToast("收藏成功");
        // The favourite tap is expected to write a classroom_zans row for user 10001 whose
        // classrooms_id is 1.
        assertEquals("1", field("classroom_zans", "users_id", "10001", "classrooms_id"));

        activity.findViewById(R.id.shi_share).performClick();
        // The share tap shows a dialog, picked up here as the latest one; choosing WeChat in it
        // ends in a failure toast.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wechat).performClick();
        waitForToast("分享失败");
    }

    @Test
    public void aCourseFavouritedBeforeShowsCheckedAndATapRemovesIt() {
        login("10001");
        // Seeding the row before opening makes the checked state come from the server's answer
        // rather than from a tap.
        StandInServer.insert("classroom_zans", StandInServer.obj("users_id", "10001", "classrooms_id", "1"));
        TyKetangXiangqingActivity activity = open("1");
        CheckBox favourite = activity.findViewById(R.id.shi_shoucang);
        assertTrue(favourite.isChecked());
        favourite.performClick();
        waitForToast("取消成功");
        // Unchecking deletes the seeded row, which leaves the table empty.
        assertEquals(0, StandInServer.rows("classroom_zans").size());
    }

    @Test
    public void lockedCourseIsNotPlayedNorShared() {
        login("10001");
        TyKetangXiangqingActivity activity = open("2");
        assertEquals("5.0", text(activity, R.id.ketang_price));
        // Course 2 is priced at 5.0 and is unpaid, so no video cache is built.
        assertNull(ReflectionHelpers.getField(activity, "simpleCache"));
        touchVideo(activity);
        // Each locked action answers at once with its own toast, so the latest toast is read
        // straight after each click without waiting.
        assertEquals("请支付后观看", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.shi_share).performClick();
        assertEquals("请付费后再分享视频", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.pinglun_pinglun).performClick();
        assertEquals("请付款后再进行评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingWithDiamondsUnlocksTheCourse() {
        login("10001");
        TyKetangXiangqingActivity activity = open("2");
        activity.findViewById(R.id.pay).performClick();
        waitForToast("购买成功");
        // Buying unlocks the course in place: the cache appears without reopening, so the test
        // polls for it instead of reading it once.
        waitFor(() -> ReflectionHelpers.getField(activity, "simpleCache") != null);
        assertEquals("已付款", text(activity, R.id.pay));
        // After paying, user 10001 is expected to hold 50 coins, and order 2 is recorded against
        // that user.
        assertEquals("50", field("users", "id", "10001", "coin"));
        assertEquals("10001", field("video_orders", "id", "2", "users_id"));
    }

    @Test
    public void tooFewDiamondsIsRefusedAndTheCourseStaysLocked() {
        login("10002");
        TyKetangXiangqingActivity activity = open("2");
        activity.findViewById(R.id.pay).performClick();
        waitForToast("钻石不足，请先充值");
        // Besides the toast, a short balance starts the recharge screen.
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qcloud.phonelive.tianyuan.main.user.Chongzhi_Activity", recharge.getComponent().getClassName());
        assertEquals("20", field("users", "id", "10002", "coin"));
        // The coins stay at 20 and order 2 carries no user, so nothing was charged.
        assertEquals("", field("video_orders", "id", "2", "users_id"));
        // Reopening course 2 from scratch still finds it locked, so the refusal did not just live
        // in the first activity's state.
        assertNull(ReflectionHelpers.getField(open("2"), "simpleCache"));
    }

    @Test
    public void introPageAndComments() {
        login("10001");
        TyKetangXiangqingActivity activity = open("1");
        WebView intro = (WebView) activity.findViewById(R.id.yaojiweb);
        // The description page is loaded from a URL built with the course id.
        assertEquals("http://admin.school-site.example/get_classroom_info\n?id=1", shadowOf(intro).getLastLoadedUrl());

        View comments = activity.findViewById(R.id.ketang_pinglun);
        ((RefreshLayout) comments.findViewById(R.id.refreshLayout)).autoRefresh();
        // The comment list fills only once its refresh layout is pulled; autoRefresh triggers that
        // load.
        waitForText(comments, "讲得很实用，今年准备试试。");
        assertTrue(texts(comments).contains("果园专家"));

        activity.findViewById(R.id.pinglun_pinglun).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("视频很清楚");
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
        // A posted comment shows in the list and is stored in classroom_comments under user 10001.
        waitForText(comments, "视频很清楚");
        assertEquals("10001", field("classroom_comments", "content", "视频很清楚", "users_id"));
    }

    @Test
    public void aCommentPostedBeforeTheListIsPulledShowsInIt() {
        login("10001");
        TyKetangXiangqingActivity activity = open("1");
        activity.findViewById(R.id.pinglun_pinglun).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("视频很清楚");
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
        // The list was never refreshed here, yet the new comment still shows, so the post alone is
        // enough to bring it into the list.
        waitForText(activity.findViewById(R.id.ketang_pinglun), "视频很清楚");
    }

    @Test
    public void emptyCommentIsNotSent() {
        login("10001");
        TyKetangXiangqingActivity activity = open("1");
        activity.findViewById(R.id.pinglun_pinglun).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_bt).performClick();
        // An empty text is refused without a wait: the toast is already the latest when the click
        // returns, and classroom_comments keeps its one existing row.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandInServer.rows("classroom_comments").size());
    }
}
