/*
 * Sets the text to black after super reads the attributes, so a textColor set in the layout has no
 * effect.
 */
package com.qcloud.phonelive.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in black text.
 */
public class BlackTextView extends TextView {

    public BlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.BLACK);
    }
}
