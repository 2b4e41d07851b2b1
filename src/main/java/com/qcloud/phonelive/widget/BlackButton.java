/*
 * Sets the text to black after the layout attributes are read, so any textColor given in the
 * layout is overridden.
 */
package com.qcloud.phonelive.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button drawn in black text.
 */
public class BlackButton extends Button {

    public BlackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.BLACK);
    }
}
