/*
 * Shows a paged two-column grid of entries for one category, with pull-to-refresh, load-more and
 * keyword search. A refresh sets currentPage to 1 and load-more increments it; both then call
 * list(), which posts cat, serch, page and num. A code-200 reply goes to parseJsonRefresh for page
 * 1, which replaces the list and rebuilds the adapter, or to parseJsonMore for later pages, which
 * appends. lazyLoad starts an autoRefresh only once the fragment is both created and visible.
 * Tapping an avatar opens PinqingMessageActivity with that entry's id.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pinqing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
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

public class TyPingqingFragment extends BaseFragment {

    private String userid;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built over this same list instance, so clearing or appending here and then
     * notifying is what updates the grid.
     */
    private List<PinqingBean.DataBean> mDatas = new ArrayList<>();

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Stays 0 until the first refresh sets it to 1. The value is sent as the "page" parameter.
     */
    private int currentPage = 0;

    private RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<PinqingBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Set in initData. lazyLoad requires both this and isVisible, so the first fetch comes from
     * whichever of initData or onVisible runs second.
     */
    protected boolean isCreated = false;

    private PinqingBean bean;
    Gson gson = new Gson();
    private TextView fabu;
    private Dialog dialog;

    private String flag;
    private TextView week;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Sent as "serch" with every page request. It keeps the last submitted keyword until onVisible
     * resets it.
     */
    private String search = "";
    private ImageView ser_img;
    private ImageView back;
    SearchFragment searchFragment;




    /**
     * Handles a page-1 reply by replacing all rows.
     */
    private void parseJsonRefresh(String jsonData1) {

        bean = gson.fromJson(jsonData1, PinqingBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // The adapter is created here rather than in initData. So mAdapter exists only after the
        // first page-1 reply, and parseJsonMore relies on that.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();

    }

    private void parseJsonMore(String jsonData) {
        bean = gson.fromJson(jsonData, PinqingBean.class);
        mDatas.addAll(bean.getData());
        // An empty page rolls the counter back, so the next load-more asks for the same page
        // again. For example, if page 3 comes back empty, currentPage returns to 2 and the next
        // pull requests 3.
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

        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        // category id passed in by the hosting activity, "15" by default
        flag = getArguments() != null ? getArguments().getString("flag", "15") : "15";
        ser_img = (ImageView) find(R.id.ty_gaochan_search);
        ser_img.setOnClickListener(this);

        searchFragment = SearchFragment.newInstance();

    }

    @Override
    protected void initData() {
        isCreated = true;
        userid = mContext.getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE).getString("userid", "");
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);

        fabu = (TextView) find(R.id.dongtai_fabu);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));


        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every refresh restarts at page 1, which sends the reply through
                // parseJsonRefresh.
                currentPage = 1;
                list();
            }
        });


        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request. It is undone on an empty page or on a failed
                // request.
                currentPage++;
                list();
            }
        });

        // Covers the case where the fragment is already visible when its data is initialised.
        lazyLoad();


        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // A new keyword triggers an autoRefresh, so results start again from page 1
                // filtered by that keyword.
                search = keyword;
                lazyLoad();
            }
        });


    }




    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the tab becomes visible the keyword is cleared, so the list is reloaded
        // unfiltered.
        search = "";
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void lazyLoad() {
        if (!isCreated || !isVisible) {
            return;
        } else {
            mRefreshLayout.autoRefresh();
        }
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<PinqingBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinqing, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final PinqingBean.DataBean item) {

                ImageView head = helper.getView(R.id.ty_item_pin_image);

                // Backslashes in the stored path become forward slashes before the path is
                // appended to the base URL. For example, "a\b.jpg" becomes ".../a/b.jpg".
                String url = ("http://api.example/" + item.getAvatar()).replace("\\", "/");

                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(head);

                // The "" prefix turns the value into text. A null value shows as "null".
                helper.setText(R.id.ty_item_pin_name, "" + item.getName());
                helper.setText(R.id.ty_item_pin_biao, "" + item.getTech());

                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PinqingMessageActivity.class);
                        // The detail screen reads the id as a String extra, so it is converted
                        // here.
                        intent.putExtra("id", "" + item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {


        Intent intent1 = new Intent();



        // Only the search icon is handled; it opens the search dialog, whose callback is set in
        // initData.
        if (v.getId() == R.id.ty_gaochan_search) {

            searchFragment.show(getChildFragmentManager(), "SearchFragment");

        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }


    private void list() {

        Map<String, String> params = new HashMap<>();
        params.put("cat", flag);
        params.put("serch", search);
        params.put("page", currentPage + "");
        // Page size is fixed at 10 rows per request.
        params.put("num", "10");
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.example/technicians", "tian_tech", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // The reply is parsed once here to read the code. The helper methods parse it
                    // again to build the rows.
                    bean = gson.fromJson(result, PinqingBean.class);
                    if (bean.getCode() == 200){
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }else {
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
                // Only load-more pages are rolled back. A failed page-1 refresh keeps currentPage
                // at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();

            }
        });
    }
}
