package com.qcloud.phonelive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The slide-show area at the head of the live-room grids (view_hot_rollpic).
 */
public class SlideshowView extends FrameLayout {

    public SlideshowView(Context context) {
        super(context);
    }

    public SlideshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
