/*
 * Fragment form of the same in-app search page: it configures the WebView with the same settings
 * as ChachaActivity and loads the page as soon as its view is set up, with no title bar or back
 * handling.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;

public class ChachaFragment extends BaseFragment {

    private ActivityTitle back;
    private WebView webView;

    @Override
    public int setLayout() {
        return R.layout.activity_webview2;
    }

    @Override
    public void initView() {
        webView = (WebView) find(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置缓存模式
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Without a client, a clicked link may be handed to the default browser; this override
        // keeps navigation inside this WebView.
        webView.setWebViewClient(new webViewClient());

        webView.loadUrl("http://cha.191.cn/home/search");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the URL as handled after loading it here.
            view.loadUrl(url);
            return true;
        }
    }
}
