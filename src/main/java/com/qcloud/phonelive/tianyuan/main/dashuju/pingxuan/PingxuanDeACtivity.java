/*
 * Shows one voting event (评选): its header, a contestant grid, a vote ranking, an info web page, a
 * sign-up form with two photo pickers, and a local name search, chosen by a five-button
 * RadioGroup. The id from the launching Intent drives every request: a refresh posts it to the
 * appraise endpoint, and the first good reply fills the header, the link tiles and the theme
 * colour, then the contestant lists. The theme colour parsed from that reply (maincolor) is shared
 * state used to tint list rows, the tabs and the link caption. Voting posts the contestant id with
 * the login uid, and sign-up sends a multipart form with the picked images and then a broadcast.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.FullyGridLayoutManager;
import com.qcloud.phonelive.tianyuan.common.GridImageAdapter;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its layout, view setup, data loading and click routing from BaseActivity through
 * bindLayout, initView, initData and widgetClick, and takes tab changes itself as the RadioGroup's
 * OnCheckedChangeListener.
 */
public class PingxuanDeACtivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private TYActivityTitle back;
    private RecyclerView mRecyclerView;
    /**
     * Last parsed server reply; list() and parseJsonRefresh each overwrite it, and the link-tile
     * click handlers read it when they run, not when they are attached.
     */
    private PingxuanDeaBean bean;
    /**
     * Contestant grid adapter over mDatas; recycler() builds a new one on each page-1 refresh.
     */
    private BaseQuickAdapter<PingxuanDeaBean.DataBean.UsersBean, BaseViewHolder> mAdapter;
    /**
     * Contestants in the order the server sent them; the grid shows it and onSearch filters it.
     */
    private List<PingxuanDeaBean.DataBean.UsersBean> mDatas = new ArrayList<PingxuanDeaBean.DataBean.UsersBean>();
    /**
     * currentPage is 0 until the first refresh sets it to 1, and load-more adds 1 to it; themeId
     * is the picture selector style used for previews and the gallery.
     */
    private int currentPage = 0, themeId;
    private Gson gson = new Gson();
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView.LayoutManager mLayoutManager;
    private Drawable mDrawableProgress;
    SearchFragment searchFragment;
    private EditText editText, name, phone, jieshao;
    private Button sousuo, tijiao;
    private WebView webView;
    /**
     * search is sent as the "serch" parameter, pxtext holds the event description, and pingxuanurl
     * is the page showInfo loads into the WebView.
     */
    private String search = "", pxtext = "", pingxuanurl = "";
    private ImageView imageView, ser_img, imgbk, statusimg, imLink1pic, imLink2pic, imLink3pic;
    private TextView start, end, guize, totalcount, peoplecount, visitcount;
    /**
     * id is the event id read from the "url" extra; it is used in every request, the share link,
     * and the contestant detail extras.
     */
    private String id, huodong_id, title, titles, img, url, huodongimg;
    private BaseQuickAdapter<PingxuanDeaBean.DataBean.UsersBean, BaseViewHolder> mAdapter2, mAdapter3;
    private RecyclerView mRecyclerView2, mRecyclerView3;
    private RecyclerView.LayoutManager mLayoutManager2, mLayoutManager3;
    /**
     * 1 until the first reply has filled the header, then 2, so later refreshes and load-mores
     * reload only the lists and leave the header, colour and link tiles alone.
     */
    private int flag = 0;
    /**
     * Opaque ARGB theme colour built from the reply's maincolor; it stays 0 until the first reply
     * sets it.
     */
    private int maincolor = 0;
    private RadioGroup radioGroup;
    private RadioButton rb1, rb2, rb3, rb4, rb5;
    private RecyclerView recyclerView, recyclerView2;

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_pingxuan_details;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    /**
     * Reads the launch extras, wires the views, the WebView, the tabs and both photo grids, and
     * opens on the contestant list; loading starts later in initData.
     */
    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // The "url" extra holds the event id, not a web address; the link tiles in list() start
        // this same activity with a linked event id under that key.
        id = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        img = intent.getStringExtra("img");
        radioGroup = $(R.id.rg);
        radioGroup.setOnCheckedChangeListener(this);
        // Marks the header as not yet filled, so the first successful list() reply populates it.
        flag = 1;
        back = $(R.id.pingxuan_back);
        editText = $(R.id.sousuo);
        sousuo = $(R.id.sousuo_button);
        mRecyclerView = $(R.id.zixun_recycler_view);
        mRecyclerView2 = $(R.id.zixun_recycler_view2);
        mRecyclerView3 = $(R.id.zixun_recycler_view3);
        imageView = $(R.id.ping_image);
        start = $(R.id.ping_start);
        end = $(R.id.ping_end);
        guize = $(R.id.ping_guize);
        totalcount = $(R.id.totalcount);
        peoplecount = $(R.id.peoplecount);
        visitcount = $(R.id.visitcount);
        imgbk = $(R.id.imgbk);
        statusimg = $(R.id.statusimg);
        // Its search callback is attached in initData.
        searchFragment = SearchFragment.newInstance();

        editText.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        // Nested scrolling is turned off on all three lists so they scroll with the refresh layout
        // around them, not on their own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView3.setNestedScrollingEnabled(false);

        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title bar's extra button opens the share sheet.
        back.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedialog();
            }
        });

        imLink1pic = $(R.id.link1pic);
        imLink2pic = $(R.id.link2pic);
        imLink3pic = $(R.id.link3pic);

        webView = (WebView) findViewById(R.id.message_web);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        // DOM storage and JavaScript are on so the event info page can run its scripts.
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE, the info page is fetched from the network on
        // each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Makes the contestant list the visible panel to start.
        showUserList();

        recyclerView = (RecyclerView) $(R.id.recycler);
        recyclerView2 = (RecyclerView) $(R.id.recycler2);
        // Picture selector style shared by the previews below and both gallery launches.
        themeId = R.style.picture_default_style;

        tijiao = $(R.id.xuanshou_button);//提交
        name = $(R.id.xuanshou_name);
        phone = $(R.id.xuanshou_phone);
        jieshao = $(R.id.xuanshou_miaoshu);
        tijiao.setOnClickListener(this);


        // Four-column grids for the two sign-up photo pickers; selectList feeds the first and
        // selectList2 the second.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);


        // Its add button opens the gallery with request code 188, and the result is appended in
        // onActivityResult.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check keeps an empty list from being indexed; the position given is the
                // tapped cell.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // pictureToVideo gives 1, 2 or 3 for image, video or audio, which picks the
                    // preview; any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PingxuanDeACtivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PingxuanDeACtivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PingxuanDeACtivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });


        // Second picker grid; the same as the first, but its gallery uses request code 909 and it
        // fills selectList2.
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(maxSelectNum);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PingxuanDeACtivity.this).themeStyle(themeId).openExternalPreview(position, selectList2);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PingxuanDeACtivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PingxuanDeACtivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });


        // nRg1 points to the same RadioGroup (R.id.rg) as radioGroup.
        nRg1 = (RadioGroup) $(R.id.rg);
        rb1 = $(R.id.rb_1);
        rb2 = $(R.id.rb_2);
        rb3 = $(R.id.rb_3);
        rb4 = $(R.id.rb_4);
        rb5 = $(R.id.rb_5);

    }

    /**
     * Bottom sheet with two share icons; both call TYShareUtils.showShare2 with Wechat.NAME, the
     * event title and image, and a share link built from id.
     */
    private void sharedialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView weChat = (ImageView) view.findViewById(R.id.share_wechat);
        ImageView quan = (ImageView) view.findViewById(R.id.share_quan);
        dialog.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // Measuring with a 0 spec (UNSPECIFIED) gives the sheet's natural height, and that becomes
        // the peek height so the sheet opens showing all of its content.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());
        //微信
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(Wechat.NAME, PingxuanDeACtivity.this, title, AppContext.shareCommonTxt, "http://admin.votecenter.example/share?type=3&id=" + id, img);

            }
        });
        quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(Wechat.NAME, PingxuanDeACtivity.this, title, AppContext.shareCommonTxt, "http://admin.votecenter.example/share?type=3&id=" + id, img);

            }
        });

        dialog.show();
    }

    /**
     * Sets up the three layout managers and the refresh header, then starts the first load;
     * autoRefresh calls onRefresh, which sets page 1 and calls list().
     */
    @Override
    public void initData() {
        mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager3 = new GridLayoutManager(this, 2);

        mRefreshLayout = $(R.id.refreshLayout);

        // The header shows the last update time; the DynamicTimeFormat set after the
        // SimpleDateFormat replaces it.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Page 1 tells list() to rebuild both lists through parseJsonRefresh.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                // Any page after 1 goes to parseJsonMore, which only ends the load-more animation.
                currentPage = currentPage + 1;
                list();

            }
        });
        mRefreshLayout.autoRefresh();

        // A keyword from the search fragment becomes the "serch" parameter, and a new refresh
        // reloads page 1 with it.
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {//搜索的结果
                search = keyword;
                mRefreshLayout.autoRefresh();


            }
        });

    }


    /**
     * Builds the two-column contestant grid over mDatas; called from parseJsonRefresh, so each
     * page-1 reply replaces the adapter.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<PingxuanDeaBean.DataBean.UsersBean, BaseViewHolder>(R.layout.ty_item_xuanshou, mDatas) {
            @Override
            protected void convert(BaseViewHolder holder, final PingxuanDeaBean.DataBean.UsersBean item) {
                // Server avatar paths can hold backslashes; the path goes after the server base
                // and becomes forward slashes, e.g. "upload\a.jpg" becomes ".../upload/a.jpg".
                final String url = ("http://admin.votecenter.example/" + item.getAvatar()).replace("\\", "/");
                ImageView imageView = holder.getView(R.id.xuanshou_image);
                GlideApp.with(PingxuanDeACtivity.this)
                        .load(url)
                        .centerCrop()
                        .error(R.mipmap.erro)
                        .into(imageView);
                // Label reads like "3号 name", with the sort number first; the vote badge and the
                // button take the theme colour.
                holder.setText(R.id.xuanshou_name, item.getSortId() + "号 " + item.getName());
                holder.setText(R.id.xuanshou_piaoshu, " 票数:" + item.vote_num + " ");
                holder.getView(R.id.xuanshou_piaoshu).setBackgroundColor(maincolor);
                holder.getView(R.id.xuanshou_zan).setBackgroundColor(maincolor);


                // In this grid, both the button and the card open the detail screen with the same
                // extras: contestant id, a share sentence, the avatar URL, the event image and the
                // event id.
                holder.setOnClickListener(R.id.xuanshou_zan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = "我是 " + item.getName() + " 编号" + item.getSortId() + "正在参加" + title + "评选活动";
                        Intent intent = new Intent(PingxuanDeACtivity.this, XuanShouDetailsActivity.class);
                        intent.putExtra("id", "" + item.getId());
                        intent.putExtra("title", s);
                        intent.putExtra("img", url);
                        intent.putExtra("huodongimg", huodongimg);
                        intent.putExtra("appraiseid", id);
                        startActivity(intent);
                    }
                });

                holder.setOnClickListener(R.id.xuanshou_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = "我是 " + item.getName() + " 编号" + item.getSortId() + "正在参加" + title + "评选活动";
                        Intent intent = new Intent(PingxuanDeACtivity.this, XuanShouDetailsActivity.class);
                        intent.putExtra("id", "" + item.getId());
                        intent.putExtra("title", s);
                        intent.putExtra("img", url);
                        intent.putExtra("huodongimg", huodongimg);
                        intent.putExtra("appraiseid", id);
                        startActivity(intent);
                    }
                });
            }


        };
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * mDatas2 is a vote-sorted copy for the ranking, and mDatas3 holds the onSearch matches.
     */
    private List<PingxuanDeaBean.DataBean.UsersBean> mDatas2 = new ArrayList<PingxuanDeaBean.DataBean.UsersBean>();
    private List<PingxuanDeaBean.DataBean.UsersBean> mDatas3 = new ArrayList<PingxuanDeaBean.DataBean.UsersBean>();

    /**
     * Builds the vertical ranking list over mDatas2, which parseJsonRefresh has already sorted by
     * votes, highest first.
     */
    private void recycler2() {
        mRecyclerView2.setLayoutManager(mLayoutManager2);
        mAdapter2 = new BaseQuickAdapter<PingxuanDeaBean.DataBean.UsersBean, BaseViewHolder>(R.layout.ty_item_xuanshou2, mDatas2) {


            @Override
            protected void convert(BaseViewHolder holder, final PingxuanDeaBean.DataBean.UsersBean item) {
                final String url = ("http://admin.votecenter.example/" + item.getAvatar());
                String urlpic = url.replace("\\", "/");
                ImageView imageView = holder.getView(R.id.xuanshou_image);
                GlideApp.with(PingxuanDeACtivity.this)
                        .load(urlpic)
                        .centerCrop()
                        .error(R.mipmap.erro)
                        .into(imageView);
                // Rank number = first position in mDatas2 with the same users id, plus one; e.g.
                // with sorted votes 12, 7, 5, the row with 7 votes shows "2".
                for (int i = 0; i < mDatas2.size(); i++) {
                    if (mDatas2.get(i).getUsers_id() == item.getUsers_id()) {
                        holder.setText(R.id.mingci, "" + (i + 1));
                        break;
                    }
                }
                holder.setText(R.id.xuhao, item.getSortId() + "号");
                holder.setText(R.id.name, item.getName());
                holder.setText(R.id.piaoshu, item.vote_num + "票");


            }

        };
        mRecyclerView2.setAdapter(mAdapter2);

    }

    /**
     * Builds the search-result grid over mDatas3; it looks like the main grid, but its button
     * casts a vote instead of opening details.
     */
    private void recycler3() {
        mRecyclerView3.setLayoutManager(mLayoutManager3);
        mAdapter3 = new BaseQuickAdapter<PingxuanDeaBean.DataBean.UsersBean, BaseViewHolder>(R.layout.ty_item_xuanshou, mDatas3) {


            @Override
            protected void convert(BaseViewHolder holder, final PingxuanDeaBean.DataBean.UsersBean item) {
                final String url = ("http://admin.votecenter.example/" + item.getAvatar()).replace("\\", "/");
                ImageView imageView = holder.getView(R.id.xuanshou_image);
                GlideApp.with(PingxuanDeACtivity.this)
                        .load(url)
                        .centerCrop()
                        .error(R.mipmap.erro)
                        .into(imageView);

                holder.setText(R.id.xuanshou_name, item.getSortId() + "号 " + item.getName());
                holder.setText(R.id.xuanshou_piaoshu, " 票数:" + item.vote_num + " ");
                holder.getView(R.id.xuanshou_piaoshu).setBackgroundColor(maincolor);
                holder.getView(R.id.xuanshou_zan).setBackgroundColor(maincolor);


                // Voting needs a logged-in user; otherwise the login picker opens and nothing is
                // sent.
                holder.setOnClickListener(R.id.xuanshou_zan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppContext.getInstance().isLogin()) {
                            UIHelper.showLoginSelectActivity(PingxuanDeACtivity.this);
                        } else {
                            toupiao("" + item.getId());
                        }

                    }
                });
                // Opens details with the contestant id, the share sentence and the avatar only; no
                // event image or event id is passed here.
                holder.setOnClickListener(R.id.xuanshou_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = "我是 " + item.getName() + " 编号" + item.getSortId() + "正在参加" + title + "评选活动";
                        Intent intent = new Intent(PingxuanDeACtivity.this, XuanShouDetailsActivity.class);
                        intent.putExtra("id", "" + item.getId());
                        intent.putExtra("title", s);
                        intent.putExtra("img", url);
                        startActivity(intent);

                    }
                });
            }


        };
        mRecyclerView3.setAdapter(mAdapter3);

    }


    /**
     * Clicks registered with setOnClickListener(this) arrive here: the search button runs the
     * local filter and the sign-up button checks the form.
     */
    @Override
    public void widgetClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.sousuo_button: {
                onSearch();
                break;
            }
            case R.id.xuanshou_button: {
                panduan();
                break;
            }
        }
    }


    /**
     * Posts the event id, page, a page size of 100 and the search term. On success it fills the
     * header once, then hands page 1 to parseJsonRefresh and later pages to parseJsonMore; errors
     * and non-200 codes only stop the refresh animations.
     */
    private void list() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("id", id);
        params.put("page", "" + currentPage);
        // Up to 100 contestants per page.
        params.put("num", "100");
        params.put("serch", search);


        VolleyRequestUtil.RequestPost(this, "http://admin.votecenter.example/appraise", "appraise", params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // The reply is parsed here even though parseJsonRefresh parses it again,
                    // because the header code below needs the appraise data and the code.
                    bean = gson.fromJson(result, PingxuanDeaBean.class);
                    int code = bean.getCode();
                    // The header is filled before the code check, so a reply with a non-200 code
                    // that still carries appraise data will fill it.
                    if (flag == 1) {
                        // The event image URL is kept in huodongimg, so the grid's detail screens
                        // can be passed it later.
                        huodongimg = "http://admin.votecenter.example/" + bean.getData().getAppraise().getPic().replace("\\", "/");
                        Glide.with(PingxuanDeACtivity.this)
                                .load(huodongimg)
                                .into(imageView);

                        TextView title = $(R.id.title);
                        title.setText(bean.getData().getAppraise().getTitle());
                        // Rule text shows the daily vote limit, onedaycount, from the reply.
                        guize.setText("投票规则:每个账号投票期间每天只能投" + bean.getData().getAppraise().onedaycount + "票");
                        totalcount.setText("" + bean.getData().getAppraise().getVote_num());
                        peoplecount.setText("" + bean.getData().getAppraise().getPeople_num());
                        visitcount.setText("" + bean.getData().getAppraise().getRead_num());


                        // Start and end times come from the reply as numbers, turned into strings,
                        // and are formatted by DateUtils.timedate.
                        start.setText("活动开始:" + DateUtils.timedate("" + bean.getData().getAppraise().getStart_time()));
                        end.setText("活动截止:" + DateUtils.timedate("" + bean.getData().getAppraise().getEnd_time()));
                        pxtext = bean.getData().getAppraise().getDescription();
                        pingxuanurl = bean.getData().getAppraise().url;
                        titles = "" + bean.getData().getAppraise().getDescription();
                        huodong_id = bean.getData().getAppraise().getId() + "";

                        // Set here, before the status, link and colour steps, so those steps also
                        // run only on this first reply.
                        flag = 2;


                        // activity_status 0, 1 and any other value each pick one of three status
                        // drawables.
                        if (bean.getData().getAppraise().activity_status == 0) {
                            Glide.with(PingxuanDeACtivity.this)
                                    .load(R.drawable.huodong3).into(statusimg);
                        } else if (bean.getData().getAppraise().activity_status == 1) {
                            Glide.with(PingxuanDeACtivity.this)
                                    .load(R.drawable.huodong2)
                                    .into(statusimg);
                        } else {
                            Glide.with(PingxuanDeACtivity.this)
                                    .load(R.drawable.huodong1)
                                    .into(statusimg);
                        }


                        //链接展示区
                        if (bean.getData().getAppraise().link1 == 0 && bean.getData().getAppraise().link2 == 0 && bean.getData().getAppraise().link3 == 0) {
                            // The link area and its caption are hidden only when link1, link2 and
                            // link3 are all 0; otherwise each tile with a positive id gets an
                            // image and a click handler.
                            $(R.id.linkpicly).setVisibility(View.GONE);
                            $(R.id.linkpicly_txt).setVisibility(View.GONE);
                        } else {
                            $(R.id.linkpicly).setVisibility(View.VISIBLE);
                            $(R.id.linkpicly_txt).setVisibility(View.VISIBLE);
                            // A positive link id opens this same activity for that event, passed
                            // as the "url" extra, which initView reads as the event id.
                            if (bean.getData().getAppraise().link1 > 0) {
                                Glide.with(PingxuanDeACtivity.this).load("http://admin.votecenter.example/" + bean.getData().getAppraise().link1pic)
                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(25)))
                                        .into(imLink1pic);
                                $(R.id.link1pic).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(PingxuanDeACtivity.this, PingxuanDeACtivity.class);
                                        intent.putExtra("url", bean.getData().getAppraise().link1 + "");
                                        intent.putExtra("title", bean.getData().getAppraise().link1title);
                                        intent.putExtra("img", "http://admin.votecenter.example/" + bean.getData().getAppraise().link1img);
                                        startActivity(intent);
                                    }
                                });
                            }
                            if (bean.getData().getAppraise().link2 > 0) {
                                Glide.with(PingxuanDeACtivity.this).load("http://admin.votecenter.example/" + bean.getData().getAppraise().link2pic)
                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(25)))
                                        .into(imLink2pic);
                                $(R.id.link2pic).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(PingxuanDeACtivity.this, PingxuanDeACtivity.class);
                                        intent.putExtra("url", bean.getData().getAppraise().link2 + "");
                                        intent.putExtra("title", bean.getData().getAppraise().link2title);
                                        intent.putExtra("img", "http://admin.votecenter.example/" + bean.getData().getAppraise().link2img);
                                        startActivity(intent);
                                    }
                                });
                            }
                            if (bean.getData().getAppraise().link3 > 0) {
                                Glide.with(PingxuanDeACtivity.this).load("http://admin.votecenter.example/" + bean.getData().getAppraise().link3pic)
                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(25)))
                                        .into(imLink3pic);
                                $(R.id.link3pic).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(PingxuanDeACtivity.this, PingxuanDeACtivity.class);
                                        intent.putExtra("url", bean.getData().getAppraise().link3 + "");
                                        intent.putExtra("title", bean.getData().getAppraise().link3title);
                                        intent.putExtra("img", "http://admin.votecenter.example/" + bean.getData().getAppraise().link3img);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        // Colour comes as "r,g,b"; if it is missing or does not split into exactly
                        // three parts, the fallback 0,255,0 is used.
                        String[] sz = {"0", "255", "0"};
                        if (bean.getData().getAppraise().maincolor != null) {
                            sz = bean.getData().getAppraise().maincolor.split(",");
                            if (sz.length != 3) {
                                sz = new String[]{"0", "255", "0"};
                            }
                        }
                        int red = Integer.parseInt(sz[0]);
                        int green = Integer.parseInt(sz[1]);
                        int blue = Integer.parseInt(sz[2]);
                        // Packs the parts into an opaque ARGB int; e.g. "255,128,0" gives
                        // 0xFF000000 | 0xFF0000 | 0x8000 | 0x00 = 0xFFFF8000.
                        maincolor = 0xff000000 | (red << 16) | (green << 8) | blue;
                        ((TextView) $(R.id.linkpicly_txt)).setTextColor(maincolor);
                        imgbk.setColorFilter(maincolor);
                        rb1.setTextColor(maincolor);
                        // actype 1 shows the second photo grid and its caption; no other value
                        // changes their visibility here.
                        if (bean.getData().getAppraise().actype == 1) {
                            $(R.id.recycler2txt).setVisibility(View.VISIBLE);
                            $(R.id.recycler2).setVisibility(View.VISIBLE);
                        }
                    }
                    // A code other than 200 ends both animations and skips updating the lists.
                    if (code != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        return;
                    }

                    // Only page 1 repopulates the lists.
                    if (currentPage == 1) {
                        parseJsonRefresh(result);
                    } else {
                        parseJsonMore(result);
                    }


                } catch (NullPointerException e) {
                    // A missing part of the reply (null data, appraise or users) ends here, and
                    // both animations are stopped so the spinner does not stay.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            // Network or server failure shows one short toast and stops both animations.
            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();

            }
        });

    }

    /**
     * Later pages are not merged into the lists; this only closes the load-more animation.
     */
    private void parseJsonMore(String result) {
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Fills mDatas in server order and rebuilds the grid, then copies the same users into mDatas2,
     * sorts them by votes and rebuilds the ranking.
     */
    private void parseJsonRefresh(String response) {
        {
            bean = gson.fromJson(response, PingxuanDeaBean.class);
            mDatas.clear();
            mDatas.addAll(bean.getData().getUsers());
            recycler();
            mAdapter.notifyDataSetChanged();


            // A separate list, so sorting for the ranking leaves the grid's server order
            // unchanged.
            mDatas2.clear();
            mDatas2.addAll(bean.getData().getUsers());
            // vote_num is a string, parsed to int for the comparison; a larger count returns -1,
            // so e.g. 5, 12, 7 sorts to 12, 7, 5, and equal counts compare as 0.
            java.util.Collections.sort(mDatas2, new Comparator<PingxuanDeaBean.DataBean.UsersBean>() {
                @Override
                public int compare(PingxuanDeaBean.DataBean.UsersBean fpVo1, PingxuanDeaBean.DataBean.UsersBean fpVo2) {
                    int votes1 = Integer.parseInt(fpVo1.vote_num);
                    int votes2 = Integer.parseInt(fpVo2.vote_num);
                    if (votes1 > votes2) {
                        return -1;
                    }
                    return votes1 == votes2 ? 0 : +1;
                }
            });
            // The ranking adapter is built after the sort, so its rank lookup sees the sorted
            // order.
            recycler2();
            mAdapter2.notifyDataSetChanged();


        }
        mRefreshLayout.finishRefresh();
    }


    /**
     * Casts one vote for a contestant in this event as the logged-in user, also sending
     * AppContext.addressInfo, and shows a toast for the result code found in the reply's data
     * object.
     */
    private void toupiao(String contestantId) {
        String userID = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("users_id", userID);
        params.put("appraises_users_id", contestantId);
        // Location text kept in AppContext is sent with the vote.
        params.put("address", AppContext.addressInfo);

        VolleyRequestUtil.RequestPost(this, "http://admin.votecenter.example/vote", "vote", params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject object = (JsonObject) parser.parse(result);  //创建JsonObject对象
                    // The result code is read from data.code, not from the top level of the reply.
                    JsonObject obj = object.get("data").getAsJsonObject();
                    String code = "" + obj.get("code").getAsString();


                    int errorCode = Integer.parseInt(code);
                    // Codes 0–5, 10 and 11 each show their own message; any other code shows
                    // nothing.
                    switch (errorCode) {
                        case 0:
                            ToastUtil.showSingletonShort("投票成功");
                            break;
                        case 1:
                            ToastUtil.showSingletonShort("投票失败");
                            break;
                        case 2:
                            ToastUtil.showSingletonShort("已投票，请明天再来");
                            break;
                        case 3:
                            ToastUtil.showSingletonShort("超过每天投票次数，请明天再来");
                            break;
                        case 4:
                            ToastUtil.showSingletonShort("未找到该参赛人员");
                            break;
                        case 5:
                            ToastUtil.showSingletonShort("未知错误");
                            break;
                        case 10:
                            ToastUtil.showSingletonShort("活动未开始");
                            break;
                        case 11:
                            ToastUtil.showSingletonShort("活动已结束");
                            break;
                        default:
                            break;
                    }


                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onMyError(VolleyError error) {


            }
        });

    }


    /**
     * Makes all five tab labels black, then tints the chosen tab with the theme colour and shows
     * its panel; both refresh animations are stopped first.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        // Resetting all five first means exactly one tab is tinted after a switch.
        rb1.setTextColor(Color.BLACK);
        rb2.setTextColor(Color.BLACK);
        rb3.setTextColor(Color.BLACK);
        rb4.setTextColor(Color.BLACK);
        rb5.setTextColor(Color.BLACK);
        switch (i) {
            case R.id.rb_1:
                rb1.setTextColor(maincolor);
                showUserList();
                break;
            case R.id.rb_2:
                rb2.setTextColor(maincolor);
                showInfo();
                break;
            case R.id.rb_3:
                rb3.setTextColor(maincolor);
                showRank();
                break;
            case R.id.rb_4:
                rb4.setTextColor(maincolor);
                showBaoMing();
                break;
            case R.id.rb_5:
                rb5.setTextColor(maincolor);
                showSearch();
                break;
        }
    }

    /**
     * Each show* method sets VISIBLE on one panel and GONE on the others, so only one panel shows
     * at a time.
     */
    private void showUserList() {
        $(R.id.zixun_recycler_view).setVisibility(View.VISIBLE);
        $(R.id.message_web).setVisibility(View.GONE);
        $(R.id.zixun_recycler_view2).setVisibility(View.GONE);
        $(R.id.baomingui).setVisibility(View.GONE);
        $(R.id.searchui).setVisibility(View.GONE);
    }

    /**
     * The info page is reloaded from pingxuanurl on each visit to this tab; it is empty until the
     * first reply sets it.
     */
    private void showInfo() {
        $(R.id.zixun_recycler_view).setVisibility(View.GONE);
        $(R.id.message_web).setVisibility(View.VISIBLE);
        $(R.id.zixun_recycler_view2).setVisibility(View.GONE);
        $(R.id.baomingui).setVisibility(View.GONE);
        $(R.id.searchui).setVisibility(View.GONE);
        webView.loadUrl(pingxuanurl);
    }

    /**
     * Ranking panel; its data is already sorted and bound by parseJsonRefresh.
     */
    private void showRank() {
        $(R.id.zixun_recycler_view).setVisibility(View.GONE);
        $(R.id.message_web).setVisibility(View.GONE);
        $(R.id.zixun_recycler_view2).setVisibility(View.VISIBLE);
        $(R.id.baomingui).setVisibility(View.GONE);
        $(R.id.searchui).setVisibility(View.GONE);

    }

    /**
     * Sign-up needs login; when logged out, the login picker opens and the visible panel stays as
     * it was.
     */
    private void showBaoMing() {
        if (AppContext.getInstance().isLogin()) {
            $(R.id.zixun_recycler_view).setVisibility(View.GONE);
            $(R.id.message_web).setVisibility(View.GONE);
            $(R.id.zixun_recycler_view2).setVisibility(View.GONE);
            $(R.id.baomingui).setVisibility(View.VISIBLE);
            $(R.id.searchui).setVisibility(View.GONE);
        } else {
            UIHelper.showLoginSelectActivity(PingxuanDeACtivity.this);

        }


    }

    /**
     * Search panel; results fill only after the search button runs onSearch.
     */
    private void showSearch() {
        $(R.id.zixun_recycler_view).setVisibility(View.GONE);
        $(R.id.message_web).setVisibility(View.GONE);
        $(R.id.zixun_recycler_view2).setVisibility(View.GONE);
        $(R.id.baomingui).setVisibility(View.GONE);
        $(R.id.searchui).setVisibility(View.VISIBLE);

    }


    /**
     * Sends "tel" links and URLs whose last ":" is followed directly by 808 and then the last "/"
     * to another app through ACTION_VIEW, and lets the WebView load all other URLs.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after starting the intent stops the WebView from loading the URL
            // itself.
            if (url.trim().startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (url.lastIndexOf(":") < url.lastIndexOf("/") && url.substring(url.lastIndexOf(":") + 1, url.lastIndexOf("/")).equals("808")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                // false lets the WebView load the page itself.
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


    }

    /**
     * Accepts 11 digits starting with 1 then 3, 5, 7 or 8; e.g. "13812345678" passes and
     * "12812345678" fails, and telePhoneNumber below also returns false for null.
     */
    private static final String telephoneRegex = "^1[3578][0-9]{9}$";

    //    输入为空判断
    private boolean telePhoneNumber(String number) {
        if (number == null) {
            return false;
        } else {
            //            手机号格式判断
            if (!number.matches(telephoneRegex)) {
                return false;
            }
        }
        return true;
    }

    /**
     * onReceive is empty, so this receiver reacts to nothing it receives.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Checks the sign-up form in order: name, phone present, phone format, description; the first
     * failure shows a toast and stops, and only a complete form reaches fabupi.
     */
    private void panduan() {

        if (TextUtils.isEmpty(name.getText())) {
            ToastUtil.showSingletonShort("请填写名字");
            return;
        }
        if (TextUtils.isEmpty(phone.getText())) {
            ToastUtil.showSingletonShort("请填写手机号");
            return;
        }
        // The phone is trimmed before the format check, but fabupi sends the untrimmed text.
        if (!telePhoneNumber(phone.getText().toString().trim())) {
            ToastUtil.showSingletonShort("手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(jieshao.getText())) {
            ToastUtil.showSingletonShort("请填写描述");
            return;
        }
        fabupi();
    }

    /**
     * Sends the sign-up as a multipart POST with user id, event id, name, phone, description and
     * the compressed files from both photo grids, and shows the server's message on reply.
     */
    private void fabupi() {
        String userID = AppContext.getInstance().getLoginUid();
        MultipartRequest multipartRequest = new MultipartRequest("http://admin.votecenter.example/add_appraise_user", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.getString("message");
                    Toast.makeText(PingxuanDeACtivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The "com.abc.baoming" broadcast is sent after any reply, even one whose JSON
                // could not be parsed.
                Intent intent = new Intent("com.abc.baoming");
                sendBroadcast(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PingxuanDeACtivity.this,"报名失败",Toast.LENGTH_SHORT).show();
            }
        }
        );
        multipartRequest.addHeader("header-name", "value");
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();


        // userID comes from getLoginUid; showBaoMing only opens this form for a logged-in user.
        multipartEntity.addStringPart("users_id", userID);
        multipartEntity.addStringPart("appraises_id", id);
        multipartEntity.addStringPart("name", name.getText() + "");
        multipartEntity.addStringPart("phone", phone.getText() + "");
        multipartEntity.addStringPart("description", jieshao.getText() + "");

        // Compressed copies are sent, since the gallery is opened with compress(true); files go
        // under "image[ ]" with names "imag10", "imag11", and so on.
        for (int i = 0; i < selectList.size(); i++) {
            File file = new File(selectList.get(i).getCompressPath());
            multipartEntity.addFilePart("image[ ]", file, "imag1" + i);
        }

        // Second grid's files go under "image2[ ]" with names "imag20", "imag21", and so on.
        for (int i = 0; i < selectList2.size(); i++) {
            File file = new File(selectList2.get(i).getCompressPath());
            multipartEntity.addFilePart("image2[ ]", file, "imag2" + i);
        }

        // Queues the request with the tag "100005".
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100005");


    }

    /**
     * Adds gallery picks to the grid that asked for them (188 for the first grid, 909 for the
     * second), stopping when that grid holds maxSelectNum items; cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case 188:
                    //图片选择回调
                    List<LocalMedia> images = new ArrayList<>();
                    images = PictureSelector.obtainMultipleResult(data);
                    // The cap applies to the total held, e.g. 7 held plus 4 picked adds only 2,
                    // making 9.
                    for (int i = 0; i < images.size() && selectList.size() < maxSelectNum; i++) {
                        selectList.add(images.get(i));
                    }

                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;


                // Result for the second grid, capped the same way.
                case 909:
                    List<LocalMedia> images2 = new ArrayList<>();
                    images2 = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < images2.size() && selectList2.size() < maxSelectNum; i++) {
                        selectList2.add(images2.get(i));
                    }

                    adapter2.setList(selectList2);
                    adapter2.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Opens the gallery for images only, up to maxSelectNum picks in multi-select mode (2), with
     * the camera allowed and compression on, and returns under code 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(PingxuanDeACtivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .minimumCompressSize(100)
                    .compress(true)//是否压缩
                    .synOrAsy(true)//压缩是否同步还是异步
                    .forResult(188);
        }
    };
    /**
     * Same gallery setup, but it returns under 909 so onActivityResult fills selectList2.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(PingxuanDeACtivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .minimumCompressSize(100)
                    .compress(true)//是否压缩
                    .synOrAsy(true)//压缩是否同步还是异步
                    .forResult(909);
        }
    };

    /**
     * adapter shows selectList and adapter2 shows selectList2; both are given the same list
     * objects the form later uploads.
     */
    private GridImageAdapter adapter, adapter2;
    /**
     * Picked media for the two grids; they keep what was picked and only grow through
     * onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>(), selectList2 = new ArrayList<>();
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Limit per grid, used both by the gallery and by onActivityResult's append loop.
     */
    private int maxSelectNum = 9;


    /**
     * Filters the loaded contestants locally, with no request, and shows the matches in the search
     * grid; empty input only shows a toast.
     */
    private void onSearch() {
        if (TextUtils.isEmpty(editText.getText())) {
            ToastUtil.showSingletonShort("请填写名字或编号");
            return;
        }
        mDatas3.clear();
        // Matching is a case-sensitive substring test on getName() only, over the rows loaded so
        // far.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getName().contains(editText.getText())) {
                mDatas3.add(mDatas.get(i));
            }
        }
        recycler3();
    }


    /**
     * BaseActivity hook; nothing happens here, since loading starts in initData.
     */
    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Same RadioGroup as radioGroup, set again in initView.
     */
    private RadioGroup nRg1;


}
