// Stand-in for ExoPlayer 2.8-2.10 (com.google.android.exoplayer2; the served 2.14.2 lacks these), a player that plays nothing: only the members this app calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** Never loads or renders anything, so its listeners hear no state change. */
public class SimpleExoPlayer implements ExoPlayer {

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
    }

    @Override
    public void prepare(MediaSource mediaSource) {
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
    }

    @Override
    public void release() {
    }
}
