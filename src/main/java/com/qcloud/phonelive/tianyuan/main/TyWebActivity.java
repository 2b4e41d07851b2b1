/*
 * Opens the web page given by the Intent's url extra in a WebView, with a progress bar that hides
 * once loading reaches 100. When a msg_type extra is present, a button leads to a native detail
 * screen chosen by that type and passes the datas extra as the record id. When a title extra is
 * present, the title bar offers to share the page to WeChat friends or Moments with that title,
 * the page url and an image.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.main.user.my.TiwenDetailsActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.qcloud.phonelive.utils.TYShareUtils;

public class TyWebActivity extends BaseActivity  {
    private WebView webView;
    private String url;
    private ActivityTitle back;
    private String img;
    private String title;
    private String wentiid;
    private String wentitype;
    private ProgressBar pg1;
    private Button jumptoanswer;
    /**
     * Returns true for every key. Back closes the screen with result code 1 rather than stepping
     * back through the web page's history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyFinish();
        }
        return true;
    }

    private void MyFinish() {
        setResult(1, new Intent());
        finish();

    }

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
        url = intent.getStringExtra("url");
        wentiid = intent.getStringExtra("datas");
        wentitype = intent.getStringExtra("msg_type");
        title = intent.getStringExtra("title");
        img = intent.getStringExtra("img");
        // When no img extra is given, a fixed logo address is used, so the share call always has
        // an image.
        if (img == null) {
            img = "http://api.example/logo.png";
        }
        back = (ActivityTitle) $(R.id.message_back);
        pg1 = (ProgressBar)$(R.id.progressBar1);


        jumptoanswer = (Button)$(R.id.jumptoanswer);
        // The button is visible only for a non-empty msg_type, which also keeps the click handler
        // below from calling equals on a null wentitype.
        if(wentitype!=null&&wentitype.length()>0){
            jumptoanswer.setVisibility(View.VISIBLE);
        }else{
            jumptoanswer.setVisibility(View.GONE);
        }
        jumptoanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据业务分支

                //问题专家
                if (wentitype.equals("my_consults")||wentitype.equals("all_answers")||wentitype.equals("all_consults")) {
                    Intent intent = new Intent(TyWebActivity.this, TiwenDetailsActivity.class);
                    intent.putExtra("id", wentiid);
                    intent.putExtra("type", wentitype);
                    startActivity(intent);

                    //问题专家
                } else if(wentitype.equals("tiwenzhuanjia")){
                    Intent intent = new Intent(TyWebActivity.this, TiwenDetailsActivity.class);
                    intent.putExtra("id", wentiid);
                    intent.putExtra("type", "my_consults");
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(TyWebActivity.this, ZhenduanMessageActivity.class);
                    intent.putExtra("flag", wentiid);
                    intent.putExtra("msg_type", wentitype);
                    // guoshu adds both showSave and guoshu set to "1", and wenti adds only
                    // showSave. lagua, zhenduan, myfabu and any unknown type add no extras.
                    if (wentitype.equals("guoshu")) {
                        intent.putExtra("showSave", "1");
                        intent.putExtra("guoshu", "1");
                    } else if (wentitype.equals("wenti")) {
                        intent.putExtra("showSave", "1");
                    } else if (wentitype.equals("lagua")) {
                    } else if (wentitype.equals("zhenduan")) {
                    } else if (wentitype.equals("myfabu")) {
                    }
                    startActivity(intent);
                }






            }
        });

        webView = (WebView) findViewById(R.id.message_web);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on, file access from pages is off, and LOAD_NO_CACHE
        // makes each load fetch from the network.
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every link means the WebView never navigates by itself.
                // youku: links are dropped, and every other link is loaded again inside this same
                // WebView.
                if (url.startsWith("youku:")) {

                } else {
                    view.loadUrl(url);
                }

                return true;
            }
        });

        //加载进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again with that value, so a
                // new page load brings the bar back.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
        webView.loadUrl(url);
        // Sharing is offered only when the caller passed a title, because the title becomes the
        // heading of the share.
        if(title!=null){
            back.setMoreText("分享");
            back.setMoreListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedialog();

                }
            });
        }


    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFinish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {

    }


    private Dialog dialog;

    /**
     * Builds a bottom sheet from share_dialog with two icons. Each icon calls
     * TYShareUtils.showShare2 with its platform name plus the page title,
     * AppContext.shareCommonTxt, the url and img.
     */
    private void sharedialog() {


        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View ViewContent = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView share_wechat = (ImageView) ViewContent.findViewById(R.id.share_wechat);
        ImageView share_quan = (ImageView) ViewContent.findViewById(R.id.share_quan);
        bottomSheetDialog.setContentView(ViewContent);
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) ViewContent.getParent());
        // The content is measured without constraints and that height is used as the peek height,
        // so the sheet opens with all of its content showing instead of partly collapsed.
        ViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mDialogBehavior.setPeekHeight(ViewContent.getMeasuredHeight());


        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(Wechat.NAME, TyWebActivity.this, title, AppContext.shareCommonTxt, url, img);
            }
        });
        share_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(WechatMoments.NAME, TyWebActivity.this, title, AppContext.shareCommonTxt, url, img);
            }
        });
        bottomSheetDialog.show();
    }


}
