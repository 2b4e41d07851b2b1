package com.qcloud.phonelive;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Application base: holds the one Volley queue that every tianyuan request goes through.
 */
public class TCApplication extends Application {
    private static RequestQueue queue;

    @Override
    public void onCreate() {
        super.onCreate();
        // built by hand: Volley.newRequestQueue also names the Apache HTTP client, which Android no longer has
        queue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public static RequestQueue getQueue() {
        return queue;
    }
}
