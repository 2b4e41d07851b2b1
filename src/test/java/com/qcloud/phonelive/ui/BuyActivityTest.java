/*
 * Exercises the buyer's order screen as user 10002, picking tabs by index through tab and rows by
 * their visible text through row. Actions go through a confirm dialog or a bank-details dialog.
 * Results are checked both by toast and by reading the order row back from the server with held,
 * keyed by table, order id and column. One test posts a sticky event before the activity exists to
 * check which tab the screen opens on.
 */
package com.qcloud.phonelive.ui;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.qcloud.phonelive.LiveShopTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.event.Event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class BuyActivityTest extends LiveShopTest {

    /**
     * Sets the text of an EditText inside the dialog; the cast fails if id names another kind of
     * view.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void tabsShowOrdersByStatusAndAnUnpaidOneIsCancelled() {
        login("10002");
        BuyActivity activity = Robolectric.setupActivity(BuyActivity.class);
        row(tab(activity, 0), "红富士苹果");
        RecyclerView paid = tab(activity, 1);
        row(paid, "有机大米");
        // Tab 0 lists the unpaid order and tab 1 the paid one; this negative check proves the tabs
        // filter by status rather than each showing every order.
        assertFalse(texts(paid).contains("红富士苹果"));

        row(tab(activity, 0), "红富士苹果").findViewById(R.id.shop_del).performClick();
        confirm();
        waitForToast("取消成功");
        // Cancelling order 501 is expected to leave its status column empty, read back as null.
        assertNull(held("lives_orders", "501", "status"));
    }

    @Test
    public void aPaymentDoneBeforeTheScreenOpensShowsThePaidTab() {
        login("10002");
        Event.CommonEvent paid = new Event.CommonEvent();
        paid.action = 20;
        // A sticky post stays with EventBus, so BuyActivity still receives it when it registers
        // during setup; that is why it is posted before the activity is built.
        EventBus.getDefault().postSticky(paid);
        BuyActivity activity = Robolectric.setupActivity(BuyActivity.class);
        // Given that event, the screen must open on tab 1 instead of tab 0.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void receivesAnOrderThenReturnsItWithBankDetails() {
        login("10002");
        BuyActivity activity = Robolectric.setupActivity(BuyActivity.class);
        row(tab(activity, 2), "SF1000000001").findViewById(R.id.shop_shouhuo).performClick();
        confirm();
        waitForToast("发货成功"); // the list reloads after the answer, so only then is another tab chosen
        // Receiving order 503 moves its status to 3 on the server.
        assertEquals("3", held("lives_orders", "503", "status"));

        // The same order then shows on tab 3 with its tracking number, where the return button is.
        row(tab(activity, 3), "单号：SF1000000001").findViewById(R.id.shop_tuihuo).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The button label is filled in after the dialog opens; waiting for it ensures the dialog
        // is in its bank-details form before anything is typed.
        waitFor(() -> texts(dialog.findViewById(R.id.ty_dialog_button)).equals("绑定信息并退货\n"));
        type(dialog, R.id.ty_chongzhi_dialog_edit, "YT3000000001");
        dialog.findViewById(R.id.ty_dialog_button).performClick();
        // With only the return tracking number typed, the bank account is the first missing field,
        // so the dialog refuses with a toast and stays open for the next step.
        assertEquals("请输入银行账号", ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.bank_no, "6222020200112233445");
        type(dialog, R.id.bank_name, "工商银行烟台分行");
        type(dialog, R.id.bank_area, "山东烟台");
        type(dialog, R.id.bank_address, "芝罘区南大街1号");
        type(dialog, R.id.bank_uname, "果园专家");
        dialog.findViewById(R.id.ty_dialog_button).performClick();
        // Status 4 and the return tracking number must both be stored before the success toast is
        // checked.
        waitFor(() -> "4".equals(held("lives_orders", "503", "status")));
        assertEquals("YT3000000001", held("lives_orders", "503", "agree_tracking_number"));
        waitForToast("申请成功，等待确认");
    }
}
