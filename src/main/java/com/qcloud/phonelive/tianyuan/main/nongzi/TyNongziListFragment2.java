/*
 * Shows a paged list of farm-supply shops near the user, filtered by the category passed in the
 * arguments and by an optional search keyword. Every load goes through the refresh layout:
 * lazyLoad calls autoRefresh, the refresh or load-more listener sets currentPage and calls
 * myLocation, and myLocation builds the location parameters and posts them through list. The
 * response callback sends page 1 to parseJsonRefresh, which replaces mDatas and builds a new
 * adapter, and sends later pages to parseJsonMore, which appends. currentPage is shared by all of
 * these, and a later page that fails or comes back empty steps it back.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.qcloud.phonelive.videoeditor.TCConstants;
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

/**
 * 农资店列表
 */
public class TyNongziListFragment2 extends BaseFragment {

    private RecyclerView mRecyclerView;      //recyclerview控件
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<NongziBean.ContentsBean, BaseViewHolder> mAdapter;
    /**
     * Backing list given to each adapter built in recycler. It is cleared and refilled in place,
     * so the adapter sees the changes.
     */
    private List<NongziBean.ContentsBean> mDatas = new ArrayList<>();
    private RefreshLayout mRefreshLayout;       //刷新控件
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * One-based page number sent as page_index. It is raised before a load-more request and
     * lowered again when that page fails or is empty.
     */
    private int currentPage = 1;

    /**
     * Set in initData. lazyLoad does nothing until this is true, so no request starts before the
     * refresh layout has been looked up.
     */
    protected boolean isCreated = false;

    private SearchFragment searchFragment;//搜索fragment
    private ImageView sear_ima;//搜索按钮

    private NongziBean bean;
    Gson gson = new Gson();
    /**
     * Category taken from the "type" argument and sent as the type parameter.
     */
    private String cat = "";
    /**
     * Keyword from the search dialog, sent as search. It is an empty string when no search is
     * active, and it is reset each time the fragment is shown again.
     */
    private String search="";
    /**
     * Empty-state image, shown only when a first-page result has no shops.
     */
    private ImageView nongzidian_img;
    private String longitude;
    private String latitude;
    /**
     * Area name sent as tags; myLocation chooses it.
     */
    private String tags;

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_nongzidian;
    }

    /**
     * 解析数据，刷新
     *
     * @param json
     */
    private void parseJsonRefresh(String json) {
        // Page 1 is set here as well, so the page state matches a fresh list whichever path led
        // here.
        currentPage = 1;
        bean = gson.fromJson(json, NongziBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getContents());
        // Zero shops shows the empty image; any shops hide it.
        nongzidian_img.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
        // recycler builds a new adapter around mDatas on every refresh, so mAdapter is only
        // non-null after the first successful page-1 response.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * 解析数据，加载更多
     *
     * @param json
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, NongziBean.class);
        mDatas.addAll(bean.getContents());
        // Items are appended before this check. An empty page adds nothing and steps currentPage
        // back, so the next load-more asks for the same page again; an empty page 3 leaves
        // currentPage at 2.
        if (bean.getContents().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initView() {
        nongzidian_img = (ImageView) find(R.id.nongzidian_img);
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);//禁止惯性滑动
        // getArguments() must be non-null here. A missing "type" key leaves cat null.
        cat = getArguments().getString("type");

        sear_ima = (ImageView) find(R.id.ty_gaochan_search);
        sear_ima.setOnClickListener(this);
        // The search dialog is created once and reused. Its listener is attached in initData.
        searchFragment = SearchFragment.newInstance();
    }

    private void myLocation() {
        // tags is the district when Address_flag is 1 and the chosen city otherwise. The
        // coordinates come from AppContext and are converted to text.
        if (TCConstants.Address_flag == 1) {
            tags = AppContext.district;
        } else {
            tags = TCConstants.Addres_city;
        }
        longitude = "" + AppContext.lng;
        latitude = "" + AppContext.lat;

        list(longitude, latitude, tags);
    }

    @Override
    protected void initData() {
        // Marks the fragment as ready before the lazyLoad call at the end of this method.
        isCreated = true;
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        // 自定义刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull to refresh always restarts at page 1, so the callback treats the result
                // as a new list.
                currentPage = 1;
                myLocation();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more raises the page before the request. The failure paths in list and
                // parseJsonMore undo this step.
                currentPage++;
                myLocation();
            }
        });

        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // The keyword stays in effect for later refreshes and load-mores until
                // onHiddenChanged clears it.
                search = keyword;
                // 按关键字重新加载
                lazyLoad();

            }
        });

        lazyLoad();

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again drops any keyword, so the reloaded list is unfiltered.
        if (!hidden){
            search = "";
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void lazyLoad() {
        // Loads only after initData has run and while the fragment is visible; isVisible comes
        // from BaseFragment.
        if (!isCreated || !isVisible) {
            return;
        }
        // autoRefresh shows the header spinner and fires the refresh listener, which sends the
        // actual request.
        mRefreshLayout.autoRefresh();
    }

    /**
     * recyclerView和adapter设置
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<NongziBean.ContentsBean, BaseViewHolder>(R.layout.ty_item_nongzi, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, NongziBean.ContentsBean item) {
                // Binding any row hides the empty image.
                nongzidian_img.setVisibility(View.GONE);
                ImageView img = helper.getView(R.id.nongzi_image);

                String imgUrl = item.getImage().getBig().replace("\\", "/");

                // The random id makes the URL different on every bind, so Glide treats each bind
                // as a new image.
                imgUrl = imgUrl + "?id=" + Math.random();

                GlideApp.with(getActivity()).load(imgUrl).error(R.mipmap.erro).into(img);
                helper.setText(R.id.nongzi_star, "星级 : " + item.star);
                helper.setText(R.id.nongzi_title, item.getTitle());
                helper.setText(R.id.nongzi_shop, "主营   " + item.getBusiness());
                String address = item.getAddress();
                helper.setText(R.id.nongzi_address, address);
                // Distance arrives in meters and is shown in kilometers, so 1500 becomes
                // "距离您1.5公里".
                String juli = "距离您" + item.getDistance() / 1000.0 + "公里";
                helper.setText(R.id.nongzi_juli, juli);
                //条目点击监听
                helper.setOnClickListener(R.id.nongzi_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转详情
                        Intent intent = new Intent(getActivity(), TyNongziDeaActivity.class);
                        // The detail screen receives the shop id as a string, plus the same
                        // address and distance text shown in this row.
                        intent.putExtra("shopid", "" + item.getShop_id());
                        intent.putExtra("address", address);
                        intent.putExtra("juli", juli);
                        startActivity(intent);
                    }
                });
            }

        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int i = view.getId();
        if (i == R.id.ty_gaochan_search) {//搜索
            searchFragment.show(getChildFragmentManager(), "SearchFragment");

        }
    }

    private void list(String longitude, String latitude, String tags) {

        Map<String, String> paramList = new HashMap<>();
        paramList.put("type", cat);
        paramList.put("search", search);
        paramList.put("longitude", longitude);
        paramList.put("latitude", latitude);
        paramList.put("page_index", "" + currentPage);
        // Six shops per page, so page_index 3 covers items 13 to 18.
        paramList.put("page_size", "6");
        paramList.put("tags", tags);

        VolleyRequestUtil.RequestPost(getActivity(), "http://api.farmshop.example/shops", "shops", paramList,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // A NullPointerException from this parse or from the parse methods, such
                        // as a missing contents array, is caught so both spinners still stop.
                        try {
                            bean = gson.fromJson(result, NongziBean.class);
                            // A nonzero status undoes a load-more's page step and stops both
                            // spinners. The shown list stays as it was.
                            if (bean.getStatus() != 0) {
                                if (currentPage > 1) {
                                    currentPage--;
                                }
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();

                            } else {
                                // Page 1 means the call came from a refresh and the list is
                                // replaced; any higher page is appended. The parse methods read
                                // the same JSON a second time.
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
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        // Only a load-more's page step is undone, so page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });

    }

}
