/*
 * Shows a price detail page for the item id passed in the launching intent. The page is loaded
 * into a WebView, with a paged list of user comments below it, and the page can be shared to
 * WeChat friends or Moments. initView reads the intent extras and loads the page. initData wires
 * the refresh layout: pull-to-refresh sets currentPage to 1 and load-more increments it, and both
 * call list(). list() posts the page request and sends the result to parseJsonRefresh, which
 * replaces mDatas and rebuilds the adapter, or to parseJsonMore, which appends. Posting or
 * deleting a comment calls autoRefresh, so the list reloads from page 1.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.tianqi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.GaochanPinglunBean;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TianQiDeatailsActivity extends BaseActivity {
    private TianqiDetailsBean tianqiDetailsBean;
    /**
     * id is sent as articles_id in every comment request and is appended to the page address.
     * strURL, title and img are reused as the link, title and image when sharing.
     */
    private String id, strURL,title,img;
    private WebView webView;

    private RecyclerView mRecyclerView;
    /**
     * One list instance backs every adapter built in recycler(), so rows change by editing this
     * list and then notifying the adapter.
     */
    private List<GaochanPinglunBean.DataBean> mDatas = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<GaochanPinglunBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Page number sent to the server, starting from 1. The initial 0 is never sent, because the
     * first request comes from autoRefresh, whose listener sets it to 1.
     */
    private int currentPage = 0;
    private GaochanPinglunBean bean;
    private Gson gson = new Gson();

    private TextView pinglun;
    private TYActivityTitle back;
    /**
     * Holds whichever bottom sheet was opened last, share or comment. The comment button dismisses
     * the sheet through this field.
     */
    private BottomSheetDialog dialog;

    /**
     * Shared by every row's delete button. A response with code 200 calls autoRefresh, which
     * reloads the list from page 1, so the deleted row disappears.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt gives 0 when "code" is absent, so a reply without a code counts as a
                // failed delete.
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    ToastUtil.showSingletonShort("删除成功");
                    mRefreshLayout.autoRefresh();
                } else {
                    ToastUtil.showSingletonShort("删除失败");
                }

            } catch (JSONException e) {
                // A reply that is not a JSON object also ends up here and is reported as a failed
                // delete.
                e.printStackTrace();
                ToastUtil.showSingletonShort("删除失败");
            }
        }
    };

    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    public void initView(View view) {

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        img = intent.getStringExtra("img");

        back = (TYActivityTitle) $(R.id.tianqi_1);
        webView = (WebView) $(R.id.shucai_web);
        mRecyclerView = (RecyclerView) $(R.id.zixun_recycler_view);
        // Nested scrolling is turned off, so the RecyclerView does not send nested scroll events
        // to its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        pinglun = (TextView) $(R.id.detail_page_do_comment);
        // The activity itself is the click listener; widgetClick holds the case for this view's
        // id.
        pinglun.setOnClickListener(this);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setAppCacheEnabled(false);
        // Caching is disabled together with the app cache, so every load of the page fetches fresh
        // content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The custom client keeps every link the page navigates to inside this WebView.
        webView.setWebViewClient(new webViewClient());
        // The same address is kept in strURL, so the shared link opens the same page the user is
        // viewing.
        strURL = "http://api.example/goods_price?id="+id;
        webView.loadUrl(strURL);

        back.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedialog();
            }
        });
    }

    private void sharedialog() {
        // A new sheet is built on every tap and replaces the one held in dialog.
        dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView shareWechat = (ImageView) view.findViewById(R.id.share_wechat);
        ImageView shareQuan = (ImageView) view.findViewById(R.id.share_quan);
        dialog.setContentView(view);

        // The inflated view's parent is the bottom sheet's container, which is the view
        // BottomSheetBehavior.from needs.
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) measures with UNSPECIFIED specs in both directions. The resulting full
        // content height becomes the peek height, so the sheet opens showing all of its content.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());

        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments are the platform name, title, the app-wide share text, the page
                // address as the link, and the image.
                TYShareUtils.showShare2(Wechat.NAME, TianQiDeatailsActivity.this, title, AppContext.shareCommonTxt, strURL,img);
            }
        });
        shareQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYShareUtils.showShare2(WechatMoments.NAME, TianQiDeatailsActivity.this, title, AppContext.shareCommonTxt, strURL,img);
            }
        });
        dialog.show();
    }

    public void initData() {
        // The layout manager is created here but only attached to the RecyclerView in recycler().
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1. list() uses currentPage == 1 to choose
                // parseJsonRefresh over parseJsonMore.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. onMyError and parseJsonMore step it
                // back when the request fails or the page comes back empty.
                currentPage = currentPage + 1;
                list();
            }
        });

        // Fires onRefresh, so the first comment request is for page 1.
        mRefreshLayout.autoRefresh();

    }

    /**
     * Called on every page-1 refresh. Each call builds a new adapter over the same mDatas and
     * attaches it.
     */
    private void recycler() {

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<GaochanPinglunBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinglun, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final GaochanPinglunBean.DataBean item) {
                // Concatenating with "" turns a null avatar into the text "null". Backslashes are
                // then replaced, so "img\head.png" becomes "img/head.png".
                final String url = "" + item.getAvatar();
                String url2 = url.replace("\\", "/");
                CircleImageView head = (CircleImageView) helper.getView(R.id.ty_item_pinglun_head);
                TextView dengji = (TextView) helper.getView(R.id.ty_item_pinglun_dengji);
                // Identity is 1-based here: identity 1 uses background[0]. A value below 1 or past
                // the array's end throws.
                dengji.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                GlideApp.with(TianQiDeatailsActivity.this)
                        .load(url2)
                        .error(R.mipmap.erro)
                        .into(head);
                helper.setText(R.id.ty_item_pinglun_name, item.getNickname());
                helper.setText(R.id.ty_item_pinglun_place, item.getArea());
                helper.setText(R.id.ty_item_pinglun_text, item.getContent());
                helper.setText(R.id.ty_item_time, "" + DateUtils.timedate("" + item.getCreate_time()));

                String grade = "";
                // Identity 1 to 4 selects a role label. Any other value leaves grade empty, so the
                // text becomes "/" plus the grade. For example, identity 2 with identity_grade 3
                // shows "农技达人/3".
                switch (item.getIdentity()) {
                    case 1:
                        grade = "农友";
                        break;
                    case 2:
                        grade = "农技达人";
                        break;
                    case 3:
                        grade = "农资店";
                        break;
                    case 4:
                        grade = "专家";
                        break;
                }
                helper.setText(R.id.ty_item_pinglun_dengji, grade + "/" + item.getIdentity_grade());
                helper.setOnClickListener(R.id.ty_item_pinglun_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TianQiDeatailsActivity.this, HeUserActivity.class);
                        intent.putExtra("userid", "" + item.getUsers_id());
                        startActivity(intent);
                    }
                });
                helper.setOnClickListener(R.id.pl_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes by the comment's own id. The result is handled by the shared
                        // callback, which refreshes the list on success.
                        PhoneLiveApi.delete_messPricePL( "" + item.getId(), callback);
                    }
                });
                // Rows are recycled, so the delete button is hidden on every bind. Without this, a
                // row reused from the user's own comment would keep the button on someone else's
                // comment.
                helper.getView(R.id.pl_delete).setVisibility(View.INVISIBLE);
                // The login uid must parse as an int, otherwise parseInt throws. Only comments
                // whose users_id matches the logged-in user get a visible delete button.
                if (item.getUsers_id() == Integer.parseInt(AppContext.getInstance().getLoginUid())) {
                    helper.getView(R.id.pl_delete).setVisibility(View.VISIBLE);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);

    }

    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.detail_page_do_comment:
                // Guests are sent to login selection instead, so creat_comment always runs with a
                // logged-in uid.
                if (AppContext.getInstance().isLogin()) {
                    showCommentDialog();
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
        }
    }

    private void showCommentDialog() {
        // Replaces the dialog field, which the button's handler below dismisses.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        /**
         * 解决bsd显示不全的情况
         */
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty and is rejected.
                String s = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    // The sheet closes and the request is sent. The success toast shows right
                    // away, and creat_comment refreshes the list once the server replies.
                    dialog.dismiss();
                    creat_comment(s);
                    ToastUtil.showSingletonShort("评论成功");
                } else {
                    ToastUtil.showSingletonShort("评论不能为空");
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button only turns orange past 2 characters, but the click handler only
                // checks for empty text. For example, "ok" stays grey yet still posts.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    private void list() {
        Map<String,String>map = new HashMap<>();
        map.put("articles_id",id);
        // The page is sent as text, with a fixed page size of 10 via num.
        map.put("page",currentPage+"");
        map.put("num","10");
        VolleyRequestUtil.RequestPost(this,
                "http://api.example/comments_price",
                  "comments_price",
                map,
                new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result){
                        try{
                            // Parsed here only to check the code. The parse helpers parse the same
                            // text again to fill the list.
                            bean = gson.fromJson(result, GaochanPinglunBean.class);
                            // A non-200 reply only stops both spinners and keeps the rows already
                            // shown.
                            if (bean.getCode() != 200) {
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            } else {
                                if (currentPage == 1) {
                                    parseJsonRefresh(result);
                                } else {
                                    parseJsonMore(result);
                                }
                            }
                        }catch(NullPointerException e){
                            // Gson returns null for empty input, so bean.getCode() throws and
                            // lands here. Both spinners are still stopped.
                            e.printStackTrace();
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        }

                    }
                    @Override
                    public void onMyError(VolleyError error){
                         ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                         // Rolls back a failed load-more, so the next attempt requests the same
                         // page again. Page 1 is never lowered.
                         if (currentPage > 1) {
                             currentPage--;
                         }
                         mRefreshLayout.finishLoadmore();
                         mRefreshLayout.finishRefresh();
                    }
                }
        );
    }

    private void parseJsonRefresh(String result) {
        bean = gson.fromJson(result, GaochanPinglunBean.class);
        // A refresh replaces the list rather than appending to it.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // Creates the adapter before notifying it. parseJsonMore depends on mAdapter having been
        // built by an earlier page-1 refresh.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String result) {
        bean = gson.fromJson(result, GaochanPinglunBean.class);
        mDatas.addAll(bean.getData());
        // An empty page means there is no more data. currentPage steps back, so after an empty
        // page 3 it is 2 again and the next load-more asks for page 3 once more.
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }

        mRefreshLayout.finishLoadmore();
    }

    private void creat_comment(String content) {
        // Sent as users_id, the comment's author.
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String,String> map = new HashMap<>();
        map.put("users_id",loginUid);
        map.put("articles_id",id);
        map.put("content",content);
        VolleyRequestUtil.RequestPost(this,
                "http://api.example/create_price_comment",
                "create_price_comment",
                map,
                new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result){
                        // Reloads from page 1 so the new comment appears.
                        mRefreshLayout.autoRefresh();
                    }
                    @Override
                    public void onMyError(VolleyError error){
                        // The list is reloaded even when the request fails.
                        mRefreshLayout.autoRefresh();
                    }
                }
        );
    }

    /**
     * Loads every requested URL in the same view and returns true, so the system does not handle
     * the navigation itself.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 显示将要放问的网页.
            view.loadUrl(url);
            // 返回true,否则mWebView会处理Url.
            return true;
        }
    }

    /**
     * Layout resource for this screen; it contains the title bar, WebView, refresh layout and
     * comment list used above.
     */
    public int bindLayout(){
        return R.layout.ty_tianqi_details_activity;
    }

    public void doBusiness(Context mContext){}
}
