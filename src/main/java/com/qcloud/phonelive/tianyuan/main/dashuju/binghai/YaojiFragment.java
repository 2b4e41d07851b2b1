/*
 * Shows a server page for one id in a WebView. getInstance passes a bundle whose "id" value
 * initView appends to the page address. It loads with JavaScript, file access and zoom enabled and
 * caching off, and webViewClient keeps followed links inside the same WebView.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;

public class YaojiFragment extends BaseFragment {
    private String id;
    private WebView webView;
    public static Fragment getInstance(Bundle bundle) {
        YaojiFragment fragment = new YaojiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView() {
        // Needs arguments with an "id" entry, as set through getInstance; without arguments
        // getArguments() returns null and this line throws.
        id = getArguments().getString("id");
        String urlString = "http://admin.farmapp.example/illness_medicament?id="+id;
        webView = (WebView) find(R.id.yaojiweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); //设置允许访问文件数据
        webSettings.setBuiltInZoomControls(true);
        // 设置可以支持缩放
        webSettings.setAppCacheEnabled(false);//关闭H5的缓存特性
        // LOAD_NO_CACHE makes the WebView fetch the page from the network every time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(urlString);
        webView.setWebViewClient(new webViewClient());
    }

    private class webViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the link is handled here, in this WebView, rather than handed
            // to another app.
            view.loadUrl(url);// 复写方法，使网页在WebView中显示
            return true;
        }
    }
    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_yaoji;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
