/*
 * Checks that the lookup screen shows the title 农查查 and loads its fixed search page into its web
 * view. The loaded page is read back through Robolectric's shadow of the WebView.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju;

import android.webkit.WebView;

import com.qcloud.phonelive.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChachaActivityTest extends DashujuTest {

    @Test
    public void opensTheLookupPage() {
        ChachaActivity activity = open(ChachaActivity.class);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("农查查"));
        assertEquals("http://cha.191.cn/home/search",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
