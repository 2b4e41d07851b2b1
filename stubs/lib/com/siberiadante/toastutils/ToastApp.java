// Stand-in for ToastUtils (com.siberiadante.toastutils), not served on Maven Central: only the members this app calls.
package com.siberiadante.toastutils;

import android.content.Context;

public class ToastApp {

    private static Context context;

    /** Called once by the Application; ToastUtil shows its toasts with this context. */
    public static void initToastUtils(Context context) {
        ToastApp.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
