/*
 * Shows a paged, searchable list of records for one category, passed in the "cat" argument and
 * filtered by the app-wide province and position. lazyLoad resets to page 1 and calls list, but
 * only once the view exists and the fragment is visible. Pull-to-refresh and load-more change
 * currentPagegaochan and then call list as well. list posts the query and, on code 200, sends page
 * 1 to parseJsonRefreshGaochan, which replaces the data and rebuilds the adapter, and later pages
 * to parseJsonMoreGaochan, which appends. Tapping a row opens its link or a detail screen, and its
 * share button opens a bottom-sheet share dialog.
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TyDiFangLocalFragment extends BaseFragment {
    //高产刷新
    private RecyclerView mRecyclerView_gaochan;
    private RecyclerView.LayoutManager mLayoutManager_gaochan;
    private BaseQuickAdapter<DiFangTeSeBean.DataBean, BaseViewHolder> mAdaptergaochan;
    /**
     * Backing list handed to the adapter built in recycler; it is cleared and refilled in place so
     * the adapter sees each change.
     */
    private List<DiFangTeSeBean.DataBean> mDatasgaochan = new ArrayList<>();
    private DiFangTeSeBean beangaochan;
    /**
     * 1-based page sent to the server; list reads it to choose between replace and append, so it
     * must be set before list is called.
     */
    private int currentPagegaochan = 1;
    private RefreshLayout mRefreshLayout_gaochan;
    private ClassicsHeader mClassicsHeader_gaochan;
    private Gson gson = new Gson();
    //懒加载flag
    protected boolean isCreated = false;
    SearchFragment searchFragment;
    private ImageView ser_img;
    /**
     * Search text sent with every request; the search dialog callback sets it, and it stays across
     * refresh and paging until a new search replaces it.
     */
    private String search = "";
    private String cat = "";
    private Dialog dialog;
    /**
     * Link for the current share; sharedialog overwrites it each time, and the share buttons read
     * it at click time.
     */
    private String shareurl = "";

    /**
     * Handles a first-page reply: replaces the list, shows the empty placeholder when nothing came
     * back, builds a fresh adapter and ends the refresh animation. A null data list throws
     * NullPointerException, which list catches.
     */
    private void parseJsonRefreshGaochan(String response) {

        beangaochan = gson.fromJson(response, DiFangTeSeBean.class);
        mDatasgaochan.clear();
        mDatasgaochan.addAll(beangaochan.getData());
        if (mDatasgaochan.size() > 0) {
            find(R.id.hasno).setVisibility(View.GONE);
        } else {
            find(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // A new adapter is created on every first-page load, so mAdaptergaochan exists only after
        // one refresh; the append path depends on that.
        recycler();
        //引用适配器模式
        mAdaptergaochan.notifyDataSetChanged();
        //数据加载完毕
        mRefreshLayout_gaochan.finishRefresh();
    }


    /**
     * Appends a later page. An empty page means the end: the counter is stepped back so the next
     * load-more asks for the same page, e.g. page 3 returns nothing, so the counter goes 3 to 2
     * and the next load-more requests 3 again.
     */
    private void parseJsonMoreGaochan(String response) {

        beangaochan = gson.fromJson(response, DiFangTeSeBean.class);
        mDatasgaochan.addAll(beangaochan.getData());
        if (beangaochan.getData().size() > 0) {
            mAdaptergaochan.notifyDataSetChanged();
            //数据加载完毕
        } else {
            currentPagegaochan--;
            ToastUtil.showSingletonShort("最后一条");
        }
        // Ends the load-more animation whether or not rows were added.
        mRefreshLayout_gaochan.finishLoadmore();

    }

    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_difangtese;
    }

    @Override
    protected void initData() {
        //布局管理器
        mLayoutManager_gaochan = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout_gaochan = (RefreshLayout) find(R.id.refreshLayout_gaochan);
        mClassicsHeader_gaochan = (ClassicsHeader) mRefreshLayout_gaochan.getRefreshHeader();
        mClassicsHeader_gaochan.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader_gaochan.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader_gaochan.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mRefreshLayout_gaochan.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the reply take the replace path.
                currentPagegaochan = 1;


                list();
            }
        });


        mRefreshLayout_gaochan.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request; the empty-page and error paths step it back.
                currentPagegaochan++;

                list();
            }
        });

        // A new search goes through lazyLoad, so it restarts at page 1 and only runs while the
        // fragment is created and visible. searchFragment is created in initView, so this relies
        // on initView having run first.
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String value) {
                search = value;
                lazyLoad();
            }
        });

    }

    @Override
    protected void initView() {
        // Category sent as "classify" on every request; the arguments must carry it.
        cat = getArguments().getString("cat");

        isCreated = true;
        mRecyclerView_gaochan = (RecyclerView) find(R.id.zixun_recycler_view_gaochan);
        ser_img = (ImageView) find(R.id.ty_gaochan_search);
        ser_img.setOnClickListener(this);
        searchFragment = SearchFragment.newInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads page 1, so any later pages that were loaded are dropped.
        lazyLoad();
    }

    private void lazyLoad() {
        // Skips loading before initView has set isCreated or while the fragment is hidden.
        if (!isCreated || !isVisible) {
            return;
        }
        currentPagegaochan = 1;
        list();
    }


    /**
     * Posts one page query of 10 rows with province, category, search text and position. A
     * successful reply is parsed once here to check the code, then parsed again by the chosen
     * handler.
     */
    private void list() {
        Map params = new HashMap<>();
        params.put("province", AppContext.province);
        params.put("classify", cat);
        params.put("page", currentPagegaochan + "");
        params.put("limit", "10");
        params.put("search", search);
        params.put("lat", AppContext.lat);
        params.put("lon", AppContext.lng);
        VolleyRequestUtil.RequestPost(getActivity(), "http://app.example/eature_record", "eature_record", params,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    // 成功回调
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            beangaochan = gson.fromJson(result, DiFangTeSeBean.class);
                            // A non-200 code stops both animations and leaves the list as it was.
                            if (beangaochan.getCode() != 200) {
                                mRefreshLayout_gaochan.finishLoadmore();
                                mRefreshLayout_gaochan.finishRefresh();
                            } else {
                                // Page 1 means a refresh or a new search, so the list is replaced;
                                // any higher page is appended.
                                if (currentPagegaochan == 1) {
                                    parseJsonRefreshGaochan(result);

                                } else {
                                    parseJsonMoreGaochan(result);
                                }

                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            mRefreshLayout_gaochan.finishLoadmore();
                            mRefreshLayout_gaochan.finishRefresh();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        // A failed load-more undoes the increment from onLoadmore so the same page
                        // is asked for next time; page 1 stays at 1.
                        if (currentPagegaochan > 1) {
                            currentPagegaochan--;
                        }
                        mRefreshLayout_gaochan.finishLoadmore();
                        mRefreshLayout_gaochan.finishRefresh();
                    }
                });

    }


    /**
     * Sets the layout manager and a new adapter over mDatasgaochan; convert binds each row's
     * image, title and time and wires the row and share clicks.
     */
    private void recycler() {
        mRecyclerView_gaochan.setLayoutManager(mLayoutManager_gaochan);
        mRecyclerView_gaochan.setAdapter(mAdaptergaochan = new BaseQuickAdapter<DiFangTeSeBean.DataBean, BaseViewHolder>(R.layout.ty_item_daili_gaochan, mDatasgaochan) {
            @Override
            protected void convert(BaseViewHolder helper, final DiFangTeSeBean.DataBean item) {

                helper.setVisible(R.id.hui, true);
                ImageView tx = helper.getView(R.id.ty_item_zhenduan_head);
                // The item's image path is appended to the server base address; Glide shows the
                // error drawable when the load fails.
                final String imgurl = "http://app.example/" + item.img;
                GlideApp.with(getActivity()).load(imgurl).error(R.mipmap.erro).into(tx);
                TextView name = helper.getView(R.id.ty_item_zhen_name);
                name.setText(item.title);

                TextView place = helper.getView(R.id.ty_item_zhen_place);
                place.setText(item.time);
                TextView lan = helper.getView(R.id.ty_item_liulan);
                // Cleared on every bind so a recycled row shows no leftover text.
                lan.setText("");
                helper.getView(R.id.zhenduan_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty path is opened as a link through a browsable VIEW intent; an
                        // empty path opens DiFangTeSeMessageActivity with the feature id and type
                        // "tese".
                        if (item.path.length() > 0) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                Uri content_url = Uri.parse(item.path);
                                intent.setData(content_url);
                                // Clearing component and selector keeps the intent implicit, so
                                // the system picks a handler for the URI.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showSingletonShort("网址错误");
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), DiFangTeSeMessageActivity.class);
                            intent.putExtra("flag", item.featureId);
                            intent.putExtra("msg_type", "tese");
                            startActivity(intent);
                        }
                    }
                });

                helper.getView(R.id.item_zhuanfa).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sharedialog(item.featureId,item.path,item.title,imgurl);

                    }
                });
            }
        });

    }

    /**
     * Builds and shows a bottom-sheet share dialog. The item's own path is shared when it is
     * non-empty; otherwise a share-page link is built from the id, e.g. an empty path and id "7"
     * give a link ending in "id=7".
     */
    private void sharedialog(String id,String url,final String content,final String imgurl) {
        shareurl=url;
        if(shareurl.length()<=0)
            shareurl = "http://app.example/share?type=11&id="+id;

        dialog = new BottomSheetDialog(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog, null);

        ImageView wechatView = view.findViewById(R.id.share_wechat);
        ImageView quanView = view.findViewById(R.id.share_quan);

        dialog.setContentView(view);
        // The sheet behaviour is taken from the content view's parent, which exists only after
        // setContentView, so this order is required.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());

        // Measuring with unspecified specs gives the layout's natural height, used as the peek
        // height so the whole sheet shows when it opens.
        view.measure(0, 0);
        mBehavior.setPeekHeight(view.getMeasuredHeight());

        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both buttons pass the same title, common text, link and image; only the platform
                // constant differs.
                TYShareUtils.showShare2(Wechat.NAME, getActivity(), content, AppContext.shareCommonTxt, shareurl, imgurl);

            }
        });

        quanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(WechatMoments.NAME, getActivity(), content, AppContext.shareCommonTxt, shareurl, imgurl);
            }
        });

        dialog.show();


    }

}
