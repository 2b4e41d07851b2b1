/*
 * Wraps the platform video view so it fills whatever space its parent grants, and lets callers
 * observe playback start and pause through an optional listener that is called after the
 * underlying call returns.
 */
package com.qcloud.phonelive.tianyuan.common;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoview extends VideoView {
    private PlayListener playListener;

    public MyVideoview(Context context) {
        super(context);
    }

    public MyVideoview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing 0 as the default size means an exact or at-most spec yields the spec's size and an
     * unspecified spec yields 0. The video's own aspect ratio is not consulted, so the picture can
     * stretch.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

    public void setPlayListener(PlayListener listener){
        this.playListener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyVideoview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void pause() {
        super.pause();
        if (playListener != null){
            playListener.onPause();
        }
    }

    @Override
    public void start() {
        super.start();
        if (playListener != null){
            playListener.onStart();
        }
    }

    public interface PlayListener{
        void onStart();
        void onPause();
    }
}
