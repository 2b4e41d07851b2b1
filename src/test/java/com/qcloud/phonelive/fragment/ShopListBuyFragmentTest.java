/*
 * One test of the room's goods sheet. Seller 10001, as room master, sends viewer 10002 an order
 * for one good, with a price and count typed into that good's row. The goods list is taken as the
 * first child of the sheet's ViewPager. The test asserts the success toast and the newest
 * lives_orders row.
 */
package com.qcloud.phonelive.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.LiveShopTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ShopListBuyFragmentTest extends LiveShopTest {

    @Test
    public void roomSendsAViewerAnOrderForAGood() {
        login("10001");
        FragmentActivity room = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("fromuserid", "10001");
        args.putString("touserid", "10002");
        args.putString("roommasterid", "10001");
        final ShopListBuyFragment sheet = new ShopListBuyFragment();
        sheet.setArguments(args);
        sheet.show(room.getSupportFragmentManager(), "ShopListBuyFragment");
        // getView() stays null until the show transaction runs and the fragment creates its view.
        waitFor(() -> sheet.getView() != null);
        RecyclerView goods = (RecyclerView) ((ViewPager) sheet.getView().findViewById(R.id.viewPager)).getChildAt(0);

        View apple = row(goods, "红富士苹果");
        // The list must hold the apple row and no row showing 土鸡蛋.
        assertFalse(texts(goods).contains("土鸡蛋"));
        ((EditText) apple.findViewById(R.id.shopitem_setprice)).setText("6");
        ((EditText) apple.findViewById(R.id.shopitem_setnum)).setText("4");
        apple.findViewById(R.id.shop_button).performClick();
        waitForToast("确认订单成功，请等待用户付款.");
        List<JsonObject> orders = StandInServer.rows("lives_orders");
        // The newest order is the last row. It must carry buyer 10002 and the row's typed price 6
        // and count 4.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("10002", StandInServer.str(order, "users_id"));
        assertEquals("6", StandInServer.str(order, "good_price"));
        assertEquals("4", StandInServer.str(order, "num"));
    }
}
