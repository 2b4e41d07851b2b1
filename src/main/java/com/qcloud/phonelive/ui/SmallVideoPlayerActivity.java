/*
 * Callers go through the static starter, which puts the bean under "video"; onCreate reads it back
 * and shows its title.
 */
package com.qcloud.phonelive.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.ActiveBean;

/**
 * The screen that plays one short video, opened with the video in the extra "video".
 */
public class SmallVideoPlayerActivity extends AppCompatActivity {

    /**
     * The bean travels as a Serializable extra, matching the getSerializableExtra cast in
     * onCreate.
     */
    public static void startSmallVideoPlayerActivity(Context context, ActiveBean video) {
        Intent intent = new Intent(context, SmallVideoPlayerActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_player);
        // Precondition: the extra must be present, because the title is read from it without a
        // null check.
        ActiveBean video = (ActiveBean) getIntent().getSerializableExtra("video");
        ((TextView) findViewById(R.id.video_title)).setText(video.getTitle());
    }
}
