/*
 * Tests the goods sheet for seller 10001's auctioned rice: good 2, price 12, auction price 10,
 * stock 3. The sheet is hosted in a bare FragmentActivity with the arguments sheet() sets. Each
 * test calls login before sheet(), so the sheet opens as that user. The cases cover a buyer
 * offering and buying, the seller repricing and confirming an offer, and an oversized order or a
 * stock edit being refused. Results are read from toasts or from StandInServer's rows.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.LiveShopTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import com.google.gson.JsonObject;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class ShopItemFragmentTest extends LiveShopTest {

    /** The sheet of the auctioned rice of seller 10001, opened with the arguments the room's goods list gives it. */
    private static Dialog sheet() {
        // A plain FragmentActivity is enough to host the DialogFragment through its support
        // fragment manager.
        FragmentActivity room = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("userid", "10001");
        args.putString("Good_id", "2");
        args.putString("Good_pic", "goods/rice.jpg");
        args.putString("Good_name", "有机大米");
        args.putString("Keyword", "新米上市");
        args.putString("Good_price", "12");
        // Every argument is passed as a string, including the numeric ones.
        args.putString("type", "2");
        args.putString("auction_good_price", "10");
        args.putString("specs", "袋");
        args.putString("inventory", "3");
        ShopItemFragment sheet = new ShopItemFragment();
        sheet.setArguments(args);
        sheet.show(room.getSupportFragmentManager(), "ShopItemFragment");
        // show() commits its transaction asynchronously, so the dialog exists only after the main
        // looper runs it.
        waitFor(() -> sheet.getDialog() != null);
        return sheet.getDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * The newest row is the last in table order. An empty table makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static JsonObject last(String table) {
        List<JsonObject> rows = StandInServer.rows(table);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void buyerOffersThenBuys() {
        login("10002");
        Dialog dialog = sheet();
        type(dialog, R.id.shopitem_setprice, "11.5");
        type(dialog, R.id.shopitem_setnum, "2");
        dialog.findViewById(R.id.shopitem_setpricebtn).performClick();
        waitForToast("报价成功，请等待主播确认");
        // Only the offered price of 11.5 is asserted; the quantity of 2 typed with it is not
        // checked.
        assertEquals("11.5", StandInServer.str(last("auction_offers"), "auction_offer"));

        // Buying 1 directly takes stock from 3 to 2, which is the change the wait looks for. The
        // new order must belong to buyer 10002 with status "0".
        type(dialog, R.id.shopitem_setnum_dir, "1");
        dialog.findViewById(R.id.shopitem_buy).performClick();
        waitFor(() -> "2".equals(held("lives_goods", "2", "inventory")));
        JsonObject order = last("lives_orders");
        assertEquals("10002", StandInServer.str(order, "users_id"));
        assertEquals("0", StandInServer.str(order, "status"));
    }

    @Test
    public void sellerPricesTheAuctionAndConfirmsAnOffer() {
        login("10001");
        Dialog dialog = sheet();
        // The row holding the seeded offer of 11 per bag is looked up before the reprice, then
        // confirmed afterwards.
        View offer = row((RecyclerView) dialog.findViewById(R.id.shopitem_recycler_view), "报价 : 11元/袋");
        type(dialog, R.id.shopitem_setprice, "15");
        dialog.findViewById(R.id.shopitem_setpricebtn).performClick();
        waitFor(() -> "15".equals(held("lives_goods", "2", "auction_good_price")));

        offer.findViewById(R.id.shopitem_setbtn).performClick();
        // Confirming offer 1 sets its status to "2" and creates an order at the offered 11, not at
        // the new auction price of 15.
        waitFor(() -> "2".equals(held("auction_offers", "1", "status")));
        assertEquals("11", StandInServer.str(last("lives_orders"), "good_price"));
        assertEquals("10002", StandInServer.str(last("lives_orders"), "users_id"));
    }

    @Test
    public void stockAndAdminGatesRefuse() {
        login("10002");
        // The admin flag is set to 1, yet the buyer's stock edit is still refused and stock stays
        // at 3.
        AppContext.getInstance().I_Am_Admin = 1;
        Dialog dialog = sheet();
        // 5 exceeds the stock of 3, so the order is refused.
        type(dialog, R.id.shopitem_setnum_dir, "5");
        dialog.findViewById(R.id.shopitem_buy).performClick();
        waitForToast("下单失败 : 库存不足");

        type(dialog, R.id.edit_setinventory, "9");
        dialog.findViewById(R.id.btn_setinventory).performClick();
        waitForToast("修改库存失败 : 您没有权限修改该商品");
        assertEquals("3", held("lives_goods", "2", "inventory"));
    }
}
