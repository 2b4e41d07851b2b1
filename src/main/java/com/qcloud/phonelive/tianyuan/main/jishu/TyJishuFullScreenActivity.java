/*
 * Plays one video full screen in landscape. initParms reads the address, cover and title from the
 * extras, and initView shows the title and cover. initData builds an ExoPlayer that streams the
 * address through VideoCache's cache and starts playback at once. The pause and resume hooks stop
 * and restart playback, and onDestroy releases the player.
 */
package com.qcloud.phonelive.tianyuan.main.jishu;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.ui.other.VideoCache;

/**
 * 全屏播放: plays the video "videorul" in landscape over its cover "img", with its "title".
 */
public class TyJishuFullScreenActivity extends BaseActivity {
    private ExoPlayer player;
    private String videoURL;
    private String img;
    private String title;
    /**
     * Whether playback was running when the screen paused, so that onResume restarts only a video
     * that was playing.
     */
    private boolean playOnResume;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
        // Concatenating with an empty string gives a non-null String, so replace cannot throw; a
        // missing extra becomes the text "null". Backslashes become forward slashes, so "a\b.mp4"
        // becomes "a/b.mp4".
        videoURL = ("" + parms.getString("videorul")).replace("\\", "/");
        img = parms.getString("img");
        title = parms.getString("title");
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_jishu_fullscreen;
    }

    @Override
    public void initView(View view) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ((TextView) $(R.id.full_title)).setText(title);
        Glide.with(this).load(img).into((ImageView) $(R.id.iv_first_frame));
        $(R.id.full_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(),
                new DefaultLoadControl.Builder().createDefaultLoadControl());
        ((PlayerView) $(R.id.video_view)).setPlayer(player);
        // Plain network reads, identified by a user agent built from "jishushipin"; the null
        // leaves out any transfer listener.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "jishushipin"), null);
        // The cache factory serves data from VideoCache's cache when the cache holds it and
        // otherwise reads through dataSourceFactory, so a replay can skip the download.
        player.prepare(new ExtractorMediaSource.Factory(new CacheDataSourceFactory(VideoCache.getInstance(this),
                dataSourceFactory)).createMediaSource(Uri.parse(videoURL)));
        player.setPlayWhenReady(true);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.full_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Records playWhenReady before forcing it off, so a video the user had paused stays
            // paused on return.
            playOnResume = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && playOnResume) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
