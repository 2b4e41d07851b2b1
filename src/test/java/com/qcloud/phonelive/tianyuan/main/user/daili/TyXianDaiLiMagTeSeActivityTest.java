/*
 * Publishes a specialty through TyXianDaiLiMagTeSeActivity as user 18001. With a title and text
 * but no cover, the save is refused. After pictures arrive under request codes 188 and 189, the
 * agent_specialties row must hold uploaded paths in img and pictures, along with the user's uid.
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
import static org.junit.Assert.assertTrue;

public class TyXianDaiLiMagTeSeActivityTest extends UserShopTest {

    @Test
    public void publishesASpecialty() {
        login("18001");
        final TyXianDaiLiMagTeSeActivity activity = Robolectric.setupActivity(TyXianDaiLiMagTeSeActivity.class);
        ((EditText) activity.findViewById(R.id.title)).setText("栖霞红富士");
        ((EditText) activity.findViewById(R.id.shenqingshuoming)).setText("果形端正，脆甜多汁");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("请选择封面图片");

        // Both results are needed, because the row is expected to carry an uploaded path in img[ ]
        // and also in pictures[ ].
        activity.onActivityResult(188, Activity.RESULT_OK, picked());
        activity.onActivityResult(189, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitFor(activity::isFinishing);
        JsonObject row = StandInServer.find("agent_specialties", "title", "栖霞红富士");
        // The row is read with the keys "img[ ]" and "pictures[ ]" exactly, and only the uploads/
        // prefix is checked, so the check holds whatever follows it.
        assertTrue(StandInServer.str(row, "img[ ]").startsWith("uploads/"));
        assertTrue(StandInServer.str(row, "pictures[ ]").startsWith("uploads/"));
        assertEquals("18001", StandInServer.str(row, "uid"));
    }
}
