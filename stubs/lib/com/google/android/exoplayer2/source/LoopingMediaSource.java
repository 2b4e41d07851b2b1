// Stand-in for ExoPlayer 2.8-2.10 (com.google.android.exoplayer2; the served 2.14.2 lacks these), a player that plays nothing: only the members this app calls.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {

    /** The source played over and over. */
    final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource, int loopCount) {
        this.childSource = childSource;
    }
}
