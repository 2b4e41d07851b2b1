/*
 * An AppCompatImageView whose setImageLoadUrl hands the URL to Glide, tied to the view's context,
 * to fetch and show the picture; AvatarView builds on it.
 */
package com.qcloud.phonelive.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * An ImageView that loads its picture from a URL.
 */
public class LoadUrlImageView extends AppCompatImageView {

    public LoadUrlImageView(Context context) {
        super(context);
    }

    public LoadUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoadUrl(String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
