/*
 * Covers the sign-in, sign-up and password-reset screens against StandInServer. A typical flow
 * types into EditTexts, taps send-code, waits for the code-sent toast, then reads the code the
 * server stored in sms_codes for that phone and submits it. Success is seen through AppContext's
 * login state and the next started activity. Server-bound logins need the agreement box ticked
 * first, and open waits for the third-party icons so the startup request has answered before
 * anything is typed.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.tianyuan.main.MainActivity;
import com.qcloud.phonelive.tianyuan.main.user.TyMyTuiGuangActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneLoginActivityTest extends AppTest {
    /**
     * A phone already registered as user 10001 on the server; the login, taken-phone and reset
     * tests depend on that.
     */
    private static final String PHONE = "13800000000";

    private PhoneLoginActivity open() {
        final PhoneLoginActivity activity = Robolectric.setupActivity(PhoneLoginActivity.class);
        // the server's login-status answer decides the third-party icons
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.ll_login_type)).getChildCount() == 2);
        return activity;
    }

    private static void type(PhoneLoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String smsCode(String phone) {
        // Reads the code held in the sms_codes row for phone; with no matching row the chained get
        // fails, so the send-code step must have finished first.
        return StandInServer.find("sms_codes", "phone", phone).get("code").getAsString();
    }

    @Test
    public void logsInWithPhoneAndSmsCode() {
        PhoneLoginActivity activity = open();
        type(activity, R.id.et_loginphone, PHONE);
        activity.findViewById(R.id.btn_phone_login_send_code).performClick();
        // This toast is the sign that the code row now exists on the server.
        waitForToast(activity.getString(R.string.codehasbeensend));

        type(activity, R.id.et_password, smsCode(PHONE));
        ((CheckBox) activity.findViewById(R.id.cbAgree)).setChecked(true);
        activity.findViewById(R.id.btn_dologin).performClick();
        // Login completes on a later callback, so the state is polled instead of read at once.
        waitFor(() -> AppContext.getInstance().isLogin());

        assertEquals("10001", AppContext.getInstance().getLoginUid());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The screen started after login is the tianyuan.main MainActivity, not the one in this
        // package.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewUserNamingAReferrerJoinsTheirReferrals() {
        PhoneLoginActivity activity = open();
        type(activity, R.id.et_loginphone, "13900002222");
        activity.findViewById(R.id.btn_phone_login_send_code).performClick();
        waitForToast(activity.getString(R.string.codehasbeensend));
        type(activity, R.id.et_password, smsCode("13900002222"));
        // et_tuijian carries the referrer's user id, 10001.
        type(activity, R.id.et_tuijian, "10001");
        ((CheckBox) activity.findViewById(R.id.cbAgree)).setChecked(true);
        activity.findViewById(R.id.btn_dologin).performClick();
        waitFor(() -> AppContext.getInstance().isLogin());

        UserBean referrer = new UserBean();
        referrer.id = "10001";
        // Switching the saved user to the referrer makes TyMyTuiGuangActivity list that user's
        // referrals.
        AppContext.getInstance().saveUserInfo(referrer);
        final TyMyTuiGuangActivity list = Robolectric.setupActivity(TyMyTuiGuangActivity.class);
        // The new user is expected under a name ending in the phone's last four digits, 2222.
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("手机用户2222"));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        PhoneLoginActivity activity = open();
        type(activity, R.id.et_loginphone, PHONE);
        // No code was requested for this phone in this test, so 000000 cannot match a stored code.
        type(activity, R.id.et_password, "000000");
        ((CheckBox) activity.findViewById(R.id.cbAgree)).setChecked(true);
        activity.findViewById(R.id.btn_dologin).performClick();
        // The refusal arrives as the general request-error toast, and login state stays false.
        waitForToast("请求出错，请稍后再试");
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void checksPhoneNumberAndAgreement() {
        PhoneLoginActivity activity = open();
        activity.findViewById(R.id.btn_phone_login_send_code).performClick();
        // With the phone field empty, send-code fails the local number check with a toast and
        // sends nothing.
        assertEquals(activity.getString(R.string.plase_check_you_num_is_correct), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_loginphone, PHONE);
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.btn_dologin).performClick();
        // Phone and code are filled but the box is unticked, so the agreement check fires first.
        assertEquals("请勾选隐私条款", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cbAgree)).setChecked(true);
        type(activity, R.id.et_loginphone, "");
        waitFor(() -> true);
        activity.findViewById(R.id.btn_dologin).performClick();
        // With the box ticked and the phone emptied, the phone check fires next, this time as an
        // error set on the field rather than a toast.
        assertEquals("请输入手机号码", ((EditText) activity.findViewById(R.id.et_loginphone)).getError().toString());
    }

    @Test
    public void thirdPartySignInIsNotAvailable() {
        PhoneLoginActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.cbAgree)).setChecked(true);
        View wechat = ((LinearLayout) activity.findViewById(R.id.ll_login_type)).getChildAt(0);
        wechat.performClick();
        // Tapping the first third-party icon ends in the authorization-failed toast with no login.
        waitForToast("授权登录失败");
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void registersThenLogsInWithPassword() {
        AppContext.getInstance().mainFragmentInit = AppContext.getInstance().mainFirstloadlunbo = 1; // home seen once
        final PhoneRegActivity activity = Robolectric.setupActivity(PhoneRegActivity.class);
        ((EditText) activity.findViewById(R.id.et_loginnickname)).setText("新农人");
        ((EditText) activity.findViewById(R.id.et_loginphone)).setText("13900001111");
        activity.findViewById(R.id.btn_phone_login_send_code).performClick();
        waitForToast(activity.getString(R.string.codehasbeensend));
        ((EditText) activity.findViewById(R.id.et_logincode)).setText(smsCode("13900001111"));
        ((EditText) activity.findViewById(R.id.et_password)).setText("pass word&1");
        ((EditText) activity.findViewById(R.id.et_secondPassword)).setText("pass word&1");
        activity.findViewById(R.id.btn_doReg).performClick();
        waitFor(() -> AppContext.getInstance().isLogin());

        // The logged-in user carries the nickname typed at registration.
        assertEquals("新农人", AppContext.getInstance().getLoginUser().user_nicename);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final RecyclerView shop = Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.main_shop);
        // The started intent is used to build the main screen, whose shop list is expected to fill
        // with two rows.
        waitFor(() -> shop.getAdapter() != null && shop.getChildCount() == 2);
    }

    @Test
    public void registrationRefusesATakenPhone() {
        PhoneRegActivity activity = Robolectric.setupActivity(PhoneRegActivity.class);
        ((EditText) activity.findViewById(R.id.et_loginnickname)).setText("重复");
        ((EditText) activity.findViewById(R.id.et_loginphone)).setText(PHONE);
        activity.findViewById(R.id.btn_phone_login_send_code).performClick();
        waitForToast(activity.getString(R.string.codehasbeensend));
        ((EditText) activity.findViewById(R.id.et_logincode)).setText(smsCode(PHONE));
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) activity.findViewById(R.id.et_secondPassword)).setText("abc123");
        activity.findViewById(R.id.btn_doReg).performClick();
        // PHONE is already taken, so the code is still sent but registration is refused by toast
        // and no login happens.
        waitForToast("该手机号已注册");
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void findPasswordSetsANewOne() {
        PhoneLoginActivity login = open();
        login.findViewById(R.id.tv_findPass).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The reset screen is built from the intent the login screen started, so any extras it
        // needs come with it.
        UserFindPassActivity activity = Robolectric.buildActivity(UserFindPassActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_loginphone)).setText(PHONE);
        activity.findViewById(R.id.btn_phone_login_send_code).performClick();
        waitForToast(activity.getString(R.string.codehasbeensend));
        ((EditText) activity.findViewById(R.id.et_logincode)).setText(smsCode(PHONE));
        ((EditText) activity.findViewById(R.id.et_password)).setText("newpass");
        ((EditText) activity.findViewById(R.id.et_secondPassword)).setText("newpass");
        activity.findViewById(R.id.btn_doReg).performClick();
        // Finishing marks the reset as done; only then is the stored password read back.
        waitFor(activity::isFinishing);
        // The assertion expects user_pass to hold the typed text as is.
        assertEquals("newpass", StandInServer.find("users", "user_login", PHONE).get("user_pass").getAsString());
        assertTrue(ShadowToast.showedToast("密码修改成功"));
    }
}
