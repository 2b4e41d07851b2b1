/*
 * Checks two text screens. YisiActivity must show text once its server request answers, and that
 * text must begin with the policy title. GuyuActivity must load its url extra into its web view
 * and show its title extra somewhere in the window.
 */
package com.qcloud.phonelive;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.qcloud.phonelive.tianyuan.main.GuyuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YisiActivityTest extends AppTest {

    @Test
    public void showsThePrivacyPolicyFromTheServer() {
        final YisiActivity activity = Robolectric.setupActivity(YisiActivity.class);
        final TextView text = (TextView) activity.findViewById(R.id.tv);
        // The text arrives asynchronously, so the test waits for any text before checking how it
        // starts.
        waitFor(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("田园隐私政策"));
    }

    @Test
    public void webPageLoadsItsUrlUnderItsTitle() {
        Intent intent = new Intent(AppContext.getInstance(), GuyuActivity.class)
                .putExtra("url", "http://admin.appsite.example/about.html").putExtra("title", "关于");
        GuyuActivity activity = Robolectric.buildActivity(GuyuActivity.class, intent).setup().get();
        // Robolectric's shadow WebView records the last url passed to loadUrl and does not fetch
        // it.
        assertEquals("http://admin.appsite.example/about.html",
                shadowOf((WebView) activity.findViewById(R.id.guyu_web)).getLastLoadedUrl());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("关于"));
    }
}
