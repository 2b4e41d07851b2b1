/*
 * Adds a loader to LoadUrlImageView that crops the picture to a circle.
 */
package com.qcloud.phonelive.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qcloud.phonelive.R;

/**
 * A round user picture loaded from a URL.
 */
public class AvatarView extends LoadUrlImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(String url) {
        // Glide circle-crops the loaded picture, and R.mipmap.erro is shown when the load fails.
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform().error(R.mipmap.erro)).into(this);
    }
}
