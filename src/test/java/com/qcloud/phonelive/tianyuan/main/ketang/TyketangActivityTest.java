/*
 * Exercises the classroom screen's tabs. The live tab lists rooms in a GridView and opens a player
 * only for enrolled users. The training tab hosts a WebView page that talks to the app through a
 * JavaScript interface named "Android". Tests switch tabs by clicking and then wait for the tab's
 * view to exist. The training tests call the bridge methods directly and check the toasts, the
 * JavaScript sent back to the page and the exam_orders rows.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.tianyuan.main.KetangShopTest;
import com.qcloud.phonelive.tianyuan.main.MainActivity;
import com.qcloud.phonelive.ui.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyketangActivityTest extends KetangShopTest {

    /** Opens a tab and waits for its page (the view shown). */
    private static TyketangActivity openTab(int id, int shown) {
        TyketangActivity activity = Robolectric.setupActivity(TyketangActivity.class);
        activity.findViewById(id).performClick();
        // Polls until the tab's page puts the given view in the hierarchy, since the click alone
        // does not make it available at once.
        waitFor(() -> activity.findViewById(shown) != null);
        return activity;
    }

    private static GridView liveRooms(TyketangActivity activity) {
        GridView rooms = (GridView) activity.findViewById(R.id.lv_live_room);
        // The room list fills asynchronously; waiting for exactly 4 entries makes sure the data
        // has arrived before any position is used.
        waitFor(() -> rooms.getAdapter().getCount() == 4);
        return rooms;
    }

    @Test
    public void liveClassroomListsTheRoomsAndOpensOneAfterEnrolment() throws InterruptedException {
        login("10001");
        TyketangActivity activity = openTab(R.id.ketang_tab_zhibo, R.id.lv_live_room);
        GridView rooms = liveRooms(activity);
        // getView with a null convertView inflates a fresh row for position 2, so its texts can be
        // read without scrolling the grid.
        View first = rooms.getAdapter().getView(2, null, rooms);
        assertTrue(texts(first).contains("春季小麦田间管理直播"));
        assertTrue(texts(first).contains("128人在看"));

        Thread.sleep(1000); // OnItemEvent lets one tap through a second, shared by every list
        rooms.performItemClick(first, 3, 3);
        // The player intent is not there straight after the click, so the test waits until one is
        // queued before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), room.getComponent().getClassName());
        // The chosen room travels to the player as a serialized LiveJson under USER_INFO.
        assertEquals("苹果套袋技术讲解", ((LiveJson) room.getSerializableExtra("USER_INFO")).title);
    }

    @Test
    public void liveLessonsNeedEnrolment() {
        login("10002");
        TyketangActivity activity = openTab(R.id.ketang_tab_zhibo, R.id.lv_live_room);
        GridView rooms = liveRooms(activity);
        // User 10002 is not enrolled; even with a null view the click yields the enrolment toast,
        // and no activity is started.
        rooms.performItemClick(null, 2, 2);
        waitForToast("您还未报名培训，请先报名");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void trainingPageBridgeAndItsWeChatPay() {
        login("10001");
        TyketangActivity activity = openTab(R.id.ketang_tab_peixun, R.id.yaojiweb);
        WebView web = (WebView) activity.findViewById(R.id.yaojiweb);
        ShadowWebView shadow = shadowOf(web);
        // The exam page URL is loaded as soon as the training tab shows.
        assertEquals("http://admin.school-site.example//exam/#/", shadow.getLastLoadedUrl());
        PeiXunKeTangWebFragment.WebAppInterface bridge = (PeiXunKeTangWebFragment.WebAppInterface) shadow.getJavascriptInterface("Android");
        // getUID reports the logged-in user, and setParaString then getParaString hand the same
        // value back to the page.
        assertEquals("10001", bridge.getUID());
        bridge.setParaString("exam=3");
        assertEquals("exam=3", bridge.getParaString());

        // With WeChat pay unavailable, the page is told through window.PayCallBack(-1) and the
        // order's status stays 0; an unknown order number gets its own toast instead.
        bridge.trainPay("EX202001010001");
        waitForToast("微信支付不可用");
        assertEquals("window.PayCallBack(-1)", shadow.getLastEvaluatedJavascript());
        assertEquals("0", field("exam_orders", "orderno", "EX202001010001", "status"));
        bridge.trainPay("EX-NONE");
        waitForToast("订单不存在");

        // leaving the page asks it first; it may keep the user there
        activity.findViewById(R.id.ketang_tab_kecheng).performClick();
        // Switching away first evaluates window.vueIsback() and waits for the page's answer.
        assertEquals("window.vueIsback()", shadow.getLastEvaluatedJavascript());
        // An answer of "0" keeps the training page shown; a later "1" lets the switch go ahead,
        // and the course tab content loads.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        assertTrue(activity.findViewById(R.id.yaojiweb).isShown());
        activity.findViewById(R.id.ketang_tab_kecheng).performClick();
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        waitForText(activity.findViewById(R.id.ketang_content), "病虫防治");
    }

    @Test
    public void mainActivityTrainingTabShowsTheExamPage() {
        // MainActivity reaches the same exam page from its own training tab.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_peixun).performClick();
        waitFor(() -> main.findViewById(R.id.yaojiweb) != null);
        WebView web = (WebView) main.findViewById(R.id.yaojiweb);
        assertEquals("http://admin.school-site.example//exam/#/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void trainingPayNeedsLogin() {
        TyketangActivity activity = openTab(R.id.ketang_tab_peixun, R.id.yaojiweb);
        WebView web = (WebView) activity.findViewById(R.id.yaojiweb);
        ((PeiXunKeTangWebFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).trainPay("EX202001010001");
        // Without a login the refusal toast is already shown when the call returns, so no wait is
        // needed.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
