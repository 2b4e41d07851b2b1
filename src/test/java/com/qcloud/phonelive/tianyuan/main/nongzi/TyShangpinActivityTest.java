package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TyShangpinActivityTest extends UserShopTest {

    private static TyShangpinActivity fill(String uid) {
        login(uid);
        TyShangpinActivity activity = Robolectric.setupActivity(TyShangpinActivity.class);
        ((EditText) activity.findViewById(R.id.shangpin_name)).setText("有机肥 50kg");
        ((EditText) activity.findViewById(R.id.shangpin_treat)).setText("改良土壤");
        activity.onActivityResult(188, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.shangpin_button).performClick();
        return activity;
    }

    @Test
    public void uploadsAGoodsItemToTheShop() {
        TyShangpinActivity activity = fill("17001");
        waitFor(activity::isFinishing);
        JsonObject goods = StandInServer.find("shop_goods", "good_name", "有机肥 50kg");
        assertEquals("1", StandInServer.str(goods, "shop_id"));
        assertTrue(StandInServer.str(goods, "pic").startsWith("uploads/"));
    }

    @Test
    public void aUserWithoutAShopIsRefused() {
        TyShangpinActivity activity = fill("10001");
        waitForToast("店铺未开通");
        assertEquals(null, StandInServer.find("shop_goods", "good_name", "有机肥 50kg"));
    }
}
