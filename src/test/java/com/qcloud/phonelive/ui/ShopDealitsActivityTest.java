/*
 * Tests buying good 1 from its product page as user 10002. checkout opens that page, checks the
 * name and price text, taps buy, builds BuyShopActivity from the started intent and waits until
 * the phone field is filled from the default address. The tests then submit the order or clear the
 * phone, and read lives_orders to see whether a row was added.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.LiveShopTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopDealitsActivityTest extends LiveShopTest {

    /** The checkout the product page of good 1 opens, once it has filled in the default address. */
    private static BuyShopActivity checkout() {
        // Good 1 is passed as the string extra id.
        final ShopDealitsActivity page = Robolectric.buildActivity(ShopDealitsActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> texts(page.findViewById(R.id.shop_name)).contains("红富士苹果"));
        // The price 6.5 is expected among the texts under the shop_name view.
        assertTrue(texts(page.findViewById(R.id.shop_name)).contains("6.5"));
        page.findViewById(R.id.shop_buy).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        final BuyShopActivity buy = Robolectric.buildActivity(BuyShopActivity.class, next).setup().get();
        // A non-empty phone field is the sign the address request answered; submitting earlier
        // would trip the empty-phone check.
        waitFor(() -> ((EditText) buy.findViewById(R.id.buy_phone)).getText().length() > 0);
        return buy;
    }

    @Test
    public void ordersFromTheProductPageAndStaysUnpaid() {
        login("10002");
        BuyShopActivity buy = checkout();
        assertEquals("山东省烟台市芝罘区果园路8号", ((EditText) buy.findViewById(R.id.buy_address)).getText().toString());
        buy.findViewById(R.id.buy_button).performClick();
        // Submitting finishes the checkout even though payment is refused by toast, so the new
        // order stays at status 0.
        waitFor(buy::isFinishing);

        assertEquals("微信支付不可用", ShadowToast.getTextOfLatestToast());
        List<JsonObject> orders = StandInServer.rows("lives_orders");
        // The newest order is taken as the last row of the table.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("10002", StandInServer.str(order, "users_id"));
        assertEquals("1", StandInServer.str(order, "good_id"));
        assertEquals("0", StandInServer.str(order, "status"));
    }

    @Test
    public void checkoutNeedsAPhone() {
        login("10002");
        BuyShopActivity buy = checkout();
        ((EditText) buy.findViewById(R.id.buy_phone)).setText("");
        buy.findViewById(R.id.buy_button).performClick();
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        // With the phone cleared, the check fires before any request, so the table still has the
        // four rows it held before checkout.
        assertEquals(4, StandInServer.rows("lives_orders").size());
    }
}
