package com.qcloud.phonelive.ui.other;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The one disk cache of the video players (ExoPlayer allows one SimpleCache per directory).
 */
public class VideoCache {
    private static SimpleCache sDownloadCache;

    public static synchronized SimpleCache getInstance(Context context) {
        if (sDownloadCache == null) {
            sDownloadCache = new SimpleCache(new File(context.getCacheDir(), "exoCache"),
                    new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024));
        }
        return sDownloadCache;
    }
}
