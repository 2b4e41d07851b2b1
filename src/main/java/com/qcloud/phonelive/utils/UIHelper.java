package com.qcloud.phonelive.utils;

import android.content.Context;
import android.content.Intent;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.tianyuan.main.GuyuActivity;
import com.qcloud.phonelive.tianyuan.main.MainActivity;
import com.qcloud.phonelive.tianyuan.main.user.Chongzhi_Activity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.ui.HomePageActivity;
import com.qcloud.phonelive.ui.PhoneLoginActivity;
import com.qcloud.phonelive.ui.PhoneRegActivity;
import com.qcloud.phonelive.ui.UserFindPassActivity;

/**
 * Opens the app's screens.
 */
public class UIHelper {

    public static void showLoginSelectActivity(Context context) {
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }

    public static void showMobileRegLogin(Context context) {
        context.startActivity(new Intent(context, PhoneRegActivity.class));
    }

    public static void showUserFindPass(Context context) {
        context.startActivity(new Intent(context, UserFindPassActivity.class));
    }

    public static void showTyMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The diamonds (recharge) screen. */
    public static void showMyDiamonds(Context context) {
        context.startActivity(new Intent(context, Chongzhi_Activity.class));
    }

    public static void showWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, GuyuActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** The login user's own page (their profile and posts); login first when nobody is logged in. */
    public static void showMyInfoDetailActivity(Context context) {
        if (!AppContext.getInstance().isLogin()) {
            showLoginSelectActivity(context);
            return;
        }
        Intent intent = new Intent(context, HeUserActivity.class);
        intent.putExtra("userid", AppContext.getInstance().getLoginUid());
        context.startActivity(intent);
    }

    /** Changing the password: set a new one with the phone's SMS code. */
    public static void showPhoneChangePassActivity(Context context) {
        showUserFindPass(context);
    }

    /** A banner tap: a banner whose module is a web address opens it. */
    public static void onClickBanner(Context context, String module) {
        if (module != null && module.startsWith("http")) {
            showWebView(context, module, "");
        }
    }

    /** A user's page: who they are and their short videos. */
    public static void showHomePageActivity(Context context, String uid) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }
}
