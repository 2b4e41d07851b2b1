/*
 * Builds a vertical RecyclerView whose PagerSnapHelper makes each scroll settle on a single video.
 * It then feeds the list from the intent to the adapter and jumps to the starting index. The
 * adapter is kept in a field so that onDestroy can call stopAll on it.
 */
package com.qcloud.phonelive.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.ui.other.VideoPagerAdapter;

import java.util.List;

/**
 * The short-video player: one full-screen page per video of the extra "list" (ActiveBean),
 * starting at "position"; each page is a VideoViewHolder or VideoViewHolder2.
 */
public class SmallVideoPlayer2Activity extends AppCompatActivity {
    private VideoPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_player2);
        RecyclerView pager = (RecyclerView) findViewById(R.id.video_pager);
        pager.setLayoutManager(new LinearLayoutManager(this));
        new PagerSnapHelper().attachToRecyclerView(pager);
        // An unchecked cast of the serialized list; a missing extra hands null to the adapter.
        mAdapter = new VideoPagerAdapter((List<ActiveBean>) getIntent().getSerializableExtra("list"));
        pager.setAdapter(mAdapter);
        // Jumps without animation, and defaults to the first video.
        pager.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    public void closeactivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, while the adapter and its pages are still in place.
        mAdapter.stopAll();
        super.onDestroy();
    }
}
