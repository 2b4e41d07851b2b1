/*
 * Applies for a county store through TyXianDaiLiShenQingActivity as user 10001. A complete form
 * with the daili_type_2 radio and a picture must finish the screen. It must also write an agents
 * row and set the profile's agent_type to 4. A form holding only the description is stopped at the
 * store name, and no agents row is written.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TyXianDaiLiShenQingActivityTest extends UserShopTest {

    @Test
    public void appliesAsCountyPartner() {
        login("10001");
        final TyXianDaiLiShenQingActivity activity = Robolectric.setupActivity(TyXianDaiLiShenQingActivity.class);
        ((EditText) activity.findViewById(R.id.titleText)).setText("栖霞果苗站");
        ((EditText) activity.findViewById(R.id.phoneText)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.dianpuaddress)).setText("栖霞市桃村镇");
        ((EditText) activity.findViewById(R.id.shenqingshuoming)).setText("经营果树苗木十年");
        ((RadioButton) activity.findViewById(R.id.daili_type_2)).setChecked(true);
        // The picked picture is what ends up, as an uploaded path, under pictures[ ] in the agents
        // row.
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitFor(activity::isFinishing);
        waitForToast("发布成功");

        JsonObject agent = StandInServer.find("agents", "uid", "10001");
        assertEquals("栖霞果苗站", StandInServer.str(agent, "name"));
        // The checked radio daili_type_2 is expected to be stored as category 2, and this screen
        // gives classify 1; the province screen's test expects classify 2 and agent_type 5
        // instead.
        assertEquals("2", StandInServer.str(agent, "category"));
        assertEquals("1", StandInServer.str(agent, "classify"));
        assertTrue(StandInServer.str(agent, "pictures[ ]").startsWith("uploads/"));
        assertEquals("4", StandInServer.str(StandInServer.find("profiles", "uid", "10001"), "agent_type"));
    }

    @Test
    public void asksForTheEmptyField() {
        login("10001");
        TyXianDaiLiShenQingActivity activity = Robolectric.setupActivity(TyXianDaiLiShenQingActivity.class);
        ((EditText) activity.findViewById(R.id.shenqingshuoming)).setText("经营果树苗木十年");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        // The store name is blank, so that is the field reported, and the null agents row below
        // confirms nothing was stored.
        waitForToast("请输入店铺名称");
        assertNull(StandInServer.find("agents", "uid", "10001"));
    }
}
