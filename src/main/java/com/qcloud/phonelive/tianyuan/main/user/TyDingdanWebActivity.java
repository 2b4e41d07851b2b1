/*
 * Hosts a web page for order lists and connects it to native payment. initView loads START_URL
 * with JavaScript and DOM storage on and caching off, exposes WebAppInterface to the page as
 * "Android", and registers with EventBus. The page calls orderPay, which sends the order to
 * PhoneLiveApi.buyshopwebgroup, and callback turns a successful reply into a payment request
 * through WXPayUtils. Payment results arrive later as CommonEvent objects, and onMessageEvent
 * reports them to the page through PayCallBack, which runs window.PayCallBack in the WebView.
 * webViewClient keeps https links to the start host inside the WebView and hands other links to
 * external apps.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.newbase.WXPayUtils;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.user.bean.New_Pay_bean;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TyDingdanWebActivity extends BaseActivity {
    private static final String START_URL = "https://admin.app.example//group/#/goodList/orderList";
    private TYActivityTitle back;
    private WebView webView;
    private Gson gson = new Gson();
    /**
     * Last payment reply parsed by callback; its data fields feed the payment builder.
     */
    private New_Pay_bean pay_bean;
    /**
     * String the page stores and reads back through setParaString and getParaString; it lasts as
     * long as this activity, across page loads.
     */
    private String parastr;
    /**
     * Logged-in user id, read once in initView and returned to the page by getUID.
     */
    private String id;

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_dingdanweb;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        id = AppContext.getInstance().getLoginUid();
        webView = (WebView) $(R.id.yaojiweb);
        // Runs after webView is assigned because, with a sticky subscription, a stored CommonEvent
        // can be delivered during register, and onMessageEvent then needs webView.
        EventBus.getDefault().register(this);
        // 启用javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page reaches WebAppInterface as window.Android; only the methods marked
        // JavascriptInterface can be called from script.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new webViewClient());
        webView.loadUrl(START_URL);
    }

    @Override
    public void initData() {
        back = (TYActivityTitle) $(R.id.fabu_back);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Asks the page to run window.vueIsback(); the value it returns is ignored.
     */
    public void isCanBack() {
        webView = (WebView) $(R.id.yaojiweb);
        webView.evaluateJavascript("window.vueIsback()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Passes a numeric result to the page's window.PayCallBack; e.g. erro -2 produces the script
     * "window.PayCallBack(-2)".
     */
    public void PayCallBack(final int erro) {
        String name = "window.PayCallBack(" + String.valueOf(erro) + ")";
        webView.evaluateJavascript(name, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Handles the reply to orderPay; a network failure only shows a toast and does not call
     * PayCallBack.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            ToastUtil.showSingletonShort("网络错误，支付失败");

        }

        @Override
        public void onResponse(String response, int i) {
            try {
                JSONObject data = new JSONObject(response);
                int code = data.getInt("code");
                // Only code 200 starts a payment; any other code shows a toast without notifying
                // the page.
                if (code==200) {
                    pay_bean = gson.fromJson(response, New_Pay_bean.class);
                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                    // Prefixing each field with "" turns it into a String, so a null field becomes
                    // the text "null" rather than a null argument.
                    builder.setAppId("" + pay_bean.getData().getAppid())
                            .setPartnerId("" + pay_bean.getData().getPartnerid())
                            .setPrepayId("" + pay_bean.getData().getPrepayid())
                            .setPackageValue("Sign=WXPay")
                            .setNonceStr("" + pay_bean.getData().getNoncestr())
                            .setTimeStamp("" + pay_bean.getData().getTimestamp())
                            .setSign("" + pay_bean.getData().getSign())
                            .build().toWXPayNotSign(TyDingdanWebActivity.this);
                }else {
                    ToastUtil.showSingletonShort("网络错误，请稍后重试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showSingletonShort("网络错误，支付失败");
                PayCallBack(-1);
            }
        }
    };

    @Override
    public void widgetClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Script calls reach these methods on a WebView background thread, not the main thread.
     */
    public class WebAppInterface {
        @JavascriptInterface
        public String getUID() {

            return id;
        }

        @JavascriptInterface
        public String getParaString() {
            return parastr;
        }

        @JavascriptInterface
        public void setParaString(String paraString) {
            parastr = paraString;
        }

        @JavascriptInterface
        public void orderPay(String orderId, String goodsId) {
            // Starts the server request; callback handles the reply.
            PhoneLiveApi.buyshopwebgroup(orderId, goodsId, callback);
        }

        @JavascriptInterface
        public void backToApp() {
        }
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered, and it runs
     * on the main thread, which evaluateJavascript needs. Action codes 20, 21 and 22 map to page
     * codes 0, -2 and -1; any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(final Event.CommonEvent event) {
        if (event.action == 20) {
            //微信支付完成
            PayCallBack(0);
        } else if (event.action == 21) {//用户取消
            PayCallBack(-2);
        } else if (event.action == 22) {//支付错误
            PayCallBack(-1);
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isStartHost(url)) {
                view.loadUrl(url);
                return true;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Matches only when the URL's host equals START_URL's host, ignoring case, and the scheme
         * is https; a link to that same host over plain http, or a URL with no host, goes to an
         * external app instead.
         */
        private boolean isStartHost(String url) {
            Uri target = Uri.parse(url);
            Uri start = Uri.parse(START_URL);
            String host = target.getHost();
            return host != null
                    && host.equalsIgnoreCase(start.getHost())
                    && "https".equalsIgnoreCase(target.getScheme());
        }
    }

}
