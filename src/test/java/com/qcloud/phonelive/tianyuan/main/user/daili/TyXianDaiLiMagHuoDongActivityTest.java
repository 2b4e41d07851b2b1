/*
 * Tests the banner screen TyXianDaiLiMagHuoDongActivity. For user 18001 it loads the existing
 * banner texts into its fields and refuses a save while the third description is empty. A full
 * save then writes slot 3 to agent_banners and leaves slot 1's intro as it was. For user 10001 the
 * server refuses, and the typed text must still be there.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TyXianDaiLiMagHuoDongActivityTest extends UserShopTest {

    @Test
    public void showsTheBannersAndSavesANewOne() {
        login("18001");
        final TyXianDaiLiMagHuoDongActivity activity = Robolectric.setupActivity(TyXianDaiLiMagHuoDongActivity.class);
        // The loaded text in shuoming2 marks that the banners have arrived; acting before that
        // could race the load.
        waitFor(() -> "农资团购优惠".equals(((EditText) activity.findViewById(R.id.shuoming2)).getText().toString()));

        // The picture comes back under request code 190; with it in place, the empty shuoming3 is
        // what blocks the save below.
        activity.onActivityResult(190, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("请填写对应说明");
        ((EditText) activity.findViewById(R.id.shuoming3)).setText("秋季苹果采摘节");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitFor(activity::isFinishing);

        // Later matches overwrite third, so the last row with slot 3 wins; if none matches, third
        // stays null and the intro check fails.
        JsonObject third = null;
        for (JsonObject b : StandInServer.rows("agent_banners")) {
            third = "3".equals(StandInServer.str(b, "slot")) ? b : third;
        }
        assertEquals("秋季苹果采摘节", StandInServer.str(third, "intro"));
        // Slot 1 must keep its earlier intro after slot 3 is saved.
        assertEquals("春季果树管理讲座", StandInServer.str(StandInServer.find("agent_banners", "slot", "1"), "intro"));
    }

    /** A user who is no county partner is refused: the screen stays with the text typed. */
    @Test
    public void keepsTheBannerTheServerRefuses() {
        login("10001");
        TyXianDaiLiMagHuoDongActivity activity = Robolectric.setupActivity(TyXianDaiLiMagHuoDongActivity.class);
        activity.onActivityResult(190, Activity.RESULT_OK, picked());
        ((EditText) activity.findViewById(R.id.shuoming3)).setText("秋季苹果采摘节");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("发布失败");
        assertFalse(activity.isFinishing());
        assertEquals("秋季苹果采摘节", ((EditText) activity.findViewById(R.id.shuoming3)).getText().toString());
    }
}
