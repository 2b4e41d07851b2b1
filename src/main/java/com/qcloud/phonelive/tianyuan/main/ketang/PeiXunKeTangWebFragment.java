/*
 * Hosts the training-course web app in a WebView and bridges it to native code. initView registers
 * with EventBus and exposes WebAppInterface to page JavaScript as "Android", which hands the page
 * the login uid and a stored parameter string and offers sharing and WeChat payment. trainPay
 * sends order data to the server, and callback turns a 200 reply into a WeChat pay request. Pay
 * outcomes arrive later as CommonEvents and go back to the page through window.PayCallBack. The
 * hosting TyketangActivity calls isCanBack to ask the page about back navigation.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.newbase.WXPayUtils;
import com.qcloud.phonelive.tianyuan.main.user.bean.New_Pay_bean;
import com.qcloud.phonelive.utils.ShareUtils;
import com.qcloud.phonelive.utils.StringUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PeiXunKeTangWebFragment extends BaseFragment {
    private WebView webView;
    private String id;
    /**
     * Text the page stores with setParaString and reads back with getParaString; it stays null
     * until the page sets it.
     */
    private String parastr;
    /**
     * Host of the start URL. shouldOverrideUrlLoading compares each new link against it to decide
     * whether the page keeps the bridge.
     */
    private String pageHost;
    private Gson gson = new Gson();
    private New_Pay_bean pay_bean;

    public static Fragment getInstance(Bundle bundle) {
        PeiXunKeTangWebFragment fragment = new PeiXunKeTangWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView() {
        // Unregistering first means a repeated initView still leaves exactly one registration;
        // onDestroyView removes it.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        // Here id is the logged-in uid, not a value from the arguments, and getUID returns it to
        // the page.
        id = AppContext.getInstance().getLoginUid();
        String url = "http://admin.school-site.example//exam/#/";
        // For this URL the parsed host is "admin.school-site.example".
        pageHost = Uri.parse(url).getHost();
        webView = (WebView) find(R.id.yaojiweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setBuiltInZoomControls(true);//设置支持缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        //不使用缓存：
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is added before loadUrl so the first page can already call it.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new webViewClient());
        webView.loadUrl(url);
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

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 询问web是否可以返回
     */
    public void isCanBack() {
        // Runs asynchronously. The callback gets the JSON-encoded return value of window.vueIsback
        // and casts the host activity to TyketangActivity, so this only works when that activity
        // hosts the fragment and initView has run.
        webView.evaluateJavascript("window.vueIsback()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                TyketangActivity activity = (TyketangActivity) getActivity();
                activity.webCallBack(s);
            }
        });
    }

    /**
     * 通知web支付结果
     */
    public void PayCallBack(int i) {
        // Builds a call such as "window.PayCallBack(-2)" for the page.
        String string = "window.PayCallBack(";
        string += String.valueOf(i);
        string += ")";
        webView.evaluateJavascript(string, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * on register. Actions map as 20 to 0, 21 to -2 and 22 to -1; other actions are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.CommonEvent event) {
        if (event.action == 20) {
            PayCallBack(0);
        } else if (event.action == 21) {
            PayCallBack(-2);
        } else if (event.action == 22) {
            PayCallBack(-1);
        }
    }

    public class WebAppInterface {

        /**
         * @return 获取用户ID
         */
        @JavascriptInterface
        public String getUID() {
            return id;
        }

        /**
         * @return 获取参数
         */
        @JavascriptInterface
        public String getParaString() {

            return parastr;
        }

        /**
         * 设置参数
         */
        @JavascriptInterface
        public void setParaString(String str) {

            parastr = str;
        }

        @JavascriptInterface
        public void backToApp() {
        }

        /**
         * 分享操作
         */
        @JavascriptInterface
        public void shareTo(String m, final String title, final String content, final String imgurl, final String link) {
            // A uid that converts to 0 counts as not logged in, so the login screen opens instead.
            if (StringUtils.toInt(AppContext.getInstance().getLoginUid()) == 0) {
                ToastUtil.showSingletonShort("请先登录");
                UIHelper.showLoginSelectActivity(getActivity());
            } else {
                // The page passes the share method as text; Integer.parseInt throws
                // NumberFormatException if it is not numeric.
                int meth = Integer.parseInt(m);
                ShareUtils.sharePX(getActivity(), meth, title, content, imgurl, link);
            }


        }

        /**
         * 微信支付
         */
        @JavascriptInterface
        public void trainPay(String data) {
            if (StringUtils.toInt(AppContext.getInstance().getLoginUid()) == 0) {
                ToastUtil.showSingletonShort("请先登录");
                UIHelper.showLoginSelectActivity(getActivity());
            } else {
                // The server reply is handled by callback, which starts the WeChat payment.
                PhoneLiveApi.buyshopwebclass(data, callback);
            }

        }


    }

    /**
     * A 200 reply is parsed whole into New_Pay_bean and becomes a WeChat pay request with the
     * fixed package "Sign=WXPay". Other codes show the server's msg. Malformed JSON is only
     * printed.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，支付失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                // getString throws when "msg" is absent, so a reply without it ends in the catch
                // before any payment starts.
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    pay_bean = gson.fromJson(response, New_Pay_bean.class);
                    new WXPayUtils.WXPayBuilder()
                            .setAppId("" + pay_bean.getData().getAppid())
                            .setPartnerId("" + pay_bean.getData().getPartnerid())
                            .setPrepayId("" + pay_bean.getData().getPrepayid())
                            .setPackageValue("Sign=WXPay")
                            .setNonceStr("" + pay_bean.getData().getNoncestr())
                            .setTimeStamp("" + pay_bean.getData().getTimestamp())
                            .setSign("" + pay_bean.getData().getSign())
                            .build().toWXPayNotSign(getActivity());
                } else {
                    ToastUtil.showSingletonShort(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Only links on pageHost, compared without case, keep the "Android" bridge; every other host,
     * including a null one, has it removed before loading.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            if (pageHost != null && pageHost.equalsIgnoreCase(host)) {
                view.addJavascriptInterface(new WebAppInterface(), "Android");
            } else {
                view.removeJavascriptInterface("Android");
            }
            view.loadUrl(url);
            return true;
        }
    }
}
