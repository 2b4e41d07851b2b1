/*
 * Shows one web page in its own activity. The title bar shows the "title" extra and its return
 * button finishes the activity; the WebView loads the "url" extra with JavaScript turned on.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;

/**
 * A web page: loads the "url" extra under the "title" extra.
 */
public class GuyuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guyu);
        TYActivityTitle title = (TYActivityTitle) findViewById(R.id.guyu_title);
        title.setTitle(getIntent().getStringExtra("title"));
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.guyu_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
