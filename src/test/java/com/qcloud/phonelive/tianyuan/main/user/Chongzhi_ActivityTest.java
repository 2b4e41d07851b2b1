/*
 * Tests the recharge screen: openWithBalance logs in 10001 and waits until the balance reads
 * 128.0, and recharge opens the amount dialog, types an amount and confirms. The server keeps the
 * balance in cents, so 12800 shows as 128.0 and 1999 as 19.99, and a recharge order stores its
 * amount in cents too. Bad amounts and an unknown account create no pay_orders row. A valid amount
 * creates an unpaid order and leaves the wallet unchanged.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class Chongzhi_ActivityTest extends UserShopTest {

    private Chongzhi_Activity openWithBalance() {
        login("10001");
        final Chongzhi_Activity activity = Robolectric.setupActivity(Chongzhi_Activity.class);
        // The balance arrives after a request, so its text is polled rather than read once.
        waitFor(() -> "128.0".equals(((TextView) activity.findViewById(R.id.chongzhi_yue)).getText().toString()));
        return activity;
    }

    private static void recharge(Chongzhi_Activity activity, String amount) {
        activity.findViewById(R.id.ty_chongzhi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ty_chongzhi_dialog_edit)).setText(amount);
        dialog.findViewById(R.id.ty_dialog_button).performClick();
    }

    @Test
    public void showsTheBalanceAndARechargeStaysUnpaid() {
        Chongzhi_Activity activity = openWithBalance();
        recharge(activity, "36.8");
        waitFor(() -> !StandInServer.rows("pay_orders").isEmpty());
        // An entered 36.8 becomes a money of 3680, the amount times 100; status stays 0 because
        // WeChat pay cannot complete.
        assertEquals("3680", StandInServer.str(StandInServer.rows("pay_orders").get(0), "money"));
        assertEquals("0", StandInServer.str(StandInServer.rows("pay_orders").get(0), "status"));
        waitForToast("微信支付不可用");
        assertEquals("128.0", ((TextView) activity.findViewById(R.id.chongzhi_yue)).getText().toString());
        // The wallet still holds 12800 cents, which matches the 128.0 shown.
        assertEquals("12800", StandInServer.str(StandInServer.find("wallets", "uid", "10001"), "money"));
    }

    @Test
    public void refusesAMissingOrNonPositiveAmount() {
        Chongzhi_Activity activity = openWithBalance();
        recharge(activity, "");
        waitForToast("请输入金额");
        recharge(activity, "0");
        // An empty field and a zero amount are refused with different messages.
        waitForToast("请输入正确金额");
        assertEquals(0, StandInServer.rows("pay_orders").size());
    }

    @Test
    public void aLonePointIsAWrongAmount() {
        Chongzhi_Activity activity = openWithBalance();
        // A lone point counts as a wrong amount, not as a missing one.
        recharge(activity, ".");
        waitForToast("请输入正确金额");
        assertEquals(0, StandInServer.rows("pay_orders").size());
    }

    @Test
    public void showsTheCentsOfTheBalance() {
        // The wallet row is changed to 1999 before login, so the screen's first load shows 19.99
        // with both decimal places.
        StandInServer.find("wallets", "userid", "10001").addProperty("money", "1999");
        login("10001");
        final Chongzhi_Activity activity = Robolectric.setupActivity(Chongzhi_Activity.class);
        waitFor(() -> "19.99".equals(((TextView) activity.findViewById(R.id.chongzhi_yue)).getText().toString()));
    }

    @Test
    public void anAccountTheServerDoesNotKnowIsToldSoAndNothingCrashes() {
        login("99999");
        // There is no balance wait here, since an unknown account never shows 128.0.
        Chongzhi_Activity activity = Robolectric.setupActivity(Chongzhi_Activity.class);
        recharge(activity, "10");
        // The server's answer for user 99999 shows as a toast, and no order is created.
        waitForToast("用户不存在");
        assertEquals(0, StandInServer.rows("pay_orders").size());
    }
}
