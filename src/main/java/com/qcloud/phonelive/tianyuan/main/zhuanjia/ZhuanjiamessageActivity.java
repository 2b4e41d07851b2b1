/*
 * Shows one expert's detail page in a WebView, addressed by the user id from the launching intent,
 * with share and consult actions. The userid, name, img and Expert_tab extras feed both the page
 * URL and the share dialog. The title bar's more action opens a bottom sheet whose two icons share
 * a separate share URL to WeChat friends or Moments. The consult button opens HeZhuanjiaActivity
 * for the same id.
 */
package com.qcloud.phonelive.tianyuan.main.zhuanjia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.user.zhuajia.HeZhuanjiaActivity;
import com.qcloud.phonelive.utils.TYShareUtils;

/**
* @ingroup 专家详情页面
*/
public class ZhuanjiamessageActivity extends BaseActivity {
    /**
     * Filled from intent extras in initView. An extra the launcher leaves out is null, and a null
     * id shows up as the text null in both URLs.
     */
    private  String id,name,img,Expert_tab;
    private WebView webView;
    private TYActivityTitle back;
    private Button xianhua,zixun;
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        Intent intent=getIntent();
        id=intent.getStringExtra("userid");
        name=intent.getStringExtra("name");
        img=intent.getStringExtra("img");
        Expert_tab=intent.getStringExtra("Expert_tab");
        final String url="http://admin.expert-portal.example/get_expert?users_id="+id;
        back=(TYActivityTitle)$(R.id.message_back);
        back.setMoreText("分享");
        back.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share link built from the same id as the page URL, read when the action is
                // tapped.
                String url="http://admin.expert-portal.example/get_expert_share?users_id=" + id;
                sharedialog(url,name,img,Expert_tab);
            }
        });
        xianhua=(Button)$(R.id.zhuajia_xianhua);
        zixun=(Button)$(R.id.zhuanjia_zixun);
        webView=(WebView)findViewById(R.id.message_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSettings.setAllowFileAccess(false); // 不允许访问本地文件
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        // With caching off, each open fetches the expert page fresh from the server.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        // Keeps web links inside this WebView instead of handing them to another app.
        webView.setWebViewClient(new webViewClient());
        xianhua.setOnClickListener(this);
        zixun.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The title bar's return arrow simply closes this screen.
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            // Consult forwards only the id; the expert tab extra is not passed on here.
            case R.id.zhuanjia_zixun:
                Intent intent =new Intent(this, HeZhuanjiaActivity.class);
                intent.putExtra("userid",id);
                startActivity(intent);
                break;
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_zhuanjia_details;
    }


    @Override
    public void doBusiness(Context mContext) {

    }
    private class webViewClient extends WebViewClient {
        /**
         * Loads http and https links in this WebView. Any other scheme, or a null URL, is consumed
         * by returning true, so a mailto link, for example, opens nothing.
         */
        public  boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }
            return true;
        }
    }
    /**
     * 分享专家弹窗
     * */
    private void sharedialog(final  String url, final String name, final String img, final String Expert_tab){
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView share_wx=(ImageView)view.findViewById(R.id.share_wechat);
        ImageView share_quan=(ImageView)view.findViewById(R.id.share_quan);
        dialog.setContentView(view);
        // view.getParent() is the sheet container the dialog places around the content, so this
        // must come after setContentView.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View)view.getParent());
        // measure(0,0) passes UNSPECIFIED for both sides and gives the content's natural height;
        // using that as the peek height shows the whole sheet at once.
        view.measure(0,0);
        mDialogBehavior.setPeekHeight(view.getMeasuredHeight());
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares with the expert's name as title, Expert_tab as text, the share URL and
                // the avatar image; only the platform differs between the two icons.
                TYShareUtils.showShare2(Wechat.NAME,ZhuanjiamessageActivity.this,name,Expert_tab,url,img);

            }
        });
        share_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(WechatMoments.NAME,ZhuanjiamessageActivity.this,name,Expert_tab,url,img);

            }
        });
        dialog.show();
    }

}
