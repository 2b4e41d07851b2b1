package com.qcloud.phonelive.tianyuan.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

    /** The screen's width in pixels. */
    public static int getWindowsWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
