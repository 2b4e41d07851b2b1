/*
 * Shows a paged, pull-to-refresh feed of forum question posts with a rotating banner above it. The
 * "sign" argument picks the source: 0 loads the general post list through list() and 2 loads the
 * user's my_zans list through shoucang(). Each refresh resets to page 1, and each load-more asks
 * for the next page; replies pass to parseJsonRefresh or parseJsonMore, which update the shared
 * mDatas list and the adapter. Binding a row stores its comment view in explist, and getZDPL then
 * fetches each post's first two comments one request at a time. Searching, a matching broadcast,
 * becoming visible and a successful delete all reload through lazyLoad or autoRefresh.
 */
package com.qcloud.phonelive.tianyuan.module.news;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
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
import com.qcloud.phonelive.tianyuan.main.user.HeNongziActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.CommentExpandAdapter;
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanActivity;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TyWentiFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;//经典刷新头
    private Drawable mDrawableProgress;//指针图片
    private List<WentiBean.DataBean> mDatas = new ArrayList<WentiBean.DataBean>();
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Page number sent to the server. It starts at 0, each refresh sets it to 1 and each load-more
     * adds 1; failed or empty load-mores step it back.
     */
    private int currentPage = 0;
    protected boolean isCreated = false;
    private MyBaseQuickAdapter<WentiBean.DataBean, BaseViewHolder> mAdapter;
    Gson gson = new Gson();
    private WentiBean bean;
    private String cat = "";
    private String search = "";
    private TextView week;
    private String userid;
    private TextView fabu;
    /**
     * Chooses the data source: 0 uses list() and 2 uses shoucang(). Any other value makes refresh
     * and load-more request nothing. It is read with getInt, so it is 0 when the argument was
     * never put, as newInstance does.
     */
    private int sign = 0;
    private LunBoBean lunBoBean;
    /**
     * Label per user identity, indexed by identity minus one, so identity values are expected in
     * 1..4; identity 3 gives the third label.
     */
    private String[] dengji = new String[]{"农友", "农技达人", "农资店", "专家"};
    private Dialog dialog;//分享使用
    private ImageView search_ima;
    private ImageView back;
    private ConvenientBanner convenientBanner;
    private String[] images = new String[]{};
    private List<String> networkImages;
    private int[] indicator = new int[]{
            R.mipmap.dian1, R.mipmap.dian2
    };
    private SearchFragment searchFragment;
    private int firstloadlunbo = 1;
    /**
     * Post id to that row's comment list view, queued until its comments are fetched. getZDPL
     * drains it one entry per request, and list() clears it before each page request.
     */
    private Map<String, CommentExpandableListView> explist = new HashMap<>();
    /**
     * Page size for list(), and also the number of queued comment views that starts the
     * comment-fetch chain.
     */
    private int countInPage = 5;

    /**
     * The flag becomes the cat filter in initView; it is sent as cat by list() and as module by
     * shoucang().
     */
    public static TyWentiFragment newInstance(String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        TyWentiFragment newsFragment = new TyWentiFragment();
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    protected void initView() {
        // Marks views as ready so lazyLoad may trigger a refresh; before this point lazyLoad
        // returns without doing anything.
        isCreated = true;
        mRecyclerView = find(R.id.zixun_recycler_view);
        cat = getArguments().getString("flag");
        sign = getArguments().getInt("sign");
        search_ima = find(R.id.ty_gaochan_search);
        convenientBanner = find(R.id.convenientBanner);
        // With sign 2 the search icon is hidden; for every other sign the banner is made visible.
        if (sign == 2) {
            search_ima.setVisibility(View.GONE);
        } else {
            convenientBanner.setVisibility(View.VISIBLE);
        }
        search_ima.setVisibility(View.GONE);
        mRecyclerView.setNestedScrollingEnabled(false);
        search_ima.setOnClickListener(this);
        searchFragment = SearchFragment.newInstance();
        // Resets a static flag shared with TyZhenduanActivity; onHiddenChanged resets it again
        // each time this fragment is shown.
        TyZhenduanActivity.status = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TyZhenduanActivity.status = 0;
        }
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This second setTimeFormat call replaces the SimpleDateFormat set on the line before it,
        // so the header uses the dynamic format.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, which makes the reply handler take the
                // replace-all path in parseJsonRefresh.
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
                // The page is raised before the request is sent; the reply handlers lower it again
                // if the server returns nothing or an error.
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
                // The keyword stays in the field and is sent as the search term in every later
                // list() request until another search replaces it.
                search = keyword;
                lazyLoad();
            }
        });
        // Runs after both refresh listeners are installed, because autoRefresh in lazyLoad fires
        // onRefresh, which is what starts the first request.
        lazyLoad();
    }

    /**
     * Handles a page-1 reply: replaces all rows, toggles the empty view, and rebuilds the adapter
     * through recycler(). parseJsonMore needs that adapter, so a refresh must succeed before any
     * load-more can work.
     */
    private void parseJsonRefresh(String s) {
        bean = gson.fromJson(s, WentiBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        if (mDatas.size() > 0) {
            find(R.id.hasno).setVisibility(View.GONE);
        } else {
            find(R.id.hasno).setVisibility(View.VISIBLE);
        }
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String s) {
        bean = gson.fromJson(s, WentiBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty page means no more data, so the page number returns to the last page that
            // had rows. For example, if page 3 comes back empty, currentPage goes back to 2 and
            // the next load-more asks for page 3 again.
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Builds a fresh bottom-sheet share dialog for one post. Both buttons pass the post text, the
     * common share text, a share link built from the post id, and the image URL, which may be
     * null, to TYShareUtils.showShare2.
     */
    private void sharedialog(final String id, final String content, final String imgurl) {
        dialog = new BottomSheetDialog(getActivity());
        View shareview = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog, null);
        ImageView share_wechat = (ImageView) shareview.findViewById(R.id.share_wechat);
        ImageView share_quan = (ImageView) shareview.findViewById(R.id.share_quan);
        dialog.setContentView(shareview);//设置主体view
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) shareview.getParent());
        // Measuring with 0 specs (unspecified) gives the layout's natural height; using it as the
        // peek height makes the sheet open showing all of its content.
        shareview.measure(0, 0);
        mDialogBehavior.setPeekHeight(shareview.getMeasuredHeight());
        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(Wechat.NAME, getActivity(), content, AppContext.shareCommonTxt, "http://api.farmforum.example/share?type=6&id=" + id, imgurl);
            }
        });
        share_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the button above, but targets WechatMoments.NAME instead of
                // Wechat.NAME.
                TYShareUtils.showShare2(WechatMoments.NAME, getActivity(), content, AppContext.shareCommonTxt, "http://api.farmforum.example/share?type=6&id=" + id, imgurl);
            }
        });
        dialog.show();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads each time the fragment becomes visible; lazyLoad ignores the call until initView
        // has run.
        lazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter mfilter = new IntentFilter("com.abc.zhenduan");
        // The receiver is registered with the host activity here and removed in onDestroy, so
        // broadcasts reload the list for the whole fragment lifetime.
        getActivity().registerReceiver(broadcastReceiver, mfilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, and any exception here is
        // swallowed so onDestroy finishes quietly.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // Both flags are needed: isCreated ensures mRefreshLayout exists, and the inherited
        // isVisible avoids loading while the fragment is off screen.
        if (!isCreated || !isVisible) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the action com.abc.zhenduan reloads page 1, if the fragment is
            // created and visible.
            lazyLoad();
        }
    };

    /**
     * Installs a new adapter over the shared mDatas list on each page-1 reply, so later appends to
     * mDatas only need notifyDataSetChanged.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyBaseQuickAdapter<WentiBean.DataBean, BaseViewHolder>(R.layout.ty_item_wenti_inmain, mDatas) {
            @Override
            protected void convert(BaseViewHolder holder, final WentiBean.DataBean item) {
                Button delete = (Button) holder.getView(R.id.wenda_delete);
                TextView zhiding = (TextView) holder.getView(R.id.ty_item_zhen_zhiding);
                // Holders are recycled, so both badges are hidden first and then shown only when
                // this item qualifies; without the reset, a row could keep a previous row's pin or
                // delete button.
                zhiding.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                if (item.getTop_status() == 1) {//是否置顶
                    zhiding.setVisibility(View.VISIBLE);
                }
                // The delete button appears only when the user is logged in and the login uid
                // string equals the post's users id.
                if (AppContext.getInstance().isLogin() && AppContext.getInstance().getLoginUid().equals("" + item.getUsers_id())) {
                    delete.setVisibility(View.VISIBLE);
                }
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete result goes to the shared callback field, which reloads the
                        // list when the server answers with code 200.
                        PhoneLiveApi.delete_mess("" + item.getId(), callback);
                    }
                });
                CircleImageView touxiang = (CircleImageView) holder.getView(R.id.ty_item_zhenduan_head);
                // Identity picks both the badge background and the label, each at index identity
                // minus one; identity 2, for example, uses the second entry of both arrays.
                holder.getView(R.id.ty_item_zhen_dengji).setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                // Backslashes in the avatar path are turned into forward slashes before loading; a
                // null avatar becomes the text "null" and falls back to the error image.
                String imgurl = ("" + item.getAvatar()).replace("\\", "/");
                GlideApp.with(getActivity()).
                        load(imgurl).
                        error(R.mipmap.erro).
                        into(touxiang);
                holder.setText(R.id.ty_item_zhen_name, "" + item.getNickname());
                char ptxt[] = item.getContent().toCharArray();
                holder.setText(R.id.ty_item_zhen_text, "" + item.getContent());
                holder.setText(R.id.ty_item_zhen_place, "(" + item.getArea() + ")");
                holder.setText(R.id.ty_zhen_ping_text, item.getComment_num() + "评论");
                holder.setText(R.id.ty_item_zhen_dengji, dengji[item.getIdentity() - 1] + "/" + item.getIdentity_grade());
                touxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Users with identity 3 open the HeNongziActivity profile screen; all
                        // other identities open HeUserActivity. Both receive the users id as a
                        // string.
                        if (item.getIdentity() == 3) {
                            intent.setClass(getContext(), HeNongziActivity.class);
                        } else {
                            intent.setClass(getContext(), HeUserActivity.class);
                        }
                        intent.putExtra("userid", "" + item.getUsers_id());
                        startActivity(intent);
                    }
                });
                final List<String> pic = new ArrayList<>();
                for (int i = 0; i < item.getPic().size(); i++) {
                    // Each stored picture path is prefixed with the server base address, has its
                    // backslashes turned into slashes, and is passed through Uri.parse and back to
                    // a string.
                    String shuchu = ("http://api.farmforum.example/" + item.getPic().get(i)).replace("\\", "/");
                    pic.add("" +
                            Uri.parse(
                                    shuchu
                            )
                    );
                }
                NineGridTestLayout layout = holder.getView(R.id.l_pictures);
                layout.setListener(new OnItemPictureClickListener() {
                    // Scene transitions and getTransitionName need API 21, hence the annotation on
                    // this handler.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int itemPosition, int imagePosition, String url, List<String> list, ImageView iv) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) list);//需要预览的图片imageList
                        intent.putExtra(TCConstants.START_ITEM_POSITION, itemPosition);//点击第几个item
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, imagePosition);//点击第几张图片
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), iv, iv.getTransitionName());
                        startActivity(intent, options.toBundle());
                    }
                });
                // Gives the grid its row position so the preview screen knows which item the
                // tapped image belongs to.
                layout.setItemPosition(holder.getAdapterPosition());
                layout.setSpacing(5.0f);
                layout.setUrlList(pic);
                holder.setText(R.id.ty_item_zhonglei, item.getCat_name());
                // The item's times value is used as an index into the shared
                // TyTiwenActivity.datasetList to get its display text.
                holder.setText(R.id.ty_item_dingzhi, TyTiwenActivity.datasetList.get(item.getTimes()));
                holder.setOnClickListener(R.id.item_zhuanfa, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the first picture as the thumbnail, or passes null when the post
                        // has no pictures.
                        sharedialog("" + item.getId(), item.getContent(), pic.isEmpty() ? null : pic.get(0));
                    }
                });
                holder.setText(R.id.ty_item_time, DateUtils.timedate("" + item.getCreate_time()));
                holder.setOnClickListener(R.id.rl_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startZDA("" + item.getId());
                    }
                });
                holder.setOnClickListener(R.id.ty_zhen_ping_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startZDA("" + item.getId());
                    }
                });
                // Queues this row's comment view under its post id. A repeated id overwrites its
                // earlier entry instead of adding a second one.
                explist.put("" + item.getId(), holder.getView(R.id.detail_page_lv_comment));
                // Starts the comment chain once enough rows are queued or when the last item in
                // mDatas is bound. With countInPage 5, binding the fifth queued row starts
                // getZDPL, and a page of 3 rows starts it on the third row.
                if (explist.size() >= countInPage || mDatas.indexOf(item) == mDatas.size() - 1) {
                    getZDPL();
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens the detail screen for one post; the row body and the comment-count text both lead
     * here.
     */
    private void startZDA(String id) {
        Intent intent = new Intent(getActivity(), ZhenduanMessageActivity.class);
        intent.putExtra("flag", id);
        intent.putExtra("showSave", "1");
        intent.putExtra("msg_type", "wenti");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ty_gaochan_search:
                // Opens the search dialog; its keyword callback in initData stores the term and
                // reloads.
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    private void list() {
        // Clears queued comment views so that only rows bound after this request feed the comment
        // chain.
        explist.clear();
        String id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("module", "12");
        params.put("cat", cat);
        // The search keyword is sent under the key serch, next to the fixed module value and the
        // cat filter.
        params.put("serch", search);
        params.put("page", currentPage + "");
        params.put("num", String.valueOf(countInPage));
        params.put("users_id", id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.farmforum.example/forums", "tian_forums2", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                // The banner is re-fetched on every successful list reply, whatever the code or
                // page.
                luobo();
                try {
                    bean = gson.fromJson(result, WentiBean.class);
                    if (bean.getCode() != 200) {
                        // The page is lowered only above 1, so a failed refresh leaves currentPage
                        // at 1 and never drops it to 0.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        // currentPage decides between the two handlers: page 1 replaces the rows,
                        // and any later page appends them.
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Same flow as list(), but it posts to my_zans with cat sent as module, a fixed page size of
     * 10, and no search term.
     */
    private void shoucang() {
        String id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("module", cat);
        params.put("page", currentPage + "");
        params.put("num", "10");
        params.put("users_id", id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.farmforum.example/my_zans", "my_zans", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, WentiBean.class);
                    if (bean.getCode() != 200) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Requests the same carousel data as luobo(). On code 200 with at least one entry it builds
     * the first image's full URL into a local value and does nothing else.
     */
    private void guanggao() {
        Map<String, String> params = new HashMap<>();
        params.put("interface", "5");
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.farmforum.example/carousel", "carousel", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    lunBoBean = gson.fromJson(result, LunBoBean.class);
                    if (lunBoBean.getCode() == 200) {
                        if (lunBoBean.getData().size() == 0) {
                        } else {
                            String shuchu = ("http://api.farmforum.example/" + lunBoBean.getData().get(0).getUrl()).replace("\\", "/");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    private void luobo() {
        // This local Gson hides the field of the same name and is the one the callback below uses.
        Gson gson = new Gson();
        final Map<String, String> params = new HashMap<>();
        params.put("interface", "5");
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.farmforum.example/carousel", "carousel", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    lunBoBean = gson.fromJson(result, LunBoBean.class);
                    // The image array is sized to the number of carousel entries, so banner
                    // positions match the indexes of lunBoBean's data.
                    images = new String[lunBoBean.getData().size()];
                    for (int i = 0; i < lunBoBean.getData().size(); i++) {
                        images[i] = "http://api.farmforum.example/" + lunBoBean.getData().get(i).getUrl();
                    }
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

    //广告图片加载
    private void lunboview(final LunBoBean bean) {
        // Wraps the current images array as the banner's page list; a reply with no entries gives
        // an empty banner.
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);
        convenientBanner.setManualPageable(true);
        // Pages turn automatically every 2000 ms, and manual swiping stays enabled.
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
                // The click position indexes the same data list that filled images, so the module
                // passed to UIHelper belongs to the tapped picture.
                UIHelper.onClickBanner(getActivity(), bean.getData().get(position).getModule());
            }
        });
    }

    /**
     * Banner page holder: createView makes one ImageView stretched with FIT_XY, and UpdateUI loads
     * that page's URL into it with Glide.
     */
    public class NetImageLoadHolder implements Holder<String> {
        private ImageView image_lv;

        @Override
        public ImageView createView(Context context) {
            image_lv = new ImageView(context);
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(data).into(image_lv);
        }
    }

    /**
     * Shared result handler for post deletes. A network failure shows a toast; code 200 shows
     * success and reloads from page 1; other codes and unparsable replies change nothing on
     * screen.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject ob = new JSONObject(response);
                int code = ob.optInt("code");
                if (code == 200) {
                    ToastUtil.showSingletonShort("删除成功");
                    mRefreshLayout.autoRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes a single queued post id per call. The per-id request below removes its entry and calls
     * back here, so the queue drains one request at a time until it is empty.
     */
    private void getZDPL() {
        //加载各个评论表
        if (explist.size() <= 0) {
            return;
        }
        Iterator iter = explist.keySet().iterator();
        if (iter.hasNext()) {
            String id = (String) iter.next();
            getZDPL(id);
        }
    }

    private void getZDPL(final String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", "1");
        // Only the first page of two comments is loaded for each post's preview.
        params.put("num", "2");
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.farmforum.example/get_forum_comment", "get_forum_comment", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    CommentBean bean = gson.fromJson(result, CommentBean.class);
                    if (bean.getCode() == 200) {
                        List<CommentDetailBean> data = new ArrayList<>();
                        data.clear();
                        data.addAll(bean.getData());
                        CommentExpandableListView commentExpandableListView = explist.get(id);
                        // setGroupIndicator(null) removes the expand arrow from the comment groups
                        // before the new adapter is attached.
                        commentExpandableListView.setGroupIndicator(null);
                        CommentExpandAdapter listViewAdpater = new CommentExpandAdapter(getActivity(), data);
                        commentExpandableListView.setAdapter(listViewAdpater);
                        listViewAdpater.notifyDataSetChanged();
                        // The entry must be removed before recursing, or the next call would pick
                        // the same id and repeat the request forever. If the reply code is not
                        // 200, the entry stays and no further ids are fetched.
                        explist.remove(id);
                        getZDPL();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error the id is dropped and the chain moves to the next queued
                // post, so one failed request does not block the others.
                explist.remove(id);
                getZDPL();
            }
        });
    }

}
