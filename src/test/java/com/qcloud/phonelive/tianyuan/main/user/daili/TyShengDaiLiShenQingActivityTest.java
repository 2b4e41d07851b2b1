/*
 * Drives the application screen TyShengDaiLiShenQingActivity as user 10001. Three text fields are
 * filled and spinner position 14 is chosen, then the submit click must finish the screen. After
 * that the test reads back an agents row with province 山东 and classify 2, and a profile with
 * agent_type 5.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class TyShengDaiLiShenQingActivityTest extends UserShopTest {

    @Test
    public void appliesAsCoFounderForAProvince() {
        login("10001");
        final TyShengDaiLiShenQingActivity activity = Robolectric.setupActivity(TyShengDaiLiShenQingActivity.class);
        ((EditText) activity.findViewById(R.id.titleText)).setText("齐鲁农资联盟");
        ((EditText) activity.findViewById(R.id.phoneText)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.shenqingshuoming)).setText("覆盖全省的农资渠道");
        ((Spinner) activity.findViewById(R.id.province)).setSelection(14);
        waitFor(() -> true);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        // The screen finishing is the sign that the submission went through, so the server rows
        // are read only after it.
        waitFor(activity::isFinishing);

        JsonObject agent = StandInServer.find("agents", "uid", "10001");
        // Spinner position 14 is expected to be stored as 山东, so reordering the province list
        // would break this check.
        assertEquals("山东", StandInServer.str(agent, "province"));
        assertEquals("2", StandInServer.str(agent, "classify"));
        assertEquals("5", StandInServer.str(StandInServer.find("profiles", "uid", "10001"), "agent_type"));
    }
}
