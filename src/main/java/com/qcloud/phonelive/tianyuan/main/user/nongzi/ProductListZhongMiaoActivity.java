/*
 * Shows a paged, pull-to-refresh list of one store's products and opens a detail screen when an
 * item is tapped. The storeUid, area and phone extras from the launching intent set what the list
 * asks for and what each item forwards. A refresh or a load-more sets currentPage and calls
 * list(), which posts the page request. A successful response goes to parseJsonRefresh for page 1,
 * which replaces mDatas and rebuilds the adapter, or to parseJsonMore for later pages, which
 * appends to mDatas. Every outcome path finishes the refresh and load-more indicators, and failed
 * load-more pages roll currentPage back so the same page is asked for again.
 */
package com.qcloud.phonelive.tianyuan.main.user.nongzi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.user.daili.DaiLiProductBean;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyDaiLiDianPuProductActivity;
import com.qcloud.phonelive.tianyuan.util.AnimUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProductListZhongMiaoActivity extends BaseActivity{

    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<DaiLiProductBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Backing list handed to the adapter in recycler(); refresh clears and refills it in place and
     * load-more appends to it, so the adapter only needs a notify afterwards.
     */
    private List<DaiLiProductBean.DataBean> mDatas = new ArrayList<>() ;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader ;
    private Drawable mDrawableProgress;
    /**
     * One-based page number sent as "page"; it stays 0 until the first refresh sets it to 1, and
     * it is raised before a load-more request and lowered again when that request fails or returns
     * nothing.
     */
    private int currentPage = 0 ;
    private DaiLiProductBean bean;
    private TYActivityTitle back;
    private ImageView add;
    private AnimUtil animUtil;
    private PopupWindow mPopupWindow;
    protected boolean isCreated = false ;
    private String storeUid;
    private String area;
    private String phone;
    private ImageView sear_ima;
    private TextView tv_1;
    private TextView tv_2;
private String shopid;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }
    Gson gson = new Gson();
    @Override
    public void initView(final View view) {

        final Intent intent = getIntent();
        // storeUid and area go into every page request; phone is only passed on to the detail
        // screen.
        storeUid = intent.getStringExtra("storeUid");
        area = intent.getStringExtra("area");
        phone = intent.getStringExtra("phone");
        add = $(R.id.fabu_add);
        mPopupWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        back = $(R.id.chanpin_title);
        back.setVisibility(View.VISIBLE);
        mRecyclerView = $(R.id.zixun_recycler_view);
        sear_ima = $(R.id.ty_gaochan_search);
        sear_ima.setVisibility(View.GONE);


        back.setMoreText("");
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, for example after returning from the detail screen, the
        // list reloads from page 1.
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_shangpin;
    }

    @Override
    public void initData() {
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRefreshLayout = $(R.id.refreshLayout);
        // The cast assumes the layout's refresh header is a ClassicsHeader; the progress drawable
        // is read from it.
        mClassicsHeader = (ClassicsHeader)mRefreshLayout.getRefreshHeader() ;
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting page 1 makes list() route the response to parseJsonRefresh instead of
                // appending.
                currentPage = 1 ;
                list() ;

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request; onMyError, the NullPointerException
                // handler and an empty page each lower it again.
                currentPage++ ;
                list() ;
            }
        });
        mRefreshLayout.autoRefresh();
    }
    /**
     * Used only for page 1 with code 200: the response is parsed a second time here, the list is
     * replaced and a new adapter is attached through recycler() before the refresh indicator is
     * finished.
     */
    private void parseJsonRefresh(String response){
        bean = gson.fromJson(response, DaiLiProductBean.class);

            mDatas.clear();
            mDatas.addAll(bean.getData());
            recycler();
            mAdapter.notifyDataSetChanged();

        mRefreshLayout.finishRefresh();
    }
    private void parseJsonMore(String response){
        bean = gson.fromJson(response, DaiLiProductBean.class);
            mDatas.addAll(bean.getData());
            // An empty page marks the end. The page number is lowered so the next load-more
            // repeats the same request: if page 3 comes back empty, currentPage goes 3 to 2 and
            // the next load-more asks for 3 again.
            if (bean.getData().size() > 0){
                mAdapter.notifyDataSetChanged();
            }else {
                currentPage--;
                ToastUtil.showSingletonShort("最后一条");
            }

        mRefreshLayout.finishLoadmore();
    }
    /**
     * Sets the layout manager and attaches a new adapter over mDatas; each item binds one DataBean
     * to the ty_item_gaochan layout.
     */
    private void recycler() {

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<DaiLiProductBean.DataBean, com.github.library.BaseViewHolder>(R.layout.ty_item_gaochan, mDatas) {
            @Override
            protected void convert(com.github.library.BaseViewHolder holder, final DaiLiProductBean.DataBean dataBean) {
                ImageView imageView = holder.getView(R.id.ty_gaochan_image);
                String img = dataBean.img;
                // The item's img value is a relative path, so it is prefixed with the server base;
                // failed loads show the erro placeholder.
                String url1 = "https://admin.farmshop.example/"+img;
                GlideApp.with(ProductListZhongMiaoActivity.this).load(url1).error(R.mipmap.erro).into(imageView);

                final String name = dataBean.name;
                holder.setText(R.id.ty_gaochan_title,name);
                String strtime = dataBean.treat;
                // The time field is always set to an empty string.
                holder.setText(R.id.ty_gaochan_time,"");
                final String sharetype = "12";
                final String strinfo = dataBean.explain;
                final String strimg = dataBean.img;
                final String goodsid = dataBean.goodsId;
                final String url = dataBean.url;
                holder.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() { //商品详情

                    @Override
                    public void onClick(View view) {

                     // The tapped item's name, explain text, image path, goodsId and url go to the
                     // detail screen, together with the store phone and a fixed share type; price
                     // is sent empty.
                     Intent intent = new Intent(ProductListZhongMiaoActivity.this, TyDaiLiDianPuProductActivity.class);
                     intent.putExtra("name",name);
                     intent.putExtra("info",strinfo);
                     intent.putExtra("img",strimg);
                     intent.putExtra("price","");
                     intent.putExtra("phone",phone);
                     intent.putExtra("goodsid",goodsid);
                     intent.putExtra("url",url);
                     intent.putExtra("sharetype",sharetype);
                        startActivity(intent);
                    }

                });
            }
        });
    }
    /**
     * Posts one page of the store's products, 10 per page, using the current currentPage; success
     * and failure both end by finishing the refresh and load-more indicators.
     */
    private void list(){
        Map<String ,String> map = new HashMap<>();
        map.put("storeUid",storeUid);
        map.put("page",currentPage+"");
        map.put("limit","10");
        map.put("area",area);
        VolleyRequestUtil.RequestPost(this, "https://admin.farmshop.example/store_product", "store_product", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try{
                    bean = gson.fromJson(result,DaiLiProductBean.class);
                    // A code other than 200 shows the server message, shows the no-product view
                    // and hides the jinrudianpu view; mDatas is left as it was, and both
                    // indicators are finished because either one may be running.
                    if (bean.getCode() != 200){
                        ToastUtil.showSingletonShort(bean.getMessage());
                        $(R.id.hasnochanpin).setVisibility(View.VISIBLE);
                        $(R.id.jinrudianpu).setVisibility(View.INVISIBLE);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }else {
                        // Page 1 replaces the list and any other page appends to it.
                        if (currentPage == 1){
                            parseJsonRefresh(result);
                        }else {
                            parseJsonMore(result);
                        }
                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                    // A null bean or null data list lands here; a load-more page is rolled back,
                    // but page 1 is never lowered below 1.
                    if (currentPage > 1){
                        currentPage--;
                    }
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }


            }
            @Override
            public void onMyError(VolleyError error) {

                // A network failure shows a toast, finishes both indicators and undoes a load-more
                // page step.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                if (currentPage > 1){
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
}
