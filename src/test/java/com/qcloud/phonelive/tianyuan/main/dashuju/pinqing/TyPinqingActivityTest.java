package com.qcloud.phonelive.tianyuan.main.dashuju.pinqing;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TyPinqingActivityTest extends DashujuTest {

    @Test
    public void listsTheTechniciansAndOpensOne() {
        TyPinqingActivity activity = open(TyPinqingActivity.class);
        waitForText(activity, "陈师傅");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("植保员"));

        activity.findViewById(R.id.ty_item_pin_image).performClick();
        String id = started(activity, PinqingMessageActivity.class).getStringExtra("id");
        assertEquals("1", id);

        PinqingMessageActivity message = open(PinqingMessageActivity.class, "id", id);
        waitForText(message, "刘师傅");
        assertTrue(texts(message.getWindow().getDecorView()).contains("13700000001"));
    }
}
