package com.qcloud.phonelive.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

/**
 * Small view helpers: a countdown on a button, loading a picture into an ImageView.
 */
public class SimpleUtils {

    /**
     * Counts down from {@code seconds} in steps of {@code step} seconds on the view, disabled,
     * then gives it back its text and enables it.
     */
    public static void startTimer(final WeakReference<TextView> ref, final String text,
                                  final int seconds, final int step) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                TextView view = ref.get();
                if (view == null) {
                    return;
                }
                if (left <= 0) {
                    view.setEnabled(true);
                    view.setText(text);
                    return;
                }
                view.setEnabled(false);
                view.setText(left + "s");
                left -= step;
                handler.postDelayed(this, step * 1000L);
            }
        });
    }

    /** Loads url into the view; a non-zero placeholder shows while loading and on failure. */
    public static void loadImageForView(Context context, ImageView view, String url, int placeholder) {
        if (placeholder != 0) {
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }
}
