package com.qcloud.phonelive.tianyuan.util;

import android.content.Context;

public class Utils {

    /** The screen's width in pixels. */
    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
