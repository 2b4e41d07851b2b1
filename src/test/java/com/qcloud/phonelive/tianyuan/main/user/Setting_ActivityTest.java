/*
 * Drives the settings screen. Its entries start the about page, the privacy page and the password
 * screen. The cache, log-out and close-account entries each ask for confirmation through an
 * AlertDialog, which confirm() accepts. The tests then check the toast, AppContext's login state
 * and the users table.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.GuyuActivity;
import com.qcloud.phonelive.tianyuan.main.MainActivity;
import com.qcloud.phonelive.ui.UserFindPassActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class Setting_ActivityTest extends UserTest {

    /**
     * confirm presses the positive button of the latest AlertDialog and then idles the main
     * looper. Work the button posts to the main thread has therefore run before the caller checks
     * results.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAboutPrivacyAndPassword() {
        login("10001");
        Setting_Activity activity = open(Setting_Activity.class);
        activity.findViewById(R.id.ty_setting_guanyu).performClick();
        // started takes the intent off the queue, so each later click is checked against the one
        // intent it launched.
        Intent about = started(activity);
        assertEquals(GuyuActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://admin.appsite.example/about.html", about.getStringExtra("url"));
        activity.findViewById(R.id.ty_setting_yinsi).performClick();
        // The privacy entry is checked only by the "title" extra it sends, not by the class it
        // starts.
        assertEquals("隐私协议", started(activity).getStringExtra("title"));
        activity.findViewById(R.id.ty_setting_password).performClick();
        assertEquals(UserFindPassActivity.class.getName(), next(activity));
        activity.findViewById(R.id.ty_setting_huancun).performClick();
        confirm();
        waitForToast("清除成功");
    }

    @Test
    public void logsOut() {
        login("10001");
        Setting_Activity activity = open(Setting_Activity.class);
        activity.findViewById(R.id.tuichu).performClick();
        confirm();
        // Logging out takes effect as soon as confirm returns, with no wait, and the next screen
        // started is MainActivity.
        assertFalse(AppContext.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void closesTheAccount() {
        login("10001");
        Setting_Activity activity = open(Setting_Activity.class);
        activity.findViewById(R.id.zhuxiao).performClick();
        confirm();
        assertFalse(AppContext.getInstance().isLogin());
        // The users row disappears only once the server has handled the request, so the test waits
        // for find to return null.
        waitFor(() -> StandInServer.find("users", "id", "10001") == null);
    }
}
