/*
 * Returns an unshown builder with the message and a 确定 button; its null listener leaves only the
 * dialog's default dismissal.
 */
package com.qcloud.phonelive.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builders for the app's plain dialogs.
 */
public class DialogHelp {

    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null);
    }
}
