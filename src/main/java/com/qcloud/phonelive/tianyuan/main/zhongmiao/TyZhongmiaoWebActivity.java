/*
 * Loads the URL passed in the intent into an in-app WebView with a progress bar, and offers a call
 * button that opens the phone dialer with the shop's number. The number is fetched asynchronously
 * using the id extra and stored in a field by the callback; until that answer arrives, or if it
 * fails, the dialer opens with an empty number.
 */
package com.qcloud.phonelive.tianyuan.main.zhongmiao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//种苗详情界面
public class TyZhongmiaoWebActivity extends BaseActivity {

    //声明变量
    private ProgressBar pg1;
    private WebView webView;
    private String url;
    private ActivityTitle back;
    private Dialog dialog;
    private Button phone;
    private String id;
    /**
     * Null until the phone request returns a data object; optString then turns a missing
     * shop_phone into an empty string.
     */
    private String number;


    //初始化Parms
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }


    //关联布局文件
    @Override
    public int bindLayout() {
        return R.layout.activity_web_message;
    }


    //初始化View
    @Override
    public void initView(View view) {

        Intent intent = getIntent();
        // Both extras are read before the page load and the phone request; a missing extra gives
        // null.
        url = intent.getStringExtra("url");
        id=intent.getStringExtra("id");

        //标题栏
        back=(ActivityTitle) $(R.id.message_back);
        //进度条
        pg1=$(R.id.progressBar1);
        //拨打电话
        phone=$(R.id.nongzi_phone);
        phone.setVisibility(View.VISIBLE);

        //应用到当前 Button的点击事件
        phone.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.message_web);
        //进行WebView的相关设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        //关闭缓存
        settings.setAppCacheEnabled(false);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //在当前WebView内打开链接
        webView.setWebViewClient(new webViewClient());

        //通过WebChromeClient显示加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100; any lower value shows it and updates its
                // progress, so a new load shows it again.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });

        //加载需要显示的网页
        webView.loadUrl(url);
        //电话号码
        PhoneLiveApi.getzhongmiaophone(id,callback);

    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()){
            // A null number falls back to an empty string, so the dialer opens with no digits
            // instead of the text null.
            case R.id.nongzi_phone:
                //调用系统拨号
                Intent intent=new Intent(Intent.ACTION_DIAL);
                //拨打商家电话
                intent.setData(Uri.parse("tel:"+(number==null?"":number)));
                startActivity(intent);

                break;
        }
    }

    // Web视图
    private class webViewClient extends WebViewClient {
        /**
         * Loads every link in this same view and returns true, so tapped links are not handed to
         * another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    //初始化Data
    @Override
    public void initData() {
        //标题栏的返回监听
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //关闭此Activity
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    private StringCallback callback=new StringCallback() {
        // Failures are ignored; number keeps its current value and the call button still opens the
        // dialer.
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String json, int id) {
            try {
                JSONObject jo = new JSONObject(json);
                // optJSONObject gives null when data is absent or not an object, and the check
                // below then skips it.
                JSONObject jsonObject=jo.optJSONObject("data");
                //电话号码
                 if (jsonObject!=null) {
                     number=jsonObject.optString("shop_phone");
                 }


            }catch (JSONException e){
                // A non-JSON body is only logged; number is left unchanged.
                e.printStackTrace();
            }
        }
    };
}
