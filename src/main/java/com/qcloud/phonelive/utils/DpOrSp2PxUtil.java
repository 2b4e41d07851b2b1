package com.qcloud.phonelive.utils;

import android.content.Context;

public class DpOrSp2PxUtil {

    /** dp to whole pixels for this screen's density. */
    public static int dp2pxConvertInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
