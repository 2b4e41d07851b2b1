package com.qcloud.phonelive.utils;

import android.app.Activity;

import com.qcloud.phonelive.AppContext;

/**
 * Leaving the account: the login is forgotten and the app starts again from its main screen.
 */
public class LoginUtils {

    public static void outLogin(Activity activity) {
        AppContext.getInstance().cleanLoginInfo();
        UIHelper.showTyMainActivity(activity);
    }
}
