/*
 * Tests the remedy screen of disease 1. The screen loads a medicine page into its web view, lists
 * tips, posts a tip through the comment sheet and deletes a tip once the delete is confirmed. Each
 * test opens the screen with id 1 and waits for the seeded tip before acting on it.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BinghaiJiejueActivityTest extends DashujuTest {

    @Test
    public void showsTheRemediesAndTheTipsAndAPostedTip() {
        login("10001");
        BinghaiJiejueActivity activity = open(BinghaiJiejueActivity.class, "id", "1");
        waitForText(activity, "发病初期拔除病株，效果很好");
        assertEquals("http://admin.farmapp.example/illness_medicament?id=1",
                shadowOf((WebView) activity.findViewById(R.id.yaojiweb)).getLastLoadedUrl());

        // Tapping the prompt opens the comment sheet, and the newest dialog is then taken to be
        // that sheet.
        click(activity, "我有妙招，说两句...");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("轮作三年以上");
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
        waitForText(activity, "轮作三年以上");
        // The posted tip is stored under the logged-in user, 10001.
        assertEquals("10001", StandInServer.find("illness_tips", "content", "轮作三年以上").get("users_id").getAsString());
    }

    @Test
    public void deletesOwnTipAfterConfirming() {
        // The test expects user 10002 to be able to delete the seeded tip. After the delete,
        // illness_tips has no rows, so that tip was the only one.
        login("10002");
        BinghaiJiejueActivity activity = open(BinghaiJiejueActivity.class, "id", "1");
        waitForText(activity, "发病初期拔除病株，效果很好");
        click(activity, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast confirms the delete only after the positive button of the confirm dialog has
        // been pressed.
        waitForToast("删除成功");
        assertEquals(0, StandInServer.rows("illness_tips").size());
    }
}
