/*
 * Inflates a title bar with back, title and more text views and fills them from XML attributes at
 * construction. Callers can then change the texts and attach click listeners.
 */
package com.qcloud.phonelive.tianyuan.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qcloud.phonelive.R;

public class TYActivityTitle extends RelativeLayout {

    private TextView tvReturn,tvTitle,tvMore;
    private String backText,titleText,moreText;
    private boolean canBack;

    public TYActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating first is required because setUpView looks up the child views by id and would
        // get null otherwise.
        LayoutInflater.from(context).inflate(R.layout.ty_title, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TYActivityTitle, 0, 0);
        try {
            titleText = a.getString(R.styleable.TYActivityTitle_titleText);
            // The back view stays visible unless the attribute explicitly sets canBack to false.
            canBack = a.getBoolean(R.styleable.TYActivityTitle_canBack, true);
            backText = a.getString(R.styleable.TYActivityTitle_backText);
            moreText = a.getString(R.styleable.TYActivityTitle_moreText);
            setUpView();

        } finally {
            // Recycled in finally so the array is released even if setUpView throws.
            a.recycle();
        }

    }

    private void setUpView() {
        tvReturn = (TextView)findViewById(R.id.ty_menu_return);
        tvReturn.setTextColor(getResources().getColor(R.color.black));
        tvTitle = (TextView)findViewById(R.id.ty_title);
        tvMore = (TextView)findViewById(R.id.ty_menu_more);
        if (!canBack) {
            tvReturn.setVisibility(View.GONE);
        }

        tvReturn.setText(backText);
        tvMore.setText(moreText);
        tvTitle.setText(titleText);
        // The single-argument setTextSize uses scaled pixels, so the title is 22sp.
        tvTitle.setTextSize(22);

    }

    public void setTitle(String text) {
        titleText = text;
        tvTitle.setText(text);
    }

    public void setMoreText(String text) {
        moreText = text;
        tvMore.setText(text);
    }
    public void setMoreTextColor(int color){
        tvMore.setTextColor(color);
    }
    public void setReturnText(String text) {
        backText = text;
        tvReturn.setText(text);
    }

    public void setReturnListener(OnClickListener l) {
        tvReturn.setOnClickListener(l);
    }

    public void setMoreListener(OnClickListener l) {
        // The listener is attached only if the more text is non-empty at call time, so call
        // setMoreText or set the attribute before this. A later text change does not attach a
        // listener that was dropped here.
        if (!TextUtils.isEmpty(moreText)){
            tvMore.setOnClickListener(l);
        }

    }
}
