/*
 * Tests the seller's order screen as user 10001: it ships order 502 through the tracking-number
 * dialog on tab 0, then accepts the return of order 504 on tab 2. Each step is checked on the
 * order row read back with held, and the tab switch waits for the ship toast.
 */
package com.qcloud.phonelive.ui;

import android.app.Dialog;
import android.widget.EditText;

import com.qcloud.phonelive.LiveShopTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SaleActivityTest extends LiveShopTest {

    @Test
    public void shipsWithATrackingNumberAndAcceptsAReturn() {
        login("10001");
        SaleActivity activity = Robolectric.setupActivity(SaleActivity.class);
        row(tab(activity, 0), "地址：山东省烟台市芝罘区果园路8号").findViewById(R.id.shop_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ty_dialog_button).performClick();
        // An empty tracking number is refused locally, and the same dialog is used again.
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ty_chongzhi_dialog_edit)).setText("SF2000000009");
        dialog.findViewById(R.id.ty_dialog_button).performClick();
        waitForToast("发货成功"); // the list reloads after the answer, so only then is another tab chosen
        assertEquals("2", held("lives_orders", "502", "status"));
        // Shipping sets status 2 and stores the typed number in shipments_tracking_number.
        assertEquals("SF2000000009", held("lives_orders", "502", "shipments_tracking_number"));

        row(tab(activity, 2), "单号：YT2000000001").findViewById(R.id.shop_button).performClick();
        confirm();
        // Accepting the return moves order 504 to status 5, before the toast is checked.
        waitFor(() -> "5".equals(held("lives_orders", "504", "status")));
        waitForToast("退货成功，等待后台退款");
    }
}
