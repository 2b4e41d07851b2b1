/*
 * Shows an article page in a WebView, with a paged list of comments and a list of recommended
 * articles below it, plus share, comment and favorite actions. initView reads the intent extras,
 * builds the page URL from the article id and the login uid, and wires up the favorite checkbox.
 * initData sets up the pull-to-refresh layout, whose automatic first refresh sets currentPage to 1
 * and calls list(); it also starts get_tuijian(). Every successful comment reply also calls
 * ifzan(), which syncs the checkbox and the flag field with the server's favorite status, while
 * arctice_zan() toggles that status. Comments live in mDatas, which a refresh replaces and a
 * load-more appends to, and each first page or recommendation reply builds a new adapter over the
 * same list.
 */
package com.qcloud.phonelive.tianyuan.main.fragment;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.GaochanPinglunBean;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.tianyuan.main.yule.YuleBean;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TyGuoshuDeACtivity extends BaseActivity {

    private WebView webView;
    /**
     * Holds the value of the "url" extra, which is used as the article id in every request and in
     * the page and share URLs.
     */
    private String id;
    private String url;
    private String title;
    /**
     * Only the value "2" shows the favorite checkbox; a null or any other module hides it.
     */
    private String module;
    private TextView share;
    private TYActivityTitle back;
    private TextView pinglun;
    private CheckBox shouacang;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created only in recycler(), so it is null until the first page-1 reply has been parsed.
     */
    private BaseQuickAdapter<GaochanPinglunBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Shared by the comment adapter and the parse methods: refresh clears and refills it, and
     * load-more appends to it.
     */
    private List<GaochanPinglunBean.DataBean> mDatas = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Starts at 0, but every refresh sets it to 1 before requesting, so the first request is page
     * 1; load-more increments it before requesting.
     */
    private int currentPage = 0;
    private GaochanPinglunBean bean;
    private Gson gson = new Gson();
    private BottomSheetDialog dialog;

    /**
     * 1 while the article is known to be in the user's favorites, 0 otherwise; set by ifzan() and
     * flipped by arctice_zan() only when the server answers "200".
     */
    private int flag = 0;

    //推荐内容
    private YuleBean beanTuijian;
    private RecyclerView mRecyclerViewTuijian;
    private RecyclerView.LayoutManager mLayoutManagerTuijian;
    private BaseQuickAdapter<YuleBean.DataBean, BaseViewHolder> mAdapterTuijian;
    private List<YuleBean.DataBean> mDatasTuijian = new ArrayList<>();

    /**
     * Image sent with shares; it stays null when the extra is absent, because getStringExtra
     * replaces the initial empty string.
     */
    private String shareimgurl = "";

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_web;
    }

    /**
     * Page-1 path: replaces the list contents and builds a fresh adapter through recycler() before
     * notifying it. It also ends the refresh animation that autoRefresh or the user started.
     */
    private void parseJsonRefresh(String json) {
        bean = gson.fromJson(json, GaochanPinglunBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Load-more path, which needs an adapter from an earlier page-1 reply. An empty page steps
     * currentPage back, so the next load-more asks for the same page again; for example, page 3
     * comes back empty, currentPage returns to 2, and the next pull requests 3 once more.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, GaochanPinglunBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size()>0) {
            mAdapter.notifyDataSetChanged();
        }else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }


    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        id = intent.getStringExtra("url");
        module = intent.getStringExtra("module");
        shareimgurl = intent.getStringExtra("shareimgurl");
        title = intent.getStringExtra("title");
        String loginUid = AppContext.getInstance().getLoginUid();
        // The page URL carries both the article id and the current login uid, so the page is built
        // for the logged-in user; an empty uid is inserted as it is.
        url = "http://api.example/article?id=" + id + "&usersid=" + loginUid;
        share = (TextView) $(R.id.web_share);
        back = (TYActivityTitle) $(R.id.message_back);
        mRecyclerView = (RecyclerView) $(R.id.zixun_recycler_view);
        // Nested scrolling is turned off on both lists so that they scroll together with the rest
        // of the layout instead of on their own.
        mRecyclerView.setNestedScrollingEnabled(false);
        //推荐
        mRecyclerViewTuijian = (RecyclerView) $(R.id.tuijian_recycler_view);
        mRecyclerViewTuijian.setNestedScrollingEnabled(false);

        shouacang = (CheckBox) $(R.id.web_shoucang);
        if (module != null && module.equals("2")) {
            shouacang.setVisibility(View.VISIBLE);
        } else {
            shouacang.setVisibility(View.GONE);
        }
        pinglun = (TextView) $(R.id.detail_page_do_comment);
        webView = (WebView) findViewById(R.id.message_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持与js交互
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setBuiltInZoomControls(true);//支持放缩
        webSettings.setAppCacheEnabled(false);//设置缓存
        // With LOAD_NO_CACHE, the page is fetched from the network on every open.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);


        /**WebViewClient就是帮助WebView去处理一些页面控制和请求通知**/
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new WebChromeClient() {//在WebView中设置WebChromeClient
            //获取TITLE
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // A CheckBox toggles its checked state itself on click, so the box already shows the new
        // state while the request runs; arctice_zan() resets it if the change fails. A logged-out
        // user goes to login, and the toggled box is left as it is.
        shouacang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppContext.getInstance().isLogin()) {
                    arctice_zan();
                } else {
                    UIHelper.showLoginSelectActivity(TyGuoshuDeACtivity.this);
                }

            }
        });
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Share clicks go to this activity's listener, and widgetClick below tells the views apart
        // by id.
        share.setOnClickListener(this);
    }

    @Override
    public void initData() {
        pinglun.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManagerTuijian = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        // The header's last-update time and the format of its label are set here. The
        // DynamicTimeFormat set after the SimpleDateFormat is the one left in place.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Each refresh restarts at page 1, which makes list() take the parseJsonRefresh
                // path.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPage++;
                list();
            }
        });
        // Starts the first refresh right away, which loads page 1 of the comments through the
        // refresh listener.
        mRefreshLayout.autoRefresh();
        // Recommendations are requested once, apart from the comment refresh.
        get_tuijian();
    }

    /**
     * Builds a new adapter over mDatas on every call, which happens on each page-1 reply, and
     * assigns it to mAdapter for the load-more path.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<GaochanPinglunBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinglun, mDatas) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, final GaochanPinglunBean.DataBean item) {
                TextView dengji = baseViewHolder.getView(R.id.ty_item_pinglun_dengji);
                // identity is used as a 1-based index into TCConstants.background: identity 3, for
                // example, takes index 2.
                dengji.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);

                // Appending "" turns a null avatar into the text "null", which then fails to load
                // and shows the error image. Backslashes in the path are changed to forward
                // slashes.
                String head = item.getAvatar() + "";
                head = head.replace("\\", "/");
                CircleImageView image = baseViewHolder.getView(R.id.ty_item_pinglun_head);
                GlideApp.with(TyGuoshuDeACtivity.this).load(head).error(R.mipmap.erro).into(image);
                baseViewHolder.setText(R.id.ty_item_pinglun_name, item.getNickname());
                baseViewHolder.setText(R.id.ty_item_pinglun_place, item.getArea());
                baseViewHolder.setText(R.id.ty_item_pinglun_text, item.getContent());
                // create_time is turned into a string, converted by DateUtils.timedate, then
                // formatted by DateUtils.timeLogic for display.
                baseViewHolder.setText(R.id.ty_item_time, DateUtils.timeLogic(DateUtils.timedate(item.getCreate_time() + "")));

                String dengjis = "";
                switch (item.getIdentity()) {
                    case 1:
                        dengjis = "农友";
                        break;
                    case 2:
                        dengjis = "农技达人";
                        break;
                    case 3:
                        dengjis = "农资店";
                        break;
                    case 4:
                        dengjis = "专家";
                        break;
                }
                // Identities 1 to 4 map to the labels above, and any other value leaves the label
                // empty. For example, identity 3 with grade 5 shows "农资店/5", while identity 7
                // shows "/5".
                baseViewHolder.setText(R.id.ty_item_pinglun_dengji, dengjis + "/" + item.getIdentity_grade());
                baseViewHolder.setOnClickListener(R.id.ty_item_pinglun_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping an avatar opens HeUserActivity for that commenter, with the user
                        // id passed as a string extra.
                        Intent intent = new Intent(TyGuoshuDeACtivity.this, HeUserActivity.class);
                        intent.putExtra("userid", item.getUsers_id() + "");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        // Posting a comment needs a login, and a logged-out user is sent to the login screen
        // instead. Sharing needs no login.
        switch (v.getId()) {
            case R.id.web_share:
                sharedialog();
                break;
            case R.id.detail_page_do_comment:
                if (AppContext.getInstance().isLogin()) {
                    showCommentDialog();
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL in the same view stops the system from handing
            // the link to another app.
            view.loadUrl(url);
            return true;
        }
    }

    private void sharedialog() {
        // A new dialog is built on each tap, and this local one hides the dialog field that the
        // comment sheet uses.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView wechat = inflate.findViewById(R.id.share_wechat);
        ImageView wechat_quan = inflate.findViewById(R.id.share_quan);

        dialog.setContentView(inflate);
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) inflate.getParent());
        // measure(0, 0) passes an UNSPECIFIED spec, so the view takes its natural height. Using
        // that height as the peek height opens the sheet showing all of its content.
        inflate.measure(0, 0);
        mDialogBehavior.setPeekHeight(inflate.getMeasuredHeight());

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both share targets send the same title, text, link and image; the link is built
                // only from the article id.
                TYShareUtils.showShare2(Wechat.NAME, TyGuoshuDeACtivity.this, title,
                        AppContext.shareCommonTxt, "http://api.example/share?type=1&id=" + id, shareimgurl);
            }
        });
        wechat_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYShareUtils.showShare2(WechatMoments.NAME, TyGuoshuDeACtivity.this, title,
                        AppContext.shareCommonTxt, "http://api.example/share?type=1&id=" + id, shareimgurl);
            }
        });
        dialog.show();
    }

    /**
     * 评论编辑
     */
    private void showCommentDialog() {
        // 创建Dialog并设置样式主题
        dialog = new BottomSheetDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) inflate.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) inflate.findViewById(R.id.dialog_comment_bt);

        dialog.setContentView(inflate);
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) inflate.getParent());
        inflate.measure(0, 0);
        mDialogBehavior.setPeekHeight(inflate.getMeasuredHeight());


        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布
                final String content = commentText.getText().toString().trim();
                // Trimmed text is checked, so input made only of spaces counts as empty and
                // nothing is sent.
                if (!TextUtils.isEmpty(content)) {
                    dialog.dismiss();
                    //发表评论
                    creat_comment(content);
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
                if (!TextUtils.isEmpty(s)) {
                    // The color is only a visual cue. Text longer than 2 characters gets the
                    // highlight color, but the send button still posts any non-empty text; for
                    // example, "ab" stays gray yet is sent.
                    if (s.length() > 2) {
                        bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                    } else {
                        bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    }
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

    /**
     * Requests 10 comments for the current page. The same reply string is parsed once here for the
     * code, then again by parseJsonRefresh or parseJsonMore.
     */
    private void list() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("page", currentPage + "");
        map.put("num", "10");
        VolleyRequestUtil.RequestPost(this, "http://api.example/comment", "tian_article_comment", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, GaochanPinglunBean.class);
                    int code = bean.getCode();
                    // The favorite status is requested again on every successful comment reply,
                    // both on refresh and on load-more.
                    ifzan();
                    // A non-200 code ends both animations without touching the list, and
                    // currentPage keeps the value it was raised to.
                    if (code != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {

                        // Page 1 replaces the list and any higher page appends to it.
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed load-more steps the page back so the next pull retries it. A failed
                // refresh stays at page 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    /**
     * 发表评论
     */
    private void creat_comment(final String str) {

        String loginUid = AppContext.getInstance().getLoginUid();

        Map<String, String> map = new HashMap<String, String>();
        map.put("users_id", loginUid);
        map.put("articles_id", id);
        map.put("content", str);
        VolleyRequestUtil.RequestPost(this, "http://api.example/create_article_comment", "tian_article_pinglun", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // On success the reply body is not read; the refresh reloads page 1, so a comment
                // the server saved shows up in the list.
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("评论失败，请稍后重试");
            }
        });
    }

    /**
     * 点赞
     */
    private void arctice_zan() {

        String loginUid = AppContext.getInstance().getLoginUid();

        Map<String, String> map = new HashMap<String, String>();
        map.put("users_id", loginUid);
        map.put("articles_id", id);
        // Uses the same request both to add and to remove the favorite; flag tells which one the
        // reply confirms.
        VolleyRequestUtil.RequestPost(this, "http://api.example/article_zan", "article_zan", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {
                    JSONObject ob = new JSONObject(result);
                    String code = ob.getString("code");

                    // The code is compared as a string. On "200", flag flips; for example, flag 0
                    // becomes 1 and the toast confirms the favorite.
                    if (code.equals("200")) {
                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消成功");
                            flag = 0;
                        } else {
                            ToastUtil.showSingletonShort("收藏成功");
                            flag = 1;
                        }
                    } else {
                        // On any other code, the checkbox goes back to the state that flag
                        // records, undoing the toggle from the click.
                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消失败");
                            shouacang.setChecked(true);
                        } else {
                            ToastUtil.showSingletonShort("收藏失败");
                            shouacang.setChecked(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error also restores the checkbox from flag, which is unchanged.
                shouacang.setChecked(flag == 1);
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    /**
     * 是否已经点赞
     */
    private void ifzan() {
        String loginUid = AppContext.getInstance().getLoginUid();

        Map<String, String> map = new HashMap<String, String>();
        map.put("users_id", loginUid);
        map.put("articles_id", id);
        VolleyRequestUtil.RequestPost(this, "http://api.example/zan_article_status", "zan_article_status", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Reads data.zans_status as a string and parses it to an int, so a missing field
                // or a non-number throws in this callback.
                JsonObject obj = (JsonObject) new JsonParser().parse(result);

                JsonObject data = obj.get("data").getAsJsonObject();

                int zans_status = Integer.parseInt(data.get("zans_status").getAsString() + "");

                // Only status 1 is applied: the box is checked and flag set to 1. Any other value
                // leaves both as they are and never unchecks the box.
                if (zans_status == 1) {
                    shouacang.setChecked(true);
                    flag = 1;
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * 推荐
     */
    private void get_tuijian() {
        Map<String, String> map = new HashMap<String, String>();
        // Requests the top articles for display under this article.
        map.put("type", "articles");
        VolleyRequestUtil.RequestPost(this, "http://api.example/top_articles", "top_articles", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                beanTuijian = gson.fromJson(result, YuleBean.class);
                int code = beanTuijian.getCode();
                // A non-200 code leaves the recommendation list empty and ends both refresh
                // animations. A network error is ignored with no message.
                if (code != 200) {
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                } else {
                    parseJsonRefreshTuijian(result);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Like the comment refresh, this reparses the reply, replaces the list, builds a new adapter
     * and ends the refresh animation.
     */
    private void parseJsonRefreshTuijian(String json) {
        beanTuijian = gson.fromJson(json, YuleBean.class);
        mDatasTuijian.clear();
        mDatasTuijian.addAll(beanTuijian.getData());
        recyclerTuijian();
        mAdapterTuijian.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void recyclerTuijian() {
        mRecyclerViewTuijian.setLayoutManager(mLayoutManagerTuijian);
        mRecyclerViewTuijian.setAdapter(mAdapterTuijian = new BaseQuickAdapter<YuleBean.DataBean, BaseViewHolder>(R.layout.ty_item_yule, mDatasTuijian) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final YuleBean.DataBean item) {
                ImageView image = baseViewHolder.getView(R.id.ty_yule_image);
                // Item images are stored as relative paths; the host is prefixed and backslashes
                // become forward slashes before loading.
                final String head = ("http://api.example/" + item.getPic()).replace("\\", "/");
                GlideApp.with(TyGuoshuDeACtivity.this).load(head).error(R.mipmap.erro).into(image);
                // The time view of the shared item layout is hidden, because the recommendation
                // data shows no time.
                baseViewHolder.setVisible(R.id.ty_yule_time, false);
                baseViewHolder.setText(R.id.ty_yule_title, item.getTitle());
                baseViewHolder.setOnClickListener(R.id.shipin_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens another instance of this activity for the chosen article, with its
                        // id in the "url" extra and the loaded image as the share image. No
                        // "module" extra is sent, so the new page hides the favorite checkbox.
                        Intent intent = new Intent(TyGuoshuDeACtivity.this, TyGuoshuDeACtivity.class);
                        String loginUid = AppContext.getInstance().getLoginUid();
                        String url = "http://api.example/article?id=" + item.getId() + "&usersid=" + loginUid;

                        intent.putExtra("url", item.getId() + "");
                        intent.putExtra("shareimgurl", head);
                        intent.putExtra("title", item.getTitle());
                        startActivity(intent);
                    }
                });
            }
        });
    }


}
