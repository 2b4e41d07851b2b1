/*
 * Checks the shop tab of MainActivity, whose page lives in fragment3. Two columns list stores, one
 * by distance and one by star rating, and a third hosts a group-buy WebView with a JavaScript
 * bridge. openShopTab clicks the tab and waits for the fragment's view, and column switches the
 * page to a given column before it is read. The group-buy test walks the bridge's payment path
 * logged out, then logged in, then with an order that fails, and ends with the page's consent step
 * before leaving.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.KetangShopTest;
import com.qcloud.phonelive.tianyuan.main.MainActivity;
import com.qcloud.phonelive.ui.PhoneLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyNongZiDianMainFragmentTest extends KetangShopTest {

    private static MainActivity openShopTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_shop).performClick();
        // fragment3 gets its view only after the tab click is processed, so the view is polled
        // until it exists.
        waitFor(() -> main.fragment3.getView() != null);
        return main;
    }

    @Test
    public void storesByDistanceAndByStars() {
        MainActivity main = openShopTab();
        View screen = main.fragment3.getView();
        View byDistance = column(screen, 0);
        waitForText(byDistance, "丰收种业");
        RecyclerView list = (RecyclerView) byDistance.findViewById(R.id.zixun_recycler_view);
        // findViewHolderForAdapterPosition(0) reads the first row as laid out, so this checks the
        // order of the list and not just its content.
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).contains("绿丰农资店"));
        // The distance list leaves this store out entirely.
        assertTrue(!texts(list).contains("果农之家农资超市"));

        View byStars = column(screen, 1);
        waitForText(byStars, "星级 : 4.8");
        RecyclerView starList = (RecyclerView) byStars.findViewById(R.id.zixun_recycler_view);
        starList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TyNongziDeaActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the top-rated store opens its page with shopid 12.
        assertEquals("12", detail.getStringExtra("shopid"));
    }

    @Test
    public void groupBuyPageBridgeAndBackToTheMainPage() {
        MainActivity main = openShopTab();
        View screen = main.fragment3.getView();
        column(screen, 2);
        WebView web = (WebView) screen.findViewById(R.id.yaojiweb);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://admin.example//group/#/", shadow.getLastLoadedUrl());
        TuanGouWebFragment.WebAppInterface bridge = (TuanGouWebFragment.WebAppInterface) shadow.getJavascriptInterface("Android");
        // The bridge hands the page the longitude 117.05.
        assertEquals("117.05", bridge.getLng());

        bridge.orderPay("G20260001", "1");
        // Paying while logged out starts the phone login screen instead of a payment.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login("10001");
        bridge.orderPay("G20260001", "1");
        waitForToast("微信支付不可用");
        assertEquals("window.PayCallBack(-1)", shadow.getLastEvaluatedJavascript());
        // The unavailable WeChat pay is reported to the page as -1, and group order G20260001
        // stays at status 0.
        assertEquals("0", field("group_orders", "orderId", "G20260001", "status"));
        bridge.orderPay("G20260002", "1");
        // A second order number ends in the network error toast instead.
        waitForToast("网络错误，请稍后重试");

        // the other tabs wait for the page's consent
        column(screen, 0);
        // Switching columns first asks the page through window.vueIsback(); the answer "1" lets
        // the pager move to column 0.
        assertEquals("window.vueIsback()", shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.mViewPager)).getCurrentItem());

        main.fragment3.getView().findViewById(R.id.ty_menu_return).performClick();
        // The return button switches MainActivity back to its home tab.
        assertEquals(R.id.tab_home, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    @Test
    public void aGoodFromTheHomePageOpensInTheGroupBuyPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The enterShop flags are set before showFragment(3), because the page URL shown
        // afterwards is built from them.
        AppContext.getInstance().enterShop = 1;
        AppContext.getInstance().enterShop_goodsid = "1";
        main.showFragment(3);
        waitFor(() -> main.fragment3.getView() != null && main.fragment3.getView().findViewById(R.id.yaojiweb) != null);
        WebView web = (WebView) main.fragment3.getView().findViewById(R.id.yaojiweb);
        // With goodsid 1, the page opens straight at that good's detail route.
        assertEquals("http://admin.example//group/#/goodList/goodDetails?id=1", shadowOf(web).getLastLoadedUrl());
    }
}
