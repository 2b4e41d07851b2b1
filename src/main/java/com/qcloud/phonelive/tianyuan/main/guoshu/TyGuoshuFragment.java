/*
 * Shows a paged, pull-to-refresh list of forum posts for one category, or a second per-user list
 * when sign is 2, with an image banner above the list and up to two preview comments under each
 * post. A refresh or load-more sets currentPage and calls list() or shoucang(). Their responses
 * pass through parseJsonRefresh or parseJsonMore into mDatas, which recycler() binds to a fresh
 * adapter. Binding a row records its comment view in explist, and once enough rows are recorded
 * getZDPL fetches comments one post at a time, dropping each id as it finishes. Every reload goes
 * through lazyLoad, which does nothing until initView has run and the fragment is visible.
 */
package com.qcloud.phonelive.tianyuan.main.guoshu;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.MyBaseQuickAdapter;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.LunBoBean;
import com.qcloud.phonelive.tianyuan.bean.WentiBean;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.TyTiwenActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.CommentExpandAdapter;
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.CommentBean;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.CommentDetailBean;
import com.qcloud.phonelive.tianyuan.view.CommentExpandableListView;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TyGuoshuFragment extends BaseFragment {
    /**
     * Replaced with a new adapter on every recycler() call; the parse methods notify whichever
     * instance is current.
     */
    private BaseQuickAdapter<WentiBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter: a refresh clears and refills it, a load-more appends
     * to it.
     */
    private List<WentiBean.DataBean> mDatas = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private ImageView back, search_ima;
    private TextView week, fabu;
    /**
     * Page number sent to the server, counted from 1 by the refresh listener. If load-more asks
     * for page 3 and gets no rows, parseJsonMore steps it back to 2, so the next load-more asks
     * for page 3 again.
     */
    private int currentPage = 0;
    private SearchFragment searchFragment;
    /**
     * Set in initView; until then lazyLoad ignores calls, because the refresh layout it drives is
     * not looked up yet.
     */
    protected boolean isCreated = false;
    /**
     * Holds whichever list response was parsed last; list(), shoucang() and the parse methods all
     * overwrite it.
     */
    private WentiBean bean;
    private LunBoBean lunBoBean;
    Gson gson = new Gson();
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Identity labels indexed by identity minus one, so identity 1 picks the first label and 4 the
     * last.
     */
    private String[] dengji = new String[]{"农友", "农技达人", "农资店", "专家"};
    private ConvenientBanner convenientBanner;//广告栏控件
    private List<String> networkImages;
    private String[] images = {};
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2};
    private int firstloadlunbo = 1;
    /**
     * Item id to that row's comment list view, for rows whose comments are not loaded yet; getZDPL
     * removes each entry once its request ends.
     */
    private Map<String, CommentExpandableListView> explist = new HashMap<>();
    /**
     * Used both as the page size for list() and as the number of queued rows that starts the
     * comment fetch.
     */
    private int countInPage = 5;
    private Dialog dialog;
    private String userid;
    /**
     * cat comes from the "flag" argument; search holds the last keyword from the search dialog and
     * is sent with each list() request.
     */
    private String cat = "", search = "";
    /**
     * Chooses the request: 0 calls list(), 2 calls shoucang(), any other value makes refresh and
     * load-more send nothing. Read with getInt, which gives 0 when the key is absent, as it is for
     * instances made by newInstance.
     */
    private int sign = 0;

    /**
     * Only "flag" is put into the arguments, which initView later reads back as cat.
     */
    public static TyGuoshuFragment newInstance(String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        TyGuoshuFragment fragment = new TyGuoshuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Parses the response again, swaps the whole contents of mDatas, rebuilds the adapter through
     * recycler() and ends the refresh indicator.
     */
    private void parseJsonRefresh(String json) {
        bean = gson.fromJson(json, WentiBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends the next page. An empty page shows a toast and moves currentPage back one, so that
     * page is asked for again next time.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, WentiBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initView() {
        isCreated = true;
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        // Arguments must be set before initView runs, as newInstance does; getArguments() is used
        // without a null check.
        cat = getArguments().getString("flag");
        sign = getArguments().getInt("sign");
        search_ima = (ImageView) find(R.id.ty_gaochan_search);
        convenientBanner = (ConvenientBanner) find(R.id.convenientBanner);
        if (sign == 2) {
            search_ima.setVisibility(View.GONE);
        } else {
            // The banner is made visible in every mode except sign 2.
            convenientBanner.setVisibility(View.VISIBLE);
        }
        search_ima.setVisibility(View.GONE);
        // Turns off nested scrolling for the list so scroll gestures are left to its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        search_ima.setOnClickListener(this);
        // Created here because initData registers its listener, so initView has to run before
        // initData.
        searchFragment = SearchFragment.newInstance();
    }


    @Override
    protected void initData() {
        // Made once and reused: each recycler() call sets this same layout manager on the list
        // again.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // Seeds the header's last-update time with the current moment.
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));//上次刷新时间
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Called after the SimpleDateFormat call, so the DynamicTimeFormat pattern is the one left
        // on the header.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every refresh starts again from page 1, which the success handlers read to pick
                // parseJsonRefresh over parseJsonMore.
                currentPage = 1;
                if (sign == 0) {
                    list();
                } else if (sign == 2) {
                    shoucang();
                }
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request; parseJsonMore undoes the step when the page
                // comes back empty.
                currentPage++;
                if (sign == 0) {
                    list();
                } else if (sign == 2) {
                    shoucang();
                }
            }
        });
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // Keeps the keyword for list() and reloads from page 1 through lazyLoad.
                search = keyword;
                lazyLoad();
            }
        });
        // First load once views and listeners are in place; skipped if the fragment is not visible
        // yet.
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the host activity in onCreate and removed in onDestroy; any broadcast with
        // this action refreshes the list.
        IntentFilter intentFilter = new IntentFilter("com.abc.zhenduan");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // An unregister failure, such as the receiver no longer being registered, is swallowed
            // so destruction goes on.
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lazyLoad();
        }
    };

    private void lazyLoad() {
        // isVisible comes from the base class; both flags must be true before the refresh layout
        // is touched.
        if (!isCreated || !isVisible) {
            return;
        }
        // Starts the refresh animation, which fires the refresh listener above and so the page-1
        // request.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Builds a new adapter over mDatas on every refresh; rows that are bound add themselves to
     * explist and can start the comment fetch.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new MyBaseQuickAdapter<WentiBean.DataBean, BaseViewHolder>(R.layout.ty_item_wenti_inmain,
                mDatas) {

            @Override
            protected void convert(BaseViewHolder helper, final WentiBean.DataBean item) {
                // Hidden first because row views are recycled; it is shown again only when the
                // logged-in uid equals the post's user id, both compared as strings.
                Button wenda_delete = helper.getView(R.id.wenda_delete);
                wenda_delete.setVisibility(View.GONE);
                if (AppContext.getInstance().isLogin()) {
                    if (AppContext.getInstance().getLoginUid().equals("" + item.getUsers_id())) {
                        wenda_delete.setVisibility(View.VISIBLE);
                    }
                }
                wenda_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete result goes to the shared callback field, which refreshes the
                        // list on code 200.
                        PhoneLiveApi.delete_mess(item.getId() + "", callback);
                    }
                });
                TextView ty_item_zhen_dengji = helper.getView(R.id.ty_item_zhen_dengji);
                // identity is one-based here as well, so it has to be at least 1 for both lookups
                // in this method.
                ty_item_zhen_dengji.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                CircleImageView item_head = helper.getView(R.id.ty_item_zhenduan_head);
                NineGridTestLayout l_pictures = helper.getView(R.id.l_pictures);
                // Backslashes in the avatar path become forward slashes before Glide loads it; a
                // failed load shows the error image.
                String URL = ("" + item.getAvatar()).replace("\\", "/");

                GlideApp.with(getActivity()).load(URL).error(R.mipmap.erro).into(item_head);

                helper.setText(R.id.ty_item_zhen_name, item.getNickname() + "");
                helper.setText(R.id.ty_item_zhen_text, item.getContent() + "");
                helper.setText(R.id.ty_item_zhen_place, "(" + item.getArea() + ")");
                helper.setText(R.id.ty_zhen_ping_text, item.getComment_num() + "评论");
                helper.setText(R.id.ty_item_zhen_dengji, dengji[item.getIdentity() - 1] + "/" + item.getIdentity_grade());
                GridView ty_item_zhen_grid = helper.getView(R.id.ty_item_zhen_grid);
                List<String> sListData = new ArrayList<>();
                // Prefixes each picture path with the server host and turns backslashes into
                // slashes; an item with no pictures gives an empty list.
                for (int i = 0; i < item.getPic().size(); i++) {
                    String file = "http://admin.farmforum.example/" + item.getPic().get(i);
                    file = file.replace("\\", "/");
                    Uri uri = Uri.parse(file);
                    sListData.add("" + uri);
                }
                l_pictures.setListener(new OnItemPictureClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int itemPosition, int imagePosition, String imageUrl, List<String> urlList, ImageView imageView) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        // The preview screen gets the full URL list plus the row and picture
                        // positions that were tapped.
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, itemPosition);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, imagePosition);

                        // Starts the preview with a shared-element transition on the tapped image,
                        // using its transition name; this needs API 21, hence the annotation.
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(getActivity(), imageView,
                                        imageView.getTransitionName());

                        startActivity(intent, options.toBundle());
                    }
                });

                // The row position is stored so picture taps can report which row they came from.
                l_pictures.setItemPosition(helper.getAdapterPosition());
                l_pictures.setSpacing(5);
                l_pictures.setUrlList(sListData);
                helper.setText(R.id.ty_item_zhonglei, item.getCat_name());
                // The item's times value is used as an index into a static list, so it must be a
                // valid position in that list.
                helper.setText(R.id.ty_item_dingzhi, TyTiwenActivity.datasetListY.get(item.getTimes()));
                helper.setText(R.id.ty_item_time, DateUtils.timedate("" + item.getCreate_time()));
                // A tap on the row or on its comment count both open the same detail screen for
                // this post id.
                helper.setOnClickListener(R.id.rl_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startZDA(item.getId() + "");
                    }
                });
                helper.setOnClickListener(R.id.ty_zhen_ping_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startZDA(item.getId() + "");
                    }
                });
                helper.setOnClickListener(R.id.item_zhuanfa, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first picture becomes the share image, or null when the post has
                        // none.
                        sharedialog("" + item.getId(), item.getContent(), sListData.isEmpty() ? null : sListData.get(0));
                    }
                });
                // Queues this row's comment view under its id; a later bind of the same id
                // replaces the view stored for it.
                explist.put(item.getId() + "", (CommentExpandableListView) helper.getView(R.id.detail_page_lv_comment));

                // Starts the comment fetch once five rows are queued or the last row in mDatas is
                // bound. For example, a refresh returning 3 posts reaches the fetch when the third
                // post, the last one, binds.
                if (explist.size() >= countInPage || mDatas.indexOf(item) == mDatas.size() - 1) {
                    getZDPL();//评论
                }
            }
        });

    }

    /**
     * Opens the detail screen for the post id, with fixed extras marking the request as coming
     * from this list.
     */
    private void startZDA(String flag) {
        Intent intent = new Intent(getActivity(), ZhenduanMessageActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("showSave", "1");
        intent.putExtra("guoshu", "1");
        intent.putExtra("msg_type", "guoshu");
        startActivity(intent);
    }

    /**
     * Builds a bottom-sheet share dialog with two targets that share the same text, link and
     * image.
     */
    private void sharedialog(String id, String txt, String img) {
        dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog, null);
        ImageView share_wechat = view.findViewById(R.id.share_wechat);
        ImageView share_quan = view.findViewById(R.id.share_quan);
        dialog.setContentView(view);
        // measure(0, 0) measures with an unspecified size, so the peek height equals the content's
        // full natural height and the sheet opens fully shown.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());

        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the post text, the common share text, a link built from the post id and
                // the optional image to the target named by Wechat.NAME; the next listener uses
                // WechatMoments.NAME.
                TYShareUtils.showShare2(Wechat.NAME, getActivity(), txt, AppContext.shareCommonTxt,
                        "http://admin.farmforum.example/share?type=6&id=" + id, img);
            }
        });
        share_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(WechatMoments.NAME, getActivity(), txt, AppContext.shareCommonTxt,
                        "http://admin.farmforum.example/share?type=6&id=" + id, img);
            }
        });
        dialog.show();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Only the search icon is handled; it opens the search dialog, whose keyword callback
            // reloads the list.
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    private void list() {
        // Queued comment views are dropped before each list request, so only rows bound after this
        // call fetch their comments.
        explist.clear();
        String id = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        // The fixed module value, the category, the keyword, the page, the page size of
        // countInPage and the login uid are sent as form fields.
        map.put("module", "11");
        map.put("cat", cat);
        map.put("serch", search);
        map.put("page", currentPage + "");
        map.put("num", String.valueOf(countInPage));
        map.put("users_id", id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/forums", "tian_forums5",
                map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // Reloads the banner on every successful response, before the body is
                        // checked.
                        luobo();
                        try {
                            bean = gson.fromJson(result, WentiBean.class);
                            // Only code 200 reaches the parse methods; any other code just stops
                            // both refresh indicators.
                            if (bean.getCode() == 200) {
                                if (currentPage == 1) {
                                    parseJsonRefresh(result);
                                } else {
                                    parseJsonMore(result);
                                }
                            } else {
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On a network error a toast is shown and both indicators stop, so the
                        // user can pull again.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Same flow as list() but with cat as the module field, a fixed page size of 10 and no
     * keyword; it does not reload the banner.
     */
    private void shoucang() {
        String id = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("module", cat);
        map.put("page", currentPage + "");
        map.put("num", "10");
        map.put("users_id", id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/my_zans", "my_zans",
                map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            bean = gson.fromJson(result, WentiBean.class);
                            if (bean.getCode() == 200) {
                                if (currentPage == 1) {
                                    parseJsonRefresh(result);
                                } else {
                                    parseJsonMore(result);
                                }
                            } else {
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Asks for the banner images and builds full URLs by prefixing the server host to each path,
     * then hands them to lunboview.
     */
    private void luobo() {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("interface", "4");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/carousel", "carousel",
                map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            lunBoBean = gson.fromJson(result, LunBoBean.class);
                            // The array is sized to the response, so an empty data list gives a
                            // banner with no pages.
                            images = new String[lunBoBean.getData().size()];
                            for (int i = 0; i < lunBoBean.getData().size(); i++) {
                                images[i] = "http://admin.farmforum.example/" + lunBoBean.getData().get(i).getUrl();
                            }
                            // Any exception while parsing or building the URLs is caught and
                            // logged, which leaves the banner as it was.
                            lunboview(lunBoBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    private void lunboview(final LunBoBean bea) {
        // Arrays.asList wraps the images array in a fixed-size list backed by that array.
        networkImages = Arrays.asList(images);

        // Shows the page indicator using the two drawables in indicator, lets the user swipe, and
        // turns pages automatically every 2000 milliseconds.
        convenientBanner.setPointViewVisible(true) //设置指示器是否可见
                .setPageIndicator(indicator);
        //设置是否允许手动滚动
        convenientBanner.setManualPageable(true);
        //开始自动翻页
        convenientBanner.startTurning(2000);
        convenientBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, networkImages);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes the same response the URLs were built from, so page
                // positions and data entries line up.
                UIHelper.onClickBanner(getActivity(), bea.getData().get(position).getModule());
            }
        });
    }

    /******加载评论***Comment******/
    private void getZDPL() {
        if (explist.size() <= 0) {
            return;
        }
        Set<String> keys = explist.keySet();
        Iterator<String> its = keys.iterator();
        // Only one id is requested per call; the request's callbacks remove that id and call back
        // here, so the rows are handled one after another. Which id comes first follows HashMap
        // order, not binding order.
        if (its.hasNext()) {
            getZDPL(its.next());
        }
    }

    /**
     * Asks for the first two comments of one post and shows them in that post's queued view.
     */
    private void getZDPL(final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("page", "1");
        map.put("num", "2");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/get_forum_comment", "get_forum_comment",
                map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            CommentBean plbean = gson.fromJson(result, CommentBean.class);
                            // On a non-200 code the id stays queued and no further call is made,
                            // so the chain stops at this post.
                            if (plbean.getCode() == 200) {
                                List<CommentDetailBean> comments = new ArrayList<>();
                                comments.clear();
                                comments.addAll(plbean.getData());
                                // The view is looked up when the response arrives, so it is the
                                // one stored under this id at that time.
                                CommentExpandableListView edata = explist.get(id);
                                edata.setGroupIndicator(null);
                                CommentExpandAdapter adapter = new CommentExpandAdapter(getActivity(), comments);
                                edata.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Removing the id before the next call is what moves the chain
                                // forward; otherwise the same id would be picked again.
                                explist.remove(id);
                                getZDPL();//通过递归，进行下一条的评论添加
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On a network error the post is skipped without comments and the chain
                        // moves on to the next id.
                        explist.remove(id);
                        getZDPL();
                    }
                });
    }

    /**
     * Shared by every row's delete button.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject info = new JSONObject(response);
                int code = info.optInt("code");
                // Only code 200 shows a success toast and refreshes; any other code is ignored and
                // a response that is not JSON is only logged.
                if (code == 200) {
                    ToastUtil.showSingletonShort("删除成功");
                    // Starts the refresh listener, so the list reloads from page 1 without the
                    // deleted post.
                    mRefreshLayout.autoRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Banner page holder: each holder keeps the single ImageView it created and loads its page's
     * URL into it.
     */
    public class NetImageLoadHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView image_lv;

        @Override
        public ImageView createView(Context context) {
            //你可以通过layout文件来创建，不一定是Image，任何控件都可以进行翻页
            image_lv = new ImageView(context);
            // FIT_XY stretches the image to fill the page in both directions, ignoring its aspect
            // ratio.
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide loads the page's URL into the view made by createView, so createView must run
            // first.
            Glide.with(context).load(data).into(image_lv);
        }
    }
}
