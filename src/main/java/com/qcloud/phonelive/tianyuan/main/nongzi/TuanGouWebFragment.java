/*
 * Hosts the group-buy web page in a WebView and exposes a JavaScript bridge named Android through
 * which the page reads the user id, a shared string and the location, and asks for login, sharing
 * or payment. The page starts on the list or, when AppContext.enterShop_goodsid is non-empty, on
 * that good's detail page; refreashGood reloads the same choice. Payment runs from orderPay to
 * PhoneLiveApi.buyshopwebgroup and then to callback, which builds the WeChat payment through
 * WXPayUtils. The result comes back as a sticky EventBus CommonEvent, which onMessageEvent turns
 * into a code and sends to the page's window.PayCallBack. isCanBack asks the page's
 * window.vueIsback() and passes the answer to MainActivity's fragment3.webCallBack.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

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
import com.qcloud.phonelive.tianyuan.main.MainActivity;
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

public class TuanGouWebFragment extends BaseFragment {
    private WebView webView;
    /**
     * Holds the login uid as read in initView; getUID returns this snapshot, while orderPay and
     * shareTo read the uid again each time.
     */
    private String id;
    /**
     * Written and read only by the page through the bridge. It lives in the fragment, so a value
     * set before a page load can still be read after it.
     */
    private String parastr;
    private New_Pay_bean pay_bean;
    private Gson gson = new Gson();
    private String urlmain = "http://admin.example//group/#/";
    /**
     * Built from urlmain at field setup; the good id is appended to make a detail-page URL.
     */
    private String urlsub = urlmain + "goodList/goodDetails?id=";


    @Override
    public void onClick(View v) {

    }
    public static Fragment getInstance(Bundle arg) {
        TuanGouWebFragment cFragment = new TuanGouWebFragment();
        cFragment.setArguments(arg);
        return cFragment;
    }
    @Override
    protected void initView() {
        // Unregistering first keeps a repeat initView from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        id = AppContext.getInstance().getLoginUid();
        String baseurl = urlmain;
        // Calls length() directly, so enterShop_goodsid must be non-null.
        if (AppContext.getInstance().enterShop_goodsid.length() > 0) {
            baseurl = urlsub + AppContext.getInstance().enterShop_goodsid;
        }
        webView = (WebView) find(R.id.yaojiweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);          // 支持Js功能
        // With caching off, every load fetches the page from the network.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The name Android makes the bridge visible to page scripts as window.Android.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new webViewClient());
        webView.loadUrl(baseurl);
    }
    public void refreashGood() {
        String baseurl = urlmain;
        if (AppContext.getInstance().enterShop_goodsid.length() > 0) {
            baseurl = urlsub + AppContext.getInstance().enterShop_goodsid;
        }
        // refreashGood can be reached from the parent's showdefault before initView has bound the
        // WebView, so the null check skips the reload in that case.
        if (webView != null) {
            webView.loadUrl(baseurl);
        }
    }
    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_yaoji;
    }
    @Override
    protected void initData() {

    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Compares the target's host with urlmain's host, ignoring case. A match attaches the
            // bridge again; any other host, or a URL with no host such as a tel: link (getHost
            // returns null and equalsIgnoreCase is false), has it removed. The URL is then loaded
            // in this same view, and returning true cancels the default handling.
            if (Uri.parse(urlmain).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                view.addJavascriptInterface(new WebAppInterface(), "Android");
            } else {
                view.removeJavascriptInterface("Android");
            }
            view.loadUrl(url);
            return true;
        }
    }

    //JS调用Android接口类
    public class WebAppInterface {
        /**
         * Bridge methods are called on a WebView background thread, not the main thread.
         */
        @JavascriptInterface
        public String getUID() {
            return id;
        }

        @JavascriptInterface
        public String getParaString() {
            return parastr;
        }

        @JavascriptInterface
        public void setParaString(String str) {
            parastr = str;
        }

        @JavascriptInterface
        public void orderPay(String gid, String count) {

            // A uid that StringUtils.toInt turns into 0 counts as not logged in, so the login
            // screen opens and no order is placed.
            if (StringUtils.toInt(AppContext.getInstance().getLoginUid()) == 0) {
                ToastUtil.showSingletonShort("请先登录");
                UIHelper.showLoginSelectActivity(getActivity());
                return;
            }

            // The page passes gid and count as strings, unchanged; the reply goes to the callback
            // field below.
            PhoneLiveApi.buyshopwebgroup(gid, count, callback);
        }

        @JavascriptInterface
        public void gotoLogin() {
            UIHelper.showLoginSelectActivity(getActivity());
            return;
        }

        @JavascriptInterface
        public String getLng() {
            return AppContext.lng;
        }

        @JavascriptInterface
        public String getLat() {
            return AppContext.lat;
        }

        @JavascriptInterface
        public void shareTo(String shopid, String title, String url) {
            if (StringUtils.toInt(AppContext.getInstance().getLoginUid()) == 0) {
                ToastUtil.showSingletonShort("请先登录");
                UIHelper.showLoginSelectActivity(getActivity());
                return;
            }
            // parseInt throws on a non-numeric shopid, so the page must send digits.
            int id = Integer.parseInt(shopid);
            ShareUtils.shareBuy(getActivity(), id, AppContext.getInstance().getLoginUser(), title, url);
        }

        @JavascriptInterface
        public void backToApp() {

        }
    }

    //支付回调
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，支付失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject obj = new JSONObject(response);
                // getInt throws when code is missing; the catch below then swallows it, and no
                // toast appears.
                int code = obj.getInt("code");

                // Any code other than 200 gets the generic retry toast, and no payment starts.
                if (code != 200) {
                    ToastUtil.showSingletonShort("网络错误，请稍后重试");
                } else {
                    //支付
                    pay_bean = gson.fromJson(response, New_Pay_bean.class);
                    WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                    // Each reply field is appended to "" to make it a string, and the package
                    // value is always the fixed Sign=WXPay text.
                    builder.setAppId(pay_bean.getData().getAppid() + "")
                            .setPartnerId(pay_bean.getData().getPartnerid() + "")
                            .setPrepayId(pay_bean.getData().getPrepayid() + "")
                            .setPackageValue("Sign=WXPay")
                            .setNonceStr(pay_bean.getData().getNoncestr() + "")
                            .setTimeStamp(pay_bean.getData().getTimestamp() + "")
                            .setSign(pay_bean.getData().getSign() + "")
                            .build().toWXPayNotSign(getActivity());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public void isCanBack() {
        // evaluateJavascript runs asynchronously and hands back the JSON encoding of the return
        // value. A number 1 arrives as 1, which webCallBack accepts; the string "1" arrives with
        // quotes, which it does not.
        webView.evaluateJavascript("window.vueIsback()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                ((MainActivity) getActivity()).fragment3.webCallBack(s);
            }
        });
    }

    //回调vue的支付完成
    public void PayCallBack(int n) {
        // For example, n = -2 produces the script window.PayCallBack(-2).
        String num = String.valueOf(n);
        String jsStr = "window.PayCallBack(";
        jsStr += num;
        jsStr += ")";

        webView.evaluateJavascript(jsStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(Event.CommonEvent event) {
        // Because the subscription is sticky, the latest CommonEvent is also delivered at
        // registration, so a result posted before initView still reaches the page. Actions 20, 21
        // and 22 map to 0, -2 and -1; other actions are ignored.
        if (event.action == 20) {
            PayCallBack(0);
        } else if (event.action == 21) {
            PayCallBack(-2);
        } else if (event.action == 22) {
            PayCallBack(-1);
        }
    }
}
