package com.qcloud.phonelive.tianyuan.main.dashuju.pinqing;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** A technician that is gone is answered with an error code: the screen stays, empty. */
    @Test
    public void aMissingTechnicianLeavesTheScreenEmpty() throws Exception {
        PinqingMessageActivity message = open(PinqingMessageActivity.class, "id", "99");
        Thread.sleep(1000); // the refusal is in
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) message.findViewById(R.id.message_name)).getText().toString());
    }

    /** Leaving the detail before it arrives is no crash when it does. */
    @Test
    public void leavingBeforeTheTechnicianArrivesIsNoCrash() throws Exception {
        Intent intent = new Intent(AppContext.getInstance(), PinqingMessageActivity.class).putExtra("id", "1");
        synchronized (StandInServer.class) { // holds the reply back until the screen is gone
            Robolectric.buildActivity(PinqingMessageActivity.class, intent).setup().pause().stop().destroy();
        }
        Thread.sleep(1000); // the technician is in
        shadowOf(Looper.getMainLooper()).idle();
    }
}
