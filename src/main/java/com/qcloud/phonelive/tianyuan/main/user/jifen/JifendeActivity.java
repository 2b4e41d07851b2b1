/*
 * Shows one points-shop product page in a WebView and lets the user start an exchange for it. The
 * page address, product id, price and a flag all arrive as intent extras. The title bar's extra
 * button checks the flag and the points balance held in AppContext, then opens
 * JifendeInputActivity with the product id. A progress bar follows page loading and hides at 100%.
 */
package com.qcloud.phonelive.tianyuan.main.user.jifen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.siberiadante.toastutils.ToastUtil;

public class JifendeActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar pg1;
    private ActivityTitle back;
    /**
     * Filled once from intent extras in initView: id is forwarded to the input screen, price is
     * compared against the points balance, and flag decides whether in-app exchange is offered.
     */
    private String url, id, price, flag;
    private Dialog dialog;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_message;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // Each getStringExtra returns null when the caller did not put that extra.
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        price = intent.getStringExtra("price");
        flag = intent.getStringExtra("flag");
        pg1 = (ProgressBar) $(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.message_web);
        WebSettings webSettings = webView.getSettings();
        // App cache off and LOAD_NO_CACHE make every load go to the network rather than a stored
        // copy.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        back = $(R.id.message_back);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reuses the title bar's "more" button as the exchange button.
        back.setMoreText("兑换");
        back.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flag "49" allows exchange in the app; any other value just shows a toast
                // sending the user to customer service.
                if (flag.equals("49")) {
                    // The balance was stored in AppContext by TySopActivity.get_jifen. Equal
                    // counts as enough: with a balance of 300, price "300" opens the input screen
                    // and price "301" shows the not-enough-points toast.
                    if (AppContext.getInstance().getJifen() >= Integer.parseInt(price)) {
                        ShowInput();//此时该页面是输入收货地址订单页面

                    } else {
                        ToastUtil.showSingletonShort("您的积分不足,请先充值再兑换,谢谢!");

                    }
                } else {
                    ToastUtil.showSingletonShort("推广商品兑换请联系客服!");

                }
            }
        });
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 设置是否支持多Window
        webSettings.setSupportMultipleWindows(true);
        // Every link is loaded inside this same WebView, except URLs with the "youku:" prefix,
        // which are swallowed without loading. Returning true tells the WebView the app has
        // handled the navigation itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Handle the youku video
                if (!url.startsWith("youku:")) {
                    view.loadUrl(url);
                }
                return true;
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity和Webview根据加载程度决定进度条的进度大小
                // 当加载到100%的时候 进度条自动消失
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);

                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
        // The first load starts only after both clients are set, so its progress and links already
        // go through them.
        webView.loadUrl(url);
    }

    /**
     * Shows a one-button notice; the button's click handler is empty.
     */
    public void alertShow2() {
        AlertView alertView = new AlertView("提示", "请联系官方客服进行兑换", null, new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {


            }
        });
        alertView.show();
    }

    /**
     * Only the product id goes on to the input screen; price and flag stay here.
     */
    public void ShowInput() {
        Intent intent = new Intent(this, JifendeInputActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }



    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void initData() {
    }
}
