package com.qcloud.phonelive.tianyuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A corner badge over a goods picture (points shop); it shows the text the layout gives it.
 */
public class SuperscriptView extends TextView {

    public SuperscriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
