package com.qcloud.phonelive.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.qcloud.phonelive.R;

/** Dialogs shared by the live and video screens. */
public class LiveCommon {

    /** A spinner on a clear background that the back key does not close. */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog_no_background);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
