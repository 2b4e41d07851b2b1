package com.qcloud.phonelive.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;

/**
 * The phonelive screens' title bar: the same bar as TYActivityTitle.
 */
public class ActivityTitle extends TYActivityTitle {

    public ActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
