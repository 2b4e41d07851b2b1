/*
 * Tests the "me" tab of MainActivity. meTab opens tab 4 and waits for the head image. The tests
 * check the profile figures drawn from the seed and that each entry opens its screen. Logged out,
 * the head opens phone login. The upgrade dialog is tried both for a user who meets the rule and
 * for one who does not. One test removes the tab fragment before its profile request returns.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.MainActivity;
import com.qcloud.phonelive.tianyuan.main.user.SignDate.SignActivity;
import com.qcloud.phonelive.tianyuan.main.user.fabu.TyMyPinglunActivity;
import com.qcloud.phonelive.tianyuan.main.user.fabu.TyMyfabuActivity;
import com.qcloud.phonelive.tianyuan.main.user.jifen.TySopActivity;
import com.qcloud.phonelive.tianyuan.main.user.my.TiwenActivity;
import com.qcloud.phonelive.tianyuan.main.user.shoucang.TYShoucangActivity;
import com.qcloud.phonelive.ui.PhoneLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "me" tab (MainActivity tab 4). */
public class TCUserInfoFragmentTest extends UserTest {

    /**
     * meTab returns only once iv_ui_head can be found, so callers can click the tab's views
     * straight away.
     */
    private static MainActivity meTab() {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.showFragment(4);
        waitFor(() -> main.findViewById(R.id.iv_ui_head) != null);
        return main;
    }

    @Test
    public void leavingBeforeTheProfileArrivesIsNoCrash() {
        login("10001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.showFragment(4);
        FragmentManager fragments = main.getSupportFragmentManager();
        // executePendingTransactions runs the transaction queued by showFragment, so the fragment
        // tagged "tab4" exists and can be removed.
        fragments.executePendingTransactions();
        // commitNow removes the fragment at once, before the profile answer arrives. The wait
        // below passes once that answer has still set the nickname on AppContext's user.
        fragments.beginTransaction().remove(fragments.findFragmentByTag("tab4")).commitNow();
        waitFor(() -> AppContext.getInstance().getLoginUser().user_nicename != null);
    }

    @Test
    public void showsTheLoggedInUsersProfileAndOpensItsEntries() {
        login("10001");
        // A sign record dated today, in yyyy-MM-dd form, makes the tab show 已签到.
        StandInServer.insert("sign_records", StandInServer.obj("uid", "10001", "date",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        final MainActivity main = meTab();
        waitFor(() -> screen(main).contains("学习:时长35分钟"));
        String shown = screen(main);
        // Each expected string is checked on its own, and a failure message shows both the string
        // and the whole screen text.
        for (String s : new String[]{"田园小农", "种好每一季", "关注 : 1", "粉丝 : 2", "积分:520/可用:300", "农友/高级待升级", "LV3", "2次", "已签到"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i]. For
        // example, user_qiandao opens SignActivity, and lcv_ui_pinglun opens TyMyPinglunActivity.
        int[] entries = {R.id.user_qiandao, R.id.user_my, R.id.user_fankui, R.id.user_shezhi, R.id.user_liwu,
                R.id.user_paimai, R.id.user_renzheng, R.id.user_shiming, R.id.lcv_ui_shipin, R.id.lcv_ui_pinglun};
        Class<?>[] screens = {SignActivity.class, TiwenActivity.class, Fankui_Activity.class, Setting_Activity.class,
                TyMyTuiGuangActivity.class, Image_Activity.class, TySopActivity.class, TYShoucangActivity.class,
                TyMyfabuActivity.class, TyMyPinglunActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // next takes each started intent off the queue, so each pass checks only the screen
            // its own click started.
            assertEquals(screens[i].getName(), next(main));
        }
        main.findViewById(R.id.start_num).performClick();
        // The follow count opens the follow list with flag "myzansstar".
        assertEquals("myzansstar", started(main).getStringExtra("flag"));
    }

    @Test
    public void loggedOutTheHeadOpensLogin() {
        MainActivity main = meTab();
        assertFalse(screen(main).contains("田园小农"));
        main.findViewById(R.id.iv_ui_head).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), next(main));
    }

    @Test
    public void upgradesToNongjiDaren() {
        login("10001");
        final MainActivity main = meTab();
        waitFor(() -> screen(main).contains("农友/高级待升级"));
        main.findViewById(R.id.ty_user_shenfen).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("申请成功，等待审核");
        JsonObject profile = StandInServer.find("profiles", "uid", "10001");
        // An "upgrade" of "1" on the profile marks the request as pending. The tab text already
        // reads 待审核 when the toast has shown.
        assertEquals("1", profile.get("upgrade").getAsString());
        assertTrue(screen(main).contains("农友/高级待审核"));
    }

    @Test
    public void upgradeIsRefusedBelowTheRule() {
        login("17003");
        final MainActivity main = meTab();
        waitFor(() -> screen(main).contains("农友/中级"));
        main.findViewById(R.id.ty_user_shenfen).performClick();
        // For user 17003 the click still shows a dialog. No "upgrade" field is written to the
        // profile, and the level text stays 中级.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(screen(main).contains("农友/中级"));
        assertFalse(StandInServer.find("profiles", "uid", "17003").has("upgrade"));
    }
}
