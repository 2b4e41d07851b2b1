/*
 * Shows one page of a nearby-or-all shop list: a RecyclerView inside a refresh layout, filled with
 * pages of ten from a POST request. The "flag" argument chooses the request type, and the location
 * plus a district or city tag come from app-wide values. Pull-to-refresh sets currentPage to 1 and
 * load-more raises it; both then call myLocation, which calls list. On status 0 the reply either
 * replaces mDatas (page 1) or is appended to it. currentPage is shared by all these paths, and a
 * later page that yields nothing or fails steps it back. Loading starts only through lazyLoad,
 * once the view exists and the page is visible.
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
 * 全部 附近
 */
public class TyNongziListFraagment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<NongziBean.ContentsBean, BaseViewHolder> mAdapter;
    private List<NongziBean.ContentsBean> mDatas = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * One-based page index sent as page_index; list reads it when it builds the request, so it
     * must be set before myLocation is called.
     */
    private int currentPage = 1;
    /**
     * Holds the most recently parsed reply; each parse overwrites it.
     */
    private NongziBean bean;
    private SearchFragment searchFragment;
    private ImageView sear_ima,nongzidian_img;
    /**
     * Set in initView; lazyLoad does nothing until then.
     */
    protected boolean isCreated = false;
    Gson gson = new Gson();
    /**
     * cat holds the "flag" argument and is sent as the request type. search holds the last keyword
     * from the search dialog and is reset whenever the page becomes visible.
     */
    private String tags,latitude,longitude,cat="",search="";

    /**
     * Parses the reply again, replaces the whole list and calls recycler, so each refresh creates
     * a new adapter over the same mDatas.
     */
    private void parseJsonRefresh(String json) {
        currentPage = 1;
        bean = gson.fromJson(json, NongziBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getContents());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }
    /**
     * An empty page means the end has been reached: the load-more increment is undone and a toast
     * says so. For example, if page 3 comes back empty, currentPage drops from 3 to 2, so the next
     * load-more asks for page 3 again.
     */
    private void parseJsonMore(String json) {
        /**
         * 封装成对象
         */
        bean = gson.fromJson(json, NongziBean.class);
        mDatas.addAll(bean.getContents());
        if (bean.getContents().size()>0){

            mAdapter.notifyDataSetChanged();
        }else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_nongzidian;
    }

    @Override
    protected void initView() {
        isCreated = true;
        nongzidian_img = find(R.id.nongzidian_img);
        mRecyclerView = find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        //传参判断 附近 还是全部
        cat = getArguments().getString("flag");

        sear_ima = find(R.id.ty_gaochan_search);
        sear_ima.setOnClickListener(this);
        // The search button is hidden, so the search dialog cannot be opened from here.
        sear_ima.setVisibility(View.GONE);
        searchFragment = SearchFragment.newInstance();
    }

    //根据定位选择 tags，再请求数据
    private void myLocation(){
        // An Address_flag of 1 uses the district as the tag; any other value uses the city.
        if (TCConstants.Address_flag==1){
            tags = AppContext.district;
        } else {
            tags = TCConstants.Addres_city;
        }
        // Appending "" turns the coordinates into strings for the request map.
        longitude = AppContext.lng + "";
        latitude = AppContext.lat + "";
        list(longitude,latitude,tags);
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Replaces the format set on the line before, so the dynamic format is the one in effect.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the page here also makes the success callback take the replace path.
                currentPage = 1;
               myLocation();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                 // Incremented before the request; undone when the page comes back empty or the
                 // request fails.
                 currentPage= currentPage+ 1;
                myLocation();
            }
        });
        // Loads at once if the page is already visible; otherwise onVisible starts the load later.
        lazyLoad();

        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // Stores the keyword, then reloads from page 1 through autoRefresh.
                search=keyword;
                lazyLoad();
            }
        });

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        search="";
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void lazyLoad() {
        // Needs both the view to exist and the page to be visible; otherwise nothing happens.
        if (isCreated==false || isVisible == false) {
            return;
        }
        //数据懒加载
        mRefreshLayout.autoRefresh();

    }


    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Rows use ty_item_nongzi and read from mDatas, so changes to mDatas appear after
        // notifyDataSetChanged.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<NongziBean.ContentsBean, BaseViewHolder>(R.layout.ty_item_nongzi, mDatas) {

            @Override
            protected void convert(final BaseViewHolder helper, final NongziBean.ContentsBean item) {
                // Hides the placeholder image as soon as any row is bound.
                nongzidian_img.setVisibility(View.GONE);
                ImageView shop_img = helper.getView(R.id.nongzi_image);
                // Turns backslashes in the image path into forward slashes and adds a random id
                // query, so each bind requests a different URL; if loading fails, the error image
                // is shown.
                String imgeUrl = item.getImage().getBig().replace("\\", "/") + "?id=" + Math.random();
                GlideApp
                        .with(getActivity())
                        .load(imgeUrl)
                        .error(R.mipmap.erro)
                        .into(shop_img);
                helper.setText(R.id.nongzi_title, item.getTitle());
                helper.setText(R.id.nongzi_shop, "主营   " + item.getBusiness());
                helper.setText(R.id.nongzi_address, item.getAddress());
                // Divides the distance by 1000.0 to show kilometres; for example, 2500 is shown as
                // 2.5.
                helper.setText(R.id.nongzi_juli, "距离您" + item.getDistance() / 1000.0 + "公里");

                helper.setOnClickListener(R.id.nongzi_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TyNongziDeaActivity.class);
                        // Passes the shop id, as a string under the "url" key, to the detail
                        // screen.
                        intent.putExtra("url", item.getShop_id() + "");
                        startActivity(intent);
                    }
                });


            }
        });
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.ty_gaochan_search:
                    searchFragment.show(getChildFragmentManager(),"SearchFragment");
                break;
        }
    }
    /**
     * Sends type, coordinates, page index, a page size of 10 and the tags as a POST; the reply
     * arrives in the listener below.
     */
    private void list(String longitude,String latitude,String tags) {

        Map<String, String> map = new HashMap<>();
        map.put("type",cat);
        map.put("longitude",longitude);
        map.put("latitude",latitude);
        map.put("page_index",currentPage+"");
        map.put("page_size","10");
        map.put("tags",tags);

        VolleyListenerInterface listener = new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, NongziBean.class);
                    // Status 0 is success: page 1 replaces the list and later pages are appended.
                    switch (bean.getStatus()) {
                        case 0:
                            if (currentPage==1){
                                parseJsonRefresh(result);
                            }else {
                                parseJsonMore(result);
                            }
                            break;
                        // Non-zero statuses step a load-more's page back and stop the indicators.
                        // The list is left unchanged.
                        case 2:
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                            break;
                        default:
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();

                            break;
                    }
                } catch (NullPointerException w) {
                    w.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // The list is left unchanged.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Only a load-more (a page above 1) is stepped back; page 1 stays as it is.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        };
        VolleyRequestUtil.RequestPost(getActivity(), "https://admin.shopdirectory.example/shops", "shops", map, listener);
    }
}
