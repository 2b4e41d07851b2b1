/*
 * Tests the public-service numbers screen. The list loads, tapping a number opens the dialler, and
 * the favourite checkbox adds or removes a phone_zans row on the server. The third test runs
 * without login and expects the box to be unchecked again with no row kept.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.bianmin;

import android.content.Intent;
import android.widget.CheckBox;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyBianminActivityTest extends DashujuTest {

    @Test
    public void listsTheNumbersDialsAndKeepsAFavourite() {
        login("10001");
        TyBianminActivity activity = open(TyBianminActivity.class);
        waitForText(activity, "县农业执法大队");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("农业热线"));

        // click walks up from the number's text view to the nearest view with a click listener.
        // That view starts an ACTION_DIAL intent whose data is the tel: uri of the number.
        click(activity, "0531-12316");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531-12316", dial.getDataString());

        ((CheckBox) activity.findViewById(R.id.ty_bianmin_shoucang)).setChecked(true);
        waitForToast("收藏成功");
        // The favourite row's key is the user id and another id joined by a colon, here 10001:1.
        assertNotNull(StandInServer.find("phone_zans", "key", "10001:1"));
    }

    @Test
    public void aSecondTapRemovesTheFavourite() {
        login("10001");
        TyBianminActivity activity = open(TyBianminActivity.class);
        waitForText(activity, "县农业执法大队");
        CheckBox favourite = (CheckBox) activity.findViewById(R.id.ty_bianmin_shoucang);
        // performClick toggles the box and fires its listener, so two clicks add the favourite and
        // then remove it, each with its own toast.
        favourite.performClick();
        waitForToast("收藏成功");
        favourite.performClick();
        waitForToast("取消收藏");
    }

    @Test
    public void undoesAFavouriteTheServerRefuses() {
        // No user is logged in here. The test expects the screen to uncheck the box itself and
        // phone_zans to stay empty.
        TyBianminActivity activity = open(TyBianminActivity.class);
        waitForText(activity, "县农业执法大队");
        final CheckBox favourite = (CheckBox) activity.findViewById(R.id.ty_bianmin_shoucang);
        favourite.setChecked(true);
        waitFor(() -> !favourite.isChecked());
        assertEquals(0, StandInServer.rows("phone_zans").size());
    }
}
