// Stand-in for ToastUtils (com.siberiadante.toastutils), not served on Maven Central: only the members this app calls.
package com.siberiadante.toastutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;
    private static Context toastContext;

    /** Shows a short toast, reusing one Toast so a new text replaces the one on screen. */
    public static void showSingletonShort(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSingletonShort(text);
                }
            });
            return;
        }
        Context context = ToastApp.getContext();
        if (context == null) {
            return;
        }
        if (toast == null || toastContext != context) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toastContext = context;
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
