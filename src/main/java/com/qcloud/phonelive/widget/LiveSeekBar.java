package com.qcloud.phonelive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The volume bar of the live room's music panel.
 */
public class LiveSeekBar extends SeekBar {

    public LiveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
