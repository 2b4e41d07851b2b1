/*
 * Tests the JavaScript bridge of the order web page. orderPay for an unpaid order records a
 * payment row, leaves the order's status unchanged and calls window.PayCallBack(-1) on the page.
 * For a paid order it is refused with a network-error toast. An http link is handed to another app
 * while the page keeps its https address.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Intent;
import android.webkit.WebView;

import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TyDingdanWebActivityTest extends UserShopTest {

    /**
     * These fields are set by open(), which every test calls first.
     */
    private TyDingdanWebActivity activity;
    private ShadowWebView page;
    private TyDingdanWebActivity.WebAppInterface bridge;

    private void open() {
        login("10001");
        activity = Robolectric.setupActivity(TyDingdanWebActivity.class);
        page = shadowOf((WebView) activity.findViewById(R.id.yaojiweb));
        // getJavascriptInterface returns the object registered on the WebView under "Android". The
        // cast fails if an object of another type was registered.
        bridge = (TyDingdanWebActivity.WebAppInterface) page.getJavascriptInterface("Android");
    }

    @Test
    public void payingAnOrderAnswersUnpaidAndTellsThePage() {
        open();
        assertEquals("https://admin.app.example//group/#/goodList/orderList", page.getLastLoadedUrl());
        assertEquals("10001", bridge.getUID());
        bridge.orderPay("G20260001", "3");
        // The callback is evaluated only after the server answers, so the test waits for any
        // evaluated script before comparing it.
        waitFor(() -> page.getLastEvaluatedJavascript() != null);
        assertEquals("window.PayCallBack(-1)", page.getLastEvaluatedJavascript());
        assertEquals("G20260001", StandInServer.str(StandInServer.rows("pay_orders").get(0), "orderId"));
        // The group order's status stays "0" after the payment call.
        assertEquals("0", StandInServer.str(StandInServer.find("group_orders", "orderId", "G20260001"), "status"));
    }

    @Test
    public void aPaidOrderIsRefused() {
        open();
        bridge.orderPay("G20260002", "5");
        waitForToast("网络错误，请稍后重试");
        assertEquals(0, StandInServer.rows("pay_orders").size());
    }

    @Test
    public void aPlainHttpLinkOpensOutsideTheBridgedPage() {
        open();
        WebView view = activity.findViewById(R.id.yaojiweb);
        // The test calls the WebViewClient directly, as the WebView would for an http link. The
        // page keeps its https address, and an ACTION_VIEW intent is started instead.
        page.getWebViewClient().shouldOverrideUrlLoading(view, "http://admin.app.example//group/#/goodList/orderList");
        assertEquals("https://admin.app.example//group/#/goodList/orderList", page.getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
