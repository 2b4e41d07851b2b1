// Stand-in for ExoPlayer 2.8-2.10 (com.google.android.exoplayer2; the served 2.14.2 lacks these), a player that plays nothing: only the members this app calls.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and renders nothing, but tells its listeners the states a player passes through: buffering when a source is
 * prepared, ready on the next turn of the main looper, and the current state again whenever playWhenReady changes.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaSource source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        report(STATE_BUFFERING);
        handler.post(() -> {
            if (source == mediaSource) {
                report(STATE_READY);
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            report(state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void release() {
        listeners.clear();
        source = null;
        state = STATE_IDLE;
    }

    private void report(int newState) {
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
