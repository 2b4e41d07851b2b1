/*
 * Shows a fixed search web page in a titled screen and keeps every followed link inside the
 * WebView instead of handing it to a browser. initView finds the title bar and WebView, configures
 * the settings and starts the load. initData then hooks the title's return button to finish(), so
 * it depends on initView having set back first.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;

public class ChachaActivity extends BaseActivity {
    private ActivityTitle back;
    private WebView webView;
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView(View view) {
        back = (ActivityTitle) $(R.id.view_title);
        webView = (WebView) $(R.id.webView);
        back.setTitle("农查查");
        //开启javaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置缓存模式
        webSettings.setAppCacheEnabled(false);
        // Together with the disabled app cache, every load is fetched from the network rather than
        // served from stored copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new webViewClient());

        webView.loadUrl("http://cha.191.cn/home/search");
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    private class webViewClient extends WebViewClient {
        /*
         * 作用：在WebView中而不是默认浏览器中显示页面
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView the navigation is already
            // handled, so the page opens in this same view.
            view.loadUrl(url);
            return true;
        }
    }

}
