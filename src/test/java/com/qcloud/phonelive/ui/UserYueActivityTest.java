/*
 * Tests the wallet screen UserYueActivity, using LiveShopTest's login, confirm and row helpers.
 * wallet() opens the screen and waits until the account reply is shown. The tests cover the
 * balance and a full withdrawal, a second withdrawal refused while the first is pending, the
 * bank-verification page for an unverified user, the three record lists, and a withdraw tap when
 * the server is down.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.qcloud.phonelive.LiveShopTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.GuyuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserYueActivityTest extends LiveShopTest {

    private static UserYueActivity wallet() {
        final UserYueActivity activity = Robolectric.setupActivity(UserYueActivity.class);
        // Waits for the ‰ in the share text as the sign that the account reply has been shown.
        waitFor(() -> texts(activity.findViewById(R.id.tv_profit_fencheng)).contains("‰"));
        return activity;
    }

    /** The withdraw button's click, past Butter Knife's debouncing (shared by every screen, it may still be shut
     *  after another test's click). */
    private static void cash(UserYueActivity activity) {
        activity.onClick(activity.findViewById(R.id.btn_profit_cash));
    }

    @Test
    public void showsTheBalanceAndWithdraws() {
        login("10001");
        UserYueActivity activity = wallet();
        assertEquals("50000.0\n", texts(activity.findViewById(R.id.tv_votes)));
        // Withdrawable 37200 plus already withdrawn 12800 make the 50000 total shown above.
        assertEquals("37200.0\n", texts(activity.findViewById(R.id.tv_profit_canwithdraw)));
        assertEquals("12800.0\n", texts(activity.findViewById(R.id.tv_profit_withdraw)));

        cash(activity);
        confirm();
        waitForToast("提现成功等待后台打款");
        // The whole withdrawable 37200 is requested, so the balance drops to 0.0 and the request
        // is saved as the second withdrawals row, index 1.
        waitFor(() -> texts(activity.findViewById(R.id.tv_profit_canwithdraw)).equals("0.0\n"));
        assertEquals("37200", StandInServer.str(StandInServer.rows("withdrawals").get(1), "money"));

        // A second request while the first one is pending is refused with the under-review
        // message.
        cash(activity);
        confirm();
        waitForToast("您的申请正在审核，请稍后再试");
    }

    @Test
    public void withdrawingUnverifiedOpensBankVerification() {
        login("10002");
        UserYueActivity activity = wallet();
        cash(activity);
        confirm();
        // For user 10002, confirming opens GuyuActivity at the bank-verification page for uid
        // 10002 instead of withdrawing.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuyuActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("a=authbank&uid=10002"));
    }

    @Test
    public void listsTheRecords() {
        login("10001");
        UserYueActivity activity = wallet();
        activity.findViewById(R.id.ty_menu_more).performClick();
        // The record screen is built from the intent the menu click started, so it keeps that
        // intent's extras.
        UserMoneyListActivity records = Robolectric.buildActivity(UserMoneyListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        row((RecyclerView) records.findViewById(R.id.shopitem_recycler_view), "直播卖出 有机大米 1袋 12.00元");

        UserMoneyOutActivity out = Robolectric.setupActivity(UserMoneyOutActivity.class);
        row((RecyclerView) out.findViewById(R.id.shopitem_recycler_view), "金额 : 100.0元");

        UserCashOutActivity cash = Robolectric.setupActivity(UserCashOutActivity.class);
        row((RecyclerView) cash.findViewById(R.id.shopitem_recycler_view), "田园币 : 200");
    }

    @Test
    public void withdrawTappedWhenTheBalanceDidNotLoadAsksNothing() {
        login("10001");
        // With the server stopped the balance never loads, so setupActivity is used directly,
        // without wallet()'s wait.
        StandInServer.stop();
        UserYueActivity activity = Robolectric.setupActivity(UserYueActivity.class);
        cash(activity);
        // No confirmation dialog may open when nothing was loaded.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
