/*
 * Shows a paged list of labour posts fetched from the server, with pull-to-refresh, load-more,
 * keyword search, per-row delete, sharing and a detail screen. Every load goes through
 * mRefreshLayout: lazyLoad calls autoRefresh, whose listener sets currentPage to 1, and load-more
 * raises currentPage by one. Either listener then calls list() or shoucang(), chosen by sign. Each
 * success callback parses a GongXuBean. Page 1 replaces mDatas and rebuilds the adapter through
 * recycler(); later pages are appended to mDatas, and an empty page moves currentPage back.
 * Helpers for a rotating banner, a like request and toolbar insets sit beside the list code and
 * share fields such as images and bean.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list state that the callbacks share. sign picks the request for both refresh and
 * load-more: 0 calls list(), 2 calls shoucang(), and any other value sends nothing. currentPage is
 * the page number that both requests send.
 */
public class TyLaoWuFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<GongXuBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * The adapter is built on this same list object, so the list is cleared and refilled in place
     * and never reassigned. Page 1 replaces its contents and later pages append to it.
     */
    private List<GongXuBean.DataBean> mDatas = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Holds the last parsed response. Each success callback overwrites it before checking the
     * code.
     */
    private GongXuBean bean;
    /**
     * Starts at 0, but the refresh listener sets it to 1 before any request, so the first request
     * asks for page 1.
     */
    private int currentPage = 0;
    private int flag = 1;
    private ConvenientBanner convenientBanner;
    /**
     * Set in initView. lazyLoad needs this flag and the inherited isVisible to both be true before
     * it refreshes.
     */
    protected boolean isCreated = false;

    Gson gson = new Gson();
    /**
     * Sent as "cat" by list() and passed on to the detail screen. shoucang() replaces it with the
     * "flag" argument, so after that call both uses carry the argument's value.
     */
    private String cat = "161";
    /**
     * Keyword from the search dialog, sent as "serch" by list(). onVisible clears it, so coming
     * back to the fragment shows the unfiltered list.
     */
    private String search = "";

    private ImageView sear_ima;
    private SearchFragment searchFragment;

    private Dialog dialog;
    private int sign = 0;
    private LunBoBean lunBoBean;

    /**
     * Indexed by identity minus one, so identity 1 to 4 maps to indexes 0 to 3. convert needs
     * identity to be in that range.
     */
    private String[] dengji = {"农友","农技达人","农资店","专家"};

    /**
     * Filled by luobo() with one full URL per banner entry, in the same order as the response
     * data.
     */
    private String[] images = new String[]{};
    /**
     * The two drawables passed to the banner's page indicator.
     */
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2};

    private List<String> networkImages;
    private String userid;

    private TextView week, fabu;
    private ImageView back;
    private int firstloadlunbo = 1;

    /**
     * Any broadcast delivered to this receiver calls lazyLoad, which only reloads when the
     * fragment is created and visible.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lazyLoad();
        }
    };

    /**
     * Page-1 path, called by list() and shoucang() after a code-200 check. It replaces the rows,
     * rebuilds the adapter through recycler(), and closes the refresh header.
     */
    private void parseJsonRefresh(String json) {
        bean = gson.fromJson(json, GongXuBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // Builds a new adapter over mDatas on every page-1 load.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Later-page path. It appends the parsed rows, and a page with no rows is taken to mean the
     * end of the list.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, GongXuBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Example: page 3 was the last page with rows. Load-more asks for page 4, gets an
            // empty list, and drops back to 3, so the next pull asks for 4 again rather than 5.
            currentPage--;  //为了最后一页开始继续上拉时不会假加1，从最后一页又开始
            ToastUtil.showSingletonShort("最后一条");
        }
        // Closes the load-more footer whether rows arrived or not.
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Looks up the list, banner and search icon. It also creates searchFragment, which initData
     * dereferences, so this must run before initData.
     */
    @Override
    protected void initView() {
        isCreated = true;
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        // Stops the list from taking part in nested scrolling with its parents.
        mRecyclerView.setNestedScrollingEnabled(false);
        convenientBanner = (ConvenientBanner) find(R.id.convenientBanner);
        sear_ima = (ImageView) find(R.id.ty_gaochan_search);
        // The search icon is hidden but still wired to onClick.
        sear_ima.setVisibility(View.GONE);
        sear_ima.setVisibility(View.GONE);
        sear_ima.setOnClickListener(this);
        searchFragment = SearchFragment.newInstance();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Configures the refresh header and registers the refresh, load-more and search listeners.
     * Only after that does it call lazyLoad to start the first load.
     */
    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Replaces the format set on the line before, so the DynamicTimeFormat is the one in
        // effect.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 sends the reply down the parseJsonRefresh path in list() and
                // shoucang().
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
                // The page is raised before the request. The failure paths in list() lower it
                // again.
                currentPage = currentPage + 1;
                if (sign == 0) {
                    list();
                } else if (sign == 2) {
                    shoucang();
                }
            }
        });
        // 搜索关键字回调
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // Stores the keyword and reloads page 1 through lazyLoad, so the filter takes
                // effect on the next request.
                search = keyword;
                lazyLoad();
            }
        });
        lazyLoad();
    }

    /**
     * Public way for other code to trigger a page-1 reload under the same guard.
     */
    public void refresh() {
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        search = "";
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 已创建且可见时自动刷新
     */
    private void lazyLoad() {
        // Stops a refresh until initView has run and the fragment is visible.
        if (!isCreated || !isVisible) {
            return;
        }
        // Shows the refresh header and fires the OnRefreshListener, so this load takes the same
        // page-1 path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        flag = 1;
    }

    /**
     * Sets the layout manager and attaches a new adapter that renders mDatas with the
     * ty_item_gongxu row layout.
     */
    private void recycler() {

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyBaseQuickAdapter<GongXuBean.DataBean, BaseViewHolder>(R.layout.ty_item_gongxu, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, GongXuBean.DataBean item) {
                Button wenda_delete = helper.getView(R.id.wenda_delete);
                TextView ty_item_zhen_zhiding = helper.getView(R.id.ty_item_zhen_zhiding);
                // A top_status of 1 shows the pinned label, and any other value hides it.
                if (item.getTop_status() == 1) {
                    ty_item_zhen_zhiding.setVisibility(View.VISIBLE);
                } else {
                    ty_item_zhen_zhiding.setVisibility(View.GONE);
                }
                // The delete button shows only when a user is logged in and the login uid equals
                // the post's users_id as a string.
                if (AppContext.getInstance().isLogin() && AppContext.getInstance().getLoginUid().equals(item.getUsers_id() + "")) {
                    wenda_delete.setVisibility(View.VISIBLE);
                } else {
                    wenda_delete.setVisibility(View.GONE);
                }
                wenda_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the delete request. callback reloads page 1 when the server
                        // returns code 200.
                        PhoneLiveApi.delete_mess(item.getId() + "", callback);
                    }
                });
                TextView ty_item_zhen_dengji = helper.getView(R.id.ty_item_zhen_dengji);
                // Uses the same identity-minus-one index as dengji, so identity must be 1 to 4
                // here too.
                ty_item_zhen_dengji.setBackgroundResource(TCConstants.background[item.getIdentity()-1]);
                CircleImageView circleImageView = helper.getView(R.id.ty_item_zhenduan_head);
                NineGridTestLayout layout = helper.getView(R.id.l_pictures);
                CheckBox ty_zhen_dianzan = helper.getView(R.id.ty_zhen_dianzan);
                // The like box is hidden. Its checked state is still set from like_status.
                ty_zhen_dianzan.setVisibility(View.GONE);
                if (item.getLike_status() == 1) {
                    ty_zhen_dianzan.setChecked(true);
                }
                ty_zhen_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Identity 3 opens HeNongziActivity, and any other identity opens
                        // HeUserActivity. Both get the poster's id under "userid".
                        if (item.getIdentity() == 3){
                            intent.setClass(TyLaoWuFragment.this.getContext(), HeNongziActivity.class);
                        }else{
                            intent.setClass(TyLaoWuFragment.this.getContext(), HeUserActivity.class);
                        }
                        intent.putExtra("userid", item.getUsers_id() + "");
                        startActivity(intent);
                    }
                });
                // Turns backslashes into forward slashes so the avatar path loads as a URL. Glide
                // shows R.mipmap.erro if the load fails.
                String headimage = (item.getAvatar() + "").replace("\\", "/");
                helper.setText(R.id.ty_item_time, DateUtils.timedate(item.getCreate_time() + ""));
                // Example: identity 2 with grade 5 gives dengji[1] followed by "/5".
                helper.setText(R.id.ty_item_zhen_dengji, dengji[item.getIdentity() - 1] + "/" + item.getIdentity_grade());
                helper.setText(R.id.ty_zhen_ping_text, item.getComment_num() + "评论");
                GlideApp.with(getActivity()).load(headimage).error(R.mipmap.erro).into(circleImageView);
                helper.setText(R.id.ty_item_zhen_name, item.getNickname() + "");
                helper.setText(R.id.ty_item_zhen_text, item.getContent() + "");
                helper.setText(R.id.ty_item_zhen_place, "(" + item.getArea() + ")");
                helper.setText(R.id.gongxutype, "劳务信息");
                // Category "1" gets the 招聘 prefix and every other category the 应聘 prefix. Both
                // branches write the same contact line from name and mobile.
                if (item.getCategory().compareTo("1")==0){
                    String newText = "【招聘】相关领域：" + item.adept + "\n" + item.getContent();
                    helper.setText(R.id.ty_item_zhen_text, "【招聘】" + item.getContent());
                    helper.setText(R.id.gongxutext, "联系人:" + item.name + "    电话:" + item.mobile);
                }else{
                    String newText = "【应聘】相关领域：" + item.adept + "\n" + item.getContent();
                    helper.setText(R.id.ty_item_zhen_text, "【应聘】" + item.getContent());
                    helper.setText(R.id.gongxutext, "联系人:" + item.name + "    电话:" + item.mobile);
                }


                // Builds absolute picture URLs from the relative paths, with backslashes changed
                // to slashes. The same list feeds the nine-grid and the share image.
                List<String> pictureList = new ArrayList<>();
                for (int i = 0; i < item.getPic().size(); i++) {
                    Uri uri = Uri.parse(("http://admin.farmhub.example/" + item.getPic().get(i)).replace("\\", "/"));
                    pictureList.add(uri + "");
                }
                layout.setListener(new OnItemPictureClickListener() {
                    // makeSceneTransitionAnimation and getTransitionName need API 21, which is why
                    // this callback is marked for Lollipop.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int itemPosition, int position, String url, List<String> urlList, ImageView imageView) {
                        Intent it = new Intent(getActivity(), ImagePreviewActivity.class);
                        // This cast needs the grid to hand back an ArrayList.
                        it.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                        // The row and picture positions go to ImagePreviewActivity so it can open
                        // on the tapped picture.
                        it.putExtra(TCConstants.START_ITEM_POSITION, itemPosition);
                        it.putExtra(TCConstants.START_IAMGE_POSITION, position);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imageView, imageView.getTransitionName());
                        startActivity(it, options.toBundle());
                    }
                });
                layout.setSpacing(5);
                layout.setUrlList(pictureList);

                helper.setOnClickListener(R.id.item_zhuanfa, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = item.getContent();
                        // Shares the first picture, or null when the post has none.
                        sharedialog(item.getId() + "", str, pictureList.isEmpty() ? null : pictureList.get(0));
                    }
                });

                helper.setOnClickListener(R.id.zhenduan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row body and the comment count both open the same detail screen,
                        // using the item's getNewText value rather than the text shown in the row.
                        String newText = item.getNewText();
                        startZDA(item.getId() + "", cat, newText, item.name, item.mobile, item.adept, item.getCategory());
                    }
                });
                helper.setOnClickListener(R.id.ty_zhen_ping_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newText = item.getNewText();
                        startZDA(item.getId() + "", cat, newText, item.name, item.mobile, item.adept, item.getCategory());
                    }
                });

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Packs the post's fields into extras for GongXuMessageActivity. The post id travels under the
     * key "flag".
     */
    private void startZDA(String id, String cat, String newText, String name, String mobile, String adept, String category) {
        Intent it = new Intent(getActivity(), GongXuMessageActivity.class);
        it.putExtra("flag", id);
        it.putExtra("cat", cat);
        it.putExtra("newtext", newText);
        it.putExtra("name", name);
        it.putExtra("mobile", mobile);
        it.putExtra("adept", adept);
        it.putExtra("category", category);
        startActivity(it);
    }

    /**
     * 分享弹窗
     */
    private void sharedialog(String id, String share_text, String iamge) {
        // Builds a new bottom sheet on every share tap and stores it in dialog.
        dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog, null);
        final ImageView weixin = (ImageView) view.findViewById(R.id.share_wechat);
        final ImageView pengyouquan = (ImageView) view.findViewById(R.id.share_quan);
        dialog.setContentView(view);
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with 0, 0 means unspecified in both axes, so the measured height is the
        // sheet's full content height. Using it as the peek height shows the whole sheet at once.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link carries the post id. iamge may be null when the post has no
                // pictures.
                TYShareUtils.showShare2(Wechat.NAME, getActivity(), share_text, AppContext.shareCommonTxt, "http://admin.farmhub.example/share?type=8&id=" + id, iamge);
            }
        });
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(WechatMoments.NAME, getActivity(), share_text, AppContext.shareCommonTxt, "http://admin.farmhub.example/share?type=8&id=" + id, iamge);
            }
        });
        dialog.show();
    }

    /**
     * Sends a like toggle for a post. zan is the state before the tap, where 1 means already
     * liked. On code 200 it only shows a toast. On any other code it puts the checkbox back to its
     * earlier state.
     */
    private void arctice_zan(String id, int zan, CheckBox ty_zhen_dianzan) {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<String, String>();
        map.put("users_id", uid);
        map.put("problems_id", id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmhub.example/problem_like", "problem_like",
                map, new VolleyListenerInterface(getActivity(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject js = new JSONObject(result);
                            if (js.getString("code").equals("200")) {
                                if (zan == 1) {
                                    ToastUtil.showSingletonShort("取消成功");
                                } else {
                                    ToastUtil.showSingletonShort("点赞成功");
                                }
                            } else {
                                if (zan == 1) {
                                    ToastUtil.showSingletonShort("取消失败");
                                    ty_zhen_dianzan.setChecked(true);
                                } else {
                                    ToastUtil.showSingletonShort("点赞失败");
                                    ty_zhen_dianzan.setChecked(false);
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
     * Copies the activity root's padding onto the toolbar when that root fits system windows.
     * Otherwise it asks the framework to apply insets to the toolbar.
     */
    private void fitsSystemWindow(Activity activity, View toolbar) {
        boolean done = false;
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            View rootView = ((ViewGroup) contentView).getChildAt(0);
            if (rootView != null && ViewCompat.getFitsSystemWindows(rootView)) {
                toolbar.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());
                done = true;
            }
        }

        if (!done) {
            ViewCompat.requestApplyInsets(toolbar);
        }
    }

    /**
     * The only handled id is the search icon, which opens the search dialog as a child fragment.
     */
    @Override
    public void onClick(View view) {
        Intent it = new Intent();
        switch (view.getId()) {
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    /**
     * Requests one page of five posts. The request carries the current cat, the search keyword,
     * the login uid and the stored location.
     */
    private void list() {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<String, String>();
        map.put("module", "24");
        map.put("cat", cat);
        map.put("serch", search);
        map.put("page", currentPage + "");
        map.put("num", "5");
        map.put("users_id", uid);
        map.put("lat", AppContext.lat);
        map.put("lon", AppContext.lng);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmhub.example/forums", "tian_forums3",
                map, new VolleyListenerInterface(getActivity(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            bean = gson.fromJson(result, GongXuBean.class);
                            // On a non-200 code both indicators close and mDatas is left as it
                            // was.
                            if (bean.getCode() != 200) {
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            } else {
                                // Page 1 replaces the list and any other page appends to it.
                                if (currentPage == 1) {
                                    parseJsonRefresh(result);
                                } else {
                                    parseJsonMore(result);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            if (currentPage > 1) {
                                currentPage--;
                            }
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
     * Reads "flag" from the fragment arguments on every call, so the arguments must be set. It
     * sends that value as "module", with ten rows per page.
     */
    private void shoucang() {
        String type = getArguments().getString("flag");
        cat = type;
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<String, String>();
        map.put("module", cat);
        map.put("page", currentPage + "");
        map.put("num", "10");
        map.put("users_id", uid);

        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmhub.example/my_zans",
                "my_zans", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            bean = gson.fromJson(result, GongXuBean.class);
                            // Uses the same code check and page-1/append split as list().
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
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    @Override
    protected int setLayout() {
        // The layout resource that holds the refresh layout, list, banner and search icon found in
        // initView.
        return R.layout.fragment_paihangbang_fragment;
    }

    /**
     * Handles the delete reply. Code 200 reloads page 1 through autoRefresh, and any other outcome
     * shows the failure toast.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                JSONObject js = new JSONObject(s);
                // optInt gives 0 when "code" is absent, so a reply without a code counts as a
                // failure.
                if (js.optInt("code") == 200) {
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
     * Fetches banner entries, turns each relative url into a full URL in images, then builds the
     * banner. Any exception while parsing is caught, which leaves the banner as it was.
     */
    private void luobo() {
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", "6");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmhub.example/get_module_banners",
                "tian_lunbo", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            lunBoBean = gson.fromJson(result, LunBoBean.class);
                            images = new String[lunBoBean.getData().size()];
                            for (int i = 0; i < lunBoBean.getData().size(); i++) {
                                images[i] = "http://admin.farmhub.example/" + lunBoBean.getData().get(i).getUrl();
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
     * Wraps images in a fixed-size list, turns pages every 2000 ms, and allows swiping. A click
     * index matches the same index in bean's data because images was filled in that order.
     */
    private void lunboview(final LunBoBean bean) {
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);
        convenientBanner.setManualPageable(true);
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
                UIHelper.onClickBanner(getActivity(), bean.getData().get(position).getModule());

            }
        });
    }

    /**
     * One holder per banner page. createView makes the ImageView that UpdateUI later loads the URL
     * into, and FIT_XY stretches the image to fill the page.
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
}
