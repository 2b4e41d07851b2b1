/*
 * Publishes an appraisal contest through TyXianDaiLiMagPingXuanActivity as user 18001. The title
 * and text are filled and a picture supplied, but the first save is refused for the missing start
 * time. pickDay then sets the start and end days through the date dialogs. The saved appraises row
 * must hold both days and the explanation.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TyXianDaiLiMagPingXuanActivityTest extends UserShopTest {

    /**
     * Clicks a time field, sets the newest DatePickerDialog to the given day of month 2 of 2027
     * and confirms it. It then waits until the field shows text.
     */
    private static void pickDay(Activity activity, int view, int day) {
        final TextView time = (TextView) activity.findViewById(view);
        time.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March: day 1 gives 2027-03-01 and day
        // 31 gives 2027-03-31, as the assertions below expect.
        dialog.updateDate(2027, 2, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is filled by the dialog's confirm handling; waiting for non-empty text keeps
        // the next pick or the save from running before it.
        waitFor(() -> time.getText().length() > 0);
    }

    @Test
    public void publishesAContestWithItsTimes() {
        login("18001");
        final TyXianDaiLiMagPingXuanActivity activity = Robolectric.setupActivity(TyXianDaiLiMagPingXuanActivity.class);
        ((EditText) activity.findViewById(R.id.titletext)).setText("最美果园评选");
        ((EditText) activity.findViewById(R.id.shenqingshuoming)).setText("晒出你家的果园");
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("请选择开始时间");

        pickDay(activity, R.id.timestart, 1);
        pickDay(activity, R.id.timeend, 31);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitFor(activity::isFinishing);

        JsonObject contest = StandInServer.find("appraises", "title", "最美果园评选");
        // Only the date and the following space are checked, so whatever time of day the screen
        // appends does not matter.
        assertTrue(StandInServer.str(contest, "startTime").startsWith("2027-03-01 "));
        assertTrue(StandInServer.str(contest, "endTime").startsWith("2027-03-31 "));
        assertEquals("晒出你家的果园", StandInServer.str(contest, "explain"));
    }
}
