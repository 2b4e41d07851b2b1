/*
 * Shows the logged-in user's promotion page. initView configures a WebView, then posts the user id
 * to fetch a QR-code image, share text and an intro page address; the reply loads the image with
 * Glide and the intro page into the WebView. The share button opens a bottom sheet whose two icons
 * pass codeURL to TYShareUtils for two share targets. codeURL is the state shared between the
 * fetch callback and those share clicks.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.siberiadante.toastutils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Image_Activity extends BaseActivity {

    private TYActivityTitle back;
    private String flag;

    private ImageView imageView;
    private TextView info;
    /**
     * Set by the fetch callback. Share clicks send whatever it holds at the moment they are
     * tapped.
     */
    private String codeURL = "";
    private Button btnerweima_share;
    private WebView webView;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_image;
    }

    @Override
    public void initView(View view) {

        imageView = $(R.id.image_image);
        info = $(R.id.tuiguang_info);

        back = $(R.id.image_back);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnerweima_share = $(R.id.erweima_share);
        btnerweima_share.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.message_web);
        WebSettings settings = webView.getSettings();
        //设置支持javascript脚本，
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

//        对网页的事件支持
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of being handed off. URLs with the
                // excluded scheme prefix are dropped, and returning true stops the default
                // handling in both cases.
                if (!url.startsWith("youku:")) {
                    view.loadUrl(url);
                }
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webView.loadUrl("");
        // The fetch starts here in initView, once imageView, info and webView are bound.
        tuijian();
    }



    @Override
    public void initData() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.erweima_share:



                // Built on every tap, so each click opens a new sheet with fresh listeners.
                final BottomSheetDialog dialog = new BottomSheetDialog(Image_Activity.this);
                View view1 = LayoutInflater.from(Image_Activity.this).inflate(R.layout.share_dialog, null);
                ImageView wechat = (ImageView) view1.findViewById(R.id.share_wechat);
                ImageView quan = (ImageView) view1.findViewById(R.id.share_quan);

                dialog.setContentView(view1);
                /**
                 * 弹窗展开高度设为内容高度
                 */
                View parent = (View) view1.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                view1.measure(0, 0);
                behavior.setPeekHeight(view1.getMeasuredHeight());

                wechat.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Shares the fixed title together with the current codeURL to the
                        // Wechat.NAME target; the other icon does the same for WechatMoments.NAME.
                        TYShareUtils.showShare(Wechat.NAME,Image_Activity.this,"田园采风",codeURL);

                    }
                });
                quan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TYShareUtils.showShare(WechatMoments.NAME,Image_Activity.this,"田园采风",codeURL);
                    }
                });
                dialog.show();

                break;
        }
    }


    private void tuijian() {
        // Only the logged-in user's id is sent, so the QR code and intro page belong to the
        // current user.
        String user_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", user_id);
        VolleyRequestUtil.RequestPost(Image_Activity.this, "http://admin.example/get_code", "get_code", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // With no data object the callback returns without changes, leaving the image,
                    // text, WebView and codeURL as they were.
                    if (data == null) {
                        return;
                    }
                    // codeURL is first the QR image address, used only for the Glide load on the
                    // next line.
                    codeURL = data.optString("code_url");//二维码
                    // Shows R.mipmap.launcher if the QR image fails to load.
                    GlideApp.with(Image_Activity.this).load(codeURL).error(R.mipmap.launcher).into(imageView);
                    info.setText(data.optString("content"));//分享内容
                    codeURL = data.optString("shareurl");//分享链接
                    // Overwrites the shareurl value just read, so shares send AppContext's share
                    // URL.
                    codeURL= AppContext.getInstance().getShareURL();
                    String intro_url = data.optString("intro_url");//推广说明页面
                    // Replaces the WebView's page with the server's promotion description.
                    webView.loadUrl(intro_url);

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a request error only a toast is shown, and the views keep their initial
                // state.
                ToastUtil.showSingletonShort("网络加载失败");
            }
        });

    }

    @Override
    public void doBusiness(Context context) {
    }
}
