/*
 * Shows a classroom's description page in an embedded WebView. initView reads the classroom id
 * from the fragment arguments, adds it to the server URL as the query value, turns on JavaScript,
 * file access and zoom with caching off, and loads the page; the inner client keeps followed links
 * inside the same WebView.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;

public class KetangjieshaoFragment extends BaseFragment {
    private WebView webView;

    private String id;

    /**
     * The bundle should carry the classroom id under "id", because initView reads it from there.
     */
    public static Fragment getInstance(Bundle bundle) {
        KetangjieshaoFragment fragment = new KetangjieshaoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView() {
        // Needs arguments set through getInstance, since getArguments returns null when no bundle
        // was attached.
        id = getArguments().getString("id");
        String url = "http://admin.school-site.example/get_classroom_info\n" +
                "?id=" + id;
        webView = (WebView) find(R.id.yaojiweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setBuiltInZoomControls(true);//设置支持缩放
        webSettings.setAppCacheEnabled(false);
        //不使用缓存：
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        webView.setWebViewClient(new webViewClient());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_yaoji;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Loading the link in the same view and returning true keeps navigation inside this fragment
     * instead of handing the link to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
