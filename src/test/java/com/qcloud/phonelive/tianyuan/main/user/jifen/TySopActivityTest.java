/*
 * Runs user 10001's points exchange from the shop list to the detail screen to the address form. A
 * successful exchange writes an integral_orders row and lowers the profile's integral. An expert
 * item is refused at the list, and a five-digit phone is rejected with no order written. A number
 * starting with 19 is accepted and stored.
 */
package com.qcloud.phonelive.tianyuan.main.user.jifen;

import android.widget.EditText;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserTest;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TySopActivityTest extends UserTest {

    private static void type(JifendeInputActivity input, int id, String text) {
        ((EditText) input.findViewById(id)).setText(text);
    }

    @Test
    public void exchangesPointsForGoods() {
        login("10001");
        final TySopActivity shop = open(TySopActivity.class);
        waitFor(() -> screen(shop).contains("有机肥一袋"));
        // The balance shown before the exchange is 300, which the stored integral is compared
        // against later.
        assertTrue(screen(shop).contains("我的积分 : 300"));
        assertTrue(screen(shop).contains("推广商品"));

        clickText(shop.findViewById(R.id.mViewPager), "有机肥一袋");
        JifendeActivity detail = follow(started(shop));
        detail.findViewById(R.id.ty_menu_more).performClick();
        JifendeInputActivity input = follow(started(detail));
        type(input, R.id.jifenduihuan_name, "张三");
        type(input, R.id.jifenduihuan_phone, "13812345678");
        type(input, R.id.jifenduihuan_address, "山东济南");
        input.findViewById(R.id.jifenduihuan_submit).performClick();
        waitForToast("兑换成功");
        // 300 shown before and 100 stored after means the exchange of item 1 took 200 points.
        assertEquals("100", StandInServer.find("profiles", "uid", "10001").get("integral").getAsString());
        assertEquals("张三", StandInServer.find("integral_orders", "integral_id", "1").get("name").getAsString());
    }

    @Test
    public void expertGoodsAreRefusedToFarmers() {
        login("10001");
        final TySopActivity shop = open(TySopActivity.class);
        waitFor(() -> screen(shop).contains("专家工作手册"));
        clickText(shop.findViewById(R.id.mViewPager), "专家工作手册");
        waitForToast("您不是专家，不能购买专家商品");
    }

    @Test
    public void checksThePhoneNumber() {
        login("10001");
        JifendeInputActivity input = open(JifendeInputActivity.class, "id", "1");
        type(input, R.id.jifenduihuan_name, "张三");
        type(input, R.id.jifenduihuan_phone, "12345");
        input.findViewById(R.id.jifenduihuan_submit).performClick();
        // Only 5 digits, so the format check fails; the empty integral_orders table confirms no
        // order was sent.
        waitForToast("手机号格式不正确");
        assertEquals(0, StandInServer.rows("integral_orders").size());
    }

    @Test
    public void takesA19PhoneNumber() {
        login("10001");
        JifendeInputActivity input = open(JifendeInputActivity.class, "id", "1");
        type(input, R.id.jifenduihuan_name, "张三");
        // An 11-digit number starting with 19 must pass the format check and be stored unchanged
        // as tel.
        type(input, R.id.jifenduihuan_phone, "19912345678");
        type(input, R.id.jifenduihuan_address, "山东济南");
        input.findViewById(R.id.jifenduihuan_submit).performClick();
        waitForToast("兑换成功");
        assertEquals("19912345678", StandInServer.find("integral_orders", "integral_id", "1").get("tel").getAsString());
    }
}
