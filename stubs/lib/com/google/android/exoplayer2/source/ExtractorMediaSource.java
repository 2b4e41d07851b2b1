// Stand-in for ExoPlayer 2.8-2.10 (com.google.android.exoplayer2; the served 2.14.2 lacks these), a player that plays nothing: only the members this app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }

    /** What a player preparing this source would load. */
    final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }
}
