/*
 * Sets the text to black after the layout attributes are applied, so any textColor given in the
 * XML is replaced.
 */
package com.qcloud.phonelive.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText drawn in black text.
 */
public class BlackEditText extends EditText {

    public BlackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.BLACK);
    }
}
