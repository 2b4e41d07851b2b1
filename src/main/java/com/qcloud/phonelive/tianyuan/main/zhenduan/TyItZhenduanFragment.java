/*
 * Shows a paged feed of forum posts, or of the user's liked posts, with pull-to-refresh,
 * load-more, a banner carousel, sharing and deletion of the user's own posts. Every reload goes
 * through lazyLoad, which triggers the refresh header. The refresh and load-more listeners then
 * call list() or shoucang(), depending on the "sign" argument. Their responses go to
 * parseJsonRefresh or parseJsonMore, which update the shared mDatas list that the adapter built in
 * recycler() renders. currentPage, bean and explist are shared between the listeners and the
 * network callbacks. A broadcast, a search submission or becoming visible all restart the feed
 * from page 1.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import android.app.Activity;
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
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.user.HeNongziActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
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

/**
 * Expects the arguments Bundle to carry "sign" and "flag". With sign 0 the refresh listeners call
 * list() and with sign 2 they call shoucang(). For any other sign neither request is sent. "flag"
 * becomes the "cat" parameter for list() and the "module" parameter for shoucang().
 */
public class TyItZhenduanFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;

    private BaseQuickAdapter<ZhenduanBean.DataBean, BaseViewHolder> mAdapter;
    private List<ZhenduanBean.DataBean> mDatas = new ArrayList<>();
    /**
     * One-based page index: set to 1 on refresh and incremented before a load-more request. It is
     * moved back by one when a load-more page comes back empty or the request fails.
     */
    private int currentPage = 0;
    /**
     * Holds the most recently parsed response; every list() or shoucang() success overwrites it.
     */
    private ZhenduanBean bean;
    private LunBoBean lunBoBean;

    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private int flag = 1;
    /**
     * Becomes true in initView; lazyLoad does nothing until then, so no refresh is started before
     * the views exist.
     */
    protected boolean isCreated = false;
    Gson gson = new Gson();
    private String cat = "";
    /**
     * Keyword set by the search dialog, sent as "serch" by list(), and cleared each time the
     * fragment becomes visible.
     */
    private String search = "";
    private int sign = 0;
    /**
     * Level labels indexed by identity minus one, so identity 1 maps to the first entry and
     * identity 4 to the last.
     */
    private String[] dengji = {"农友", "农技达人", "农资店", "专家"};
    private ImageView sear_ima;
    private SearchFragment searchFragment;
    private List<String> networkImages;
    /**
     * Filled with absolute banner image URLs by luobo() before lunboview wraps it in a list.
     */
    private String[] images = {};
    private ConvenientBanner convenientBanner;
    /**
     * Drawables handed to ConvenientBanner for its page indicator dots.
     */
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2};
    private ImageView back;
    private TextView fabu, week;
    private int firstloadlunbo = 1;
    private String sharetxt = "";
    private String userid;
    private Dialog dialog;

    //按帖子id保存对应的评论列表控件
    private Map<String, CommentExpandableListView> explist = new HashMap<>();

    /**
     * Page size sent as "num" by list(). shoucang() sends a fixed 10 instead. A load-more page
     * with no items, rather than a short one, is what ends paging.
     */
    private int countInPage = 5;

    /**
     * Registered in onCreate for the action "com.abc.zhenduan"; any such broadcast reloads the
     * feed, but lazyLoad ignores it while the fragment is not visible.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lazyLoad();
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    protected void initView() {
        isCreated = true;
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled ( false );
        convenientBanner = (ConvenientBanner) find(R.id.convenientBanner);
        // Bundle.getInt returns 0 when "sign" is absent, which selects the post feed; a null
        // arguments Bundle throws here.
        sign = getArguments().getInt("sign");
        sear_ima = (ImageView) find(R.id.ty_gaochan_search);
        if (sign == 2) {
            sear_ima.setVisibility(View.GONE);
        } else {
            convenientBanner.setVisibility(View.VISIBLE);
        }
        sear_ima.setVisibility(View.GONE);
        sear_ima.setOnClickListener(this);
        searchFragment = SearchFragment.newInstance();
        // Static flag on the host activity, set to 1 here and again whenever the fragment is shown
        // after being hidden.
        TyZhenduanActivity.status = 1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TyZhenduanActivity.status = 1;
        }
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This second setTimeFormat call runs last, so the header shows the DynamicTimeFormat text
        // rather than the SimpleDateFormat pattern above.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        // autoRefresh from lazyLoad ends up here, so page reset and the choice of request for
        // every reload happen in this one listener.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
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
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; parseJsonMore or onMyError step it back
                // if that page yields nothing. For example, if page 3 is empty, currentPage
                // returns to 2 and the next load-more asks for 3 again.
                currentPage += 1;
                if (sign == 0) {
                    list();
                } else if (sign == 2) {
                    shoucang();
                }
            }
        });
        // A submitted keyword is stored first so the refresh that lazyLoad triggers sends it to
        // list().
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                search = keyword;
                lazyLoad();
            }
        });
        lazyLoad();
    }

    public void refresh() {
        lazyLoad();
    }

    /**
     * Clearing the keyword before reloading means returning to this fragment always shows the
     * unfiltered feed.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        search = "";
        lazyLoad();
    }

    /**
     * The receiver is registered on the hosting activity here and unregistered in onDestroy, so
     * both calls need the fragment to be attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.abc.zhenduan");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Both the inherited visibility flag and isCreated must be true. Reloading through autoRefresh
     * rather than calling list() directly keeps the header animation and page reset in one place.
     */
    private void lazyLoad() {
        if (!isCreated || !isVisible) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        flag = 1;
    }

    /**
     * Parses the response a second time, replaces the shared list's contents and rebuilds the
     * adapter through recycler(). finishRefresh then stops the header spinner.
     */
    private void parseJsonRefresh(String result) {
        bean = gson.fromJson(result, ZhenduanBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends to the list the adapter already holds, so it relies on an adapter created by an
     * earlier refresh.
     */
    private void parseJsonMore(String result) {
        bean = gson.fromJson(result, ZhenduanBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Each call installs a fresh adapter over the same mDatas instance, so later clear or addAll
     * calls on mDatas are shown after notifyDataSetChanged.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new MyBaseQuickAdapter<ZhenduanBean.DataBean, BaseViewHolder>(R.layout.ty_item_wenti_inmain, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final ZhenduanBean.DataBean item) {


                Button delete = helper.getView(R.id.wenda_delete);
                TextView zhiding = helper.getView(R.id.ty_item_zhen_zhiding);
                // A top_status of 1 shows the pinned marker; any other value hides it, which
                // matters because recycled rows keep their old visibility.
                if (item.getTop_status() == 1) {
                    zhiding.setVisibility(View.VISIBLE);
                } else {
                    zhiding.setVisibility(View.GONE);
                }

                // Compares as strings, so a users_id of 42 matches only a login uid of exactly
                // "42"; logged-out users never see the delete button.
                if (AppContext.getInstance().isLogin() && AppContext.getInstance().getLoginUid().equals(item.getUsers_id() + "")){
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shared callback reports the outcome and, on success, reloads from
                        // page 1.
                        PhoneLiveApi.delete_mess(item.getId() + "",callback);
                    }
                });

                TextView ty_item_zhen_dengji = helper.getView(R.id.ty_item_zhen_dengji);
                // The identity is used as a one-based index, so identity 1 picks index 0; an
                // identity outside the array's range throws while binding the row.
                ty_item_zhen_dengji.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                CircleImageView ty_item_zhenduan_head = helper.getView(R.id.ty_item_zhenduan_head);
                final NineGridTestLayout nineLayout = (NineGridTestLayout) helper.getView(R.id.l_pictures);
                // Identity 3 opens the HeNongziActivity profile and every other identity opens the
                // general user profile, both receiving the author id as "userid".
                ty_item_zhenduan_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        if (item.getIdentity() == 3) {
                            intent.setClass(getContext(), HeNongziActivity.class);
                        } else {
                            intent.setClass(getContext(), HeUserActivity.class);
                        }
                        intent.putExtra("userid", item.getUsers_id() + "");
                        startActivity(intent);
                    }
                });

                // Appending "" turns a null avatar into the text "null". Backslashes in the stored
                // path become forward slashes so the loader gets a usable URL.
                String head = (item.getAvatar() + "").replace("\\", "/");
                helper.setText(R.id.ty_item_time, DateUtils.timedate(item.getCreate_time() + ""));
                helper.setText(R.id.ty_item_zhen_dengji, dengji[item.getIdentity() - 1] + "/" + item.getIdentity_grade());
                helper.setText(R.id.ty_zhen_ping_text, item.getComment_num() + "评论");
                GlideApp.with(getActivity()).load(head).error(R.mipmap.erro).into(ty_item_zhenduan_head);

                helper.setText(R.id.ty_item_zhen_name, item.getNickname() + "");
                helper.setText(R.id.ty_item_zhen_text, item.getContent() + "");
                helper.setText(R.id.ty_item_zhen_place, "(" + item.getArea() + ")");

                // Each relative picture path is prefixed with the forum server's base address
                // after its backslashes are turned into slashes. Uri.parse followed by + "" turns
                // it back into a plain String.
                final List<String> pic = new ArrayList<>();
                for (int i = 0; i < item.getPic().size(); i++) {
                    pic.add(Uri.parse("http://admin.farmforum.example/" + item.getPic().get(i).replace("\\", "/")) + "");
                }
                // Opens the preview with the whole image list and the clicked positions. The
                // clicked ImageView's transition name drives the shared-element animation, and
                // these calls need API 21, hence the annotation.
                nineLayout.setListener(new OnItemPictureClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int index, int imageIndex, String value, List<String> imageList, ImageView mImageView) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, index);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, imageIndex);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), mImageView, mImageView.getTransitionName());
                        startActivity(intent, options.toBundle());
                    }
                });
                nineLayout.setSpacing(5.0f);
                nineLayout.setUrlList(pic);

                helper.setOnClickListener(R.id.item_zhuanfa, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shares the post id and text with the first picture, or with null when
                        // the post has no pictures.
                        sharedialog(item.getId() + "", item.getContent(), pic.isEmpty() ? null : pic.get(0));

                    }
                });

                // Both the row body and the comment count open the same detail screen for this
                // post.
                helper.setOnClickListener(R.id.rl_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startZDA(item.getId() + "");
                    }
                });
                helper.setOnClickListener(R.id.ty_zhen_ping_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startZDA(item.getId() + "");
                    }
                });

                // Records this row's comment list view under the post id; list() clears the map
                // before each request, so it only holds rows bound since then.
                explist.put(item.getId() + "", helper.<CommentExpandableListView>getView(R.id.detail_page_lv_comment));
                int len = explist.size();
                int last = countInPage;
            }

        });

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The detail screen gets the post id under "flag" and a fixed message type under "msg_type".
     */
    private void startZDA(String id) {
        Intent intent = new Intent(getActivity(), ZhenduanMessageActivity.class);
        intent.putExtra("flag", id);
        intent.putExtra("msg_type", "lagua");
        startActivity(intent);
    }

    /**
     * A new bottom sheet is created on each call and replaces the field. The view's parent only
     * exists after setContentView, so the behavior lookup must come after it. measure(0, 0)
     * measures with no size limit, and the peek height becomes the sheet's full content height.
     */
    private void sharedialog(String idn, String txt, String img) {

        dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog, null);
        ImageView share_wechat = (ImageView) view.findViewById(R.id.share_wechat);
        ImageView share_quan = (ImageView) view.findViewById(R.id.share_quan);

        dialog.setContentView(view);
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        view.measure(0, 0);
        mBehavior.setPeekHeight(view.getMeasuredHeight());

        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat friends share; the link embeds the post id with type 6, and the moments
                // button below sends the same content to WechatMoments.
                TYShareUtils.showShare2(Wechat.NAME, getActivity(), txt,AppContext.shareCommonTxt, "http://admin.farmforum.example/share?type=6&id=" + idn, img);
            }
        });
        share_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(WechatMoments.NAME, getActivity(), txt,AppContext.shareCommonTxt, "http://admin.farmforum.example/share?type=6&id=" + idn, img);
            }
        });

        dialog.show();
    }

    /**
     * Posts a like toggle for the logged-in user; the parameter sign (not the field) tells whether
     * this was a cancel (1) or a like. On a non-200 code the checkbox is put back to its state
     * before the tap. For example, a failed cancel re-checks it. Malformed JSON is only printed.
     */
    private void arctice_zan(String problems_id, final int sign, final CheckBox check_box) {
        String id = AppContext.getInstance().getLoginUid();
        Map<String, String> parms = new HashMap<>();
        parms.put("users_id", id);
        parms.put("problems_id", problems_id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/problem_like", "problem_like", parms, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        if (sign == 1) {
                            ToastUtil.showSingletonShort("取消成功");
                        } else {
                            ToastUtil.showSingletonShort("点赞成功");
                        }
                    } else {
                        if (sign == 1) {
                            ToastUtil.showSingletonShort("取消失败");
                            check_box.setChecked(true);
                        } else {
                            ToastUtil.showSingletonShort("点赞失败");
                            check_box.setChecked(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    /**
     * Copies the padding of the activity content's first child onto mRootView when that child fits
     * system windows; otherwise it asks the framework to dispatch window insets to mRootView.
     */
    private void fitsSystemWindow(Activity activity, View mRootView) {
        boolean performPadding = false;
        View flContainer = activity.findViewById(android.R.id.content);
        if (flContainer instanceof ViewGroup) {
            View rootView = (((ViewGroup) flContainer).getChildAt(0));
            if (rootView != null && ViewCompat.getFitsSystemWindows(rootView)) {
                performPadding = true;
                mRootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());
            }
        }
        if (!performPadding) {
            ViewCompat.requestApplyInsets(mRootView);
        }
    }

    /**
     * Delete result handler: optInt yields 0 when "code" is missing, which counts as failure.
     * Success reloads the feed through autoRefresh so the removed post disappears.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.optInt("code")==200){
                    ToastUtil.showSingletonShort("删除成功");
                    mRefreshLayout.autoRefresh();
                } else {
                    ToastUtil.showSingletonShort("删除失败");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showSingletonShort("删除失败");
            }

        }
    };

    /**
     * Banner page holder: createView builds one ImageView per holder and UpdateUI loads that
     * page's URL into it. This works because createHolder returns a new holder for each page.
     */
    public class NetImageLoadHolder implements Holder<String> {
        private ImageView image_lv;

        public NetImageLoadHolder() {
        }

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
     * Only the search icon is handled; it opens the search dialog in the child fragment manager,
     * and its callback is wired in initData.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    /**
     * Clears explist first so it only refers to rows bound after this request. The paging
     * parameters and the stored location from AppContext go with each request.
     */
    private void list() {
        explist.clear();
        cat = getArguments().getString("flag");
        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> parms = new HashMap<>();
        parms.put("module", "13");
        parms.put("cat", cat);
        parms.put("serch", search);
        parms.put("page", currentPage + "");
        parms.put("num", String.valueOf(countInPage));
        parms.put("users_id", users_id);
        parms.put("lat", AppContext.lat);
        parms.put("lon", AppContext.lng);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/forums", "tian_forums7", parms, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The banner is re-requested on every successful page response, including
                // load-more pages.
                luobo();
                try {
                    bean = gson.fromJson(result, ZhenduanBean.class);
                    // This first parse only checks the code; the parse methods parse the string
                    // again. A null result or missing data raises the NullPointerException caught
                    // below, which still ends both spinners.
                    if (bean.getCode() == 200) {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    } else {
                        // Both finish calls are made because the request may have come from either
                        // the header or the footer.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // The rollback is skipped on page 1 so currentPage never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Liked-post feed: "flag" is sent as the module, the page size is fixed at 10, and no banner
     * request is made.
     */
    private void shoucang() {
        cat = getArguments().getString("flag");
        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> parms = new HashMap<>();
        parms.put("module", cat);
        parms.put("page", currentPage + "");
        parms.put("num", "10");
        parms.put("users_id", users_id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/my_zans", "my_zans", parms, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, ZhenduanBean.class);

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
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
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
     * Fetches banner entries for interface 6, builds absolute image URLs into images, and hands
     * the bean to lunboview. Any parse problem is only printed, leaving the banner as it was.
     */
    private void luobo() {
        Gson gson = new Gson();
        Map<String, String> parms = new HashMap<>();
        parms.put("interface", "6");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/carousel", "carousel", parms, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    lunBoBean = gson.fromJson(result, LunBoBean.class);
                    images = new String[lunBoBean.getData().size()];
                    for (int i = 0; i < lunBoBean.getData().size(); i++) {   //填充轮播图片地址
                        images[i] = "http://admin.farmforum.example/" + lunBoBean.getData().get(i).getUrl();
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

    /**
     * The page list and the click handler both index the same data in the same order, so position
     * n opens the module of the nth banner image. Pages turn automatically every 2000 ms.
     */
    private void lunboview(final LunBoBean bean) {
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);
        convenientBanner.setManualPageable(true);//设置可以手动翻页
        convenientBanner.startTurning(2000);
        convenientBanner.setPages(
                new CBViewHolderCreator<NetImageLoadHolder>() {
                    @Override
                    public NetImageLoadHolder createHolder() {
                        return new NetImageLoadHolder();
                    }
                }, networkImages);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UIHelper.onClickBanner(getActivity(), bean.getData().get(position).getModule());
            }
        });  //设置点击监听事件
    }

    /**
     * Takes a single key from explist and fetches its comments. The success callback removes that
     * key and calls this again, so posts are handled one at a time until the map is empty. A
     * failed request or a non-200 code stops the chain.
     */
    private void getZDPL() {
        if (explist.size() <= 0) {
            return;
        }
        Iterator<String> it = explist.keySet().iterator();
        if (it.hasNext()) {
            String key = it.next();
            getZDPL(key);
        }
    }

    /**
     * Requests the first two comments of one post and sets a new CommentExpandAdapter on the list
     * view stored for that post id.
     */
    private void getZDPL(final String key) {
        Map<String, String> parms = new HashMap<>();
        parms.put("id", key);
        parms.put("page", 1 + "");
        parms.put("num", 2 + "");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmforum.example/get_forum_comment", "get_forum_comment", parms, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    CommentBean bean = gson.fromJson(result, CommentBean.class);
                    if (bean.getCode() == 200) {
                        List<CommentDetailBean> mData = new ArrayList<CommentDetailBean>();
                        mData.clear();
                        mData.addAll(bean.getData());
                        CommentExpandableListView listView = explist.get(key);
                        // Removing the group indicator keeps the expandable list from drawing its
                        // default arrow next to each comment.
                        listView.setGroupIndicator(null);
                        CommentExpandAdapter adapter = new CommentExpandAdapter(getActivity(), mData);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        explist.remove(key);
                        getZDPL();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
