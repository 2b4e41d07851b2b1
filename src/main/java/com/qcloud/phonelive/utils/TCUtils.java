package com.qcloud.phonelive.utils;

import android.content.Context;
import android.widget.ImageView;

import com.qcloud.phonelive.GlideApp;

public class TCUtils {

    /** Loads the picture at url into view, showing errorRes when it can't be loaded. */
    public static void showPicWithUrl(Context context, ImageView view, String url, int errorRes) {
        GlideApp.with(context).load(url).error(errorRes).into(view);
    }
}
