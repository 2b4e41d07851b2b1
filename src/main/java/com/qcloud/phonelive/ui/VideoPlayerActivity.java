package com.qcloud.phonelive.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.utils.SimpleUtils;

/**
 * A live room as the viewers see it: its cover, title and host.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    public static final String USER_INFO = "USER_INFO";

    public static void startVideoPlayerActivity(Context context, LiveJson live) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(USER_INFO, live);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        LiveJson live = (LiveJson) getIntent().getSerializableExtra(USER_INFO);
        SimpleUtils.loadImageForView(this, (ImageView) findViewById(R.id.iv_live_thumb), live.thumb, 0);
        ((TextView) findViewById(R.id.tv_live_title)).setText(live.title);
        ((TextView) findViewById(R.id.tv_live_nick)).setText(live.user_nicename + "  " + live.city);
    }
}
