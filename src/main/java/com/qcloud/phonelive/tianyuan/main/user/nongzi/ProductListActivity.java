/*
 * Lists the goods of one shop, named by the shopid extra, as a paged list with pull-to-refresh;
 * tapping a row opens a product screen with that item's details and the phone extra passed
 * through. A pull sets currentPage to 1 and a load-more increments it, and both call list(), which
 * posts shopId, page and a page size of 10. On a code 200 reply, page 1 replaces mDatas and
 * rebuilds the adapter, and later pages are appended. An empty later page or a failed request
 * steps currentPage back by one, and onResume refreshes the list whenever the screen returns.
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
import com.qcloud.phonelive.tianyuan.main.nongzi.NongzidianProductBean;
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

public class ProductListActivity extends BaseActivity {
    private ImageView add, sear_ima;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private BaseQuickAdapter<NongzidianProductBean.DataBean, BaseViewHolder> mAdapter;
    //数据源
    private List<NongzidianProductBean.DataBean> mDatas = new ArrayList<>();
    //当前页，用来标记是请求哪一页数据。 0 表示没有数据
    private int currentPage = 0;
    protected boolean isCreated = false;
    private AnimUtil animUtil;
    private PopupWindow mPopupWindow;
    private TextView tv_1;
    private TextView tv_2;
    /**
     * Read from the launching intent in initView and sent as shopId on every page request, so it
     * has to be set before the first request goes out.
     */
    private String shopid;
    /**
     * Also read from the intent; it is never sent to the server, only forwarded to the product
     * screen when a row is tapped.
     */
    private String phone;
    /**
     * 用来初始化获得的json数据
     */
    Gson gson = new Gson();
    /**
     * Holds the last parsed reply; list() and both parse methods overwrite it.
     */
    private NongzidianProductBean bean;

    /**
     * First page: clearing before adding makes a refresh replace the list, and recycler() attaches
     * a new adapter over mDatas before it is notified and the refresh animation ends.
     */
    private void parseJsonRefresh(String res) {
        bean = gson.fromJson(res, NongzidianProductBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Later pages are appended. An empty page steps currentPage back and shows the end-of-list
     * toast, so the next load-more asks for the same page again; e.g. an empty page 2 puts the
     * counter back to 1, and the next load-more requests 2.
     */
    private void parseJsonMore(String res) {
        bean = gson.fromJson(res, NongzidianProductBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            //数据加载完毕
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    //初始化布局及监听事件等
    private TYActivityTitle back;

    /**
     * Reads both extras before binding views. The title's more text is blanked and no
     * more-listener is set, so this screen offers no popup menu.
     */
    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        shopid= intent.getStringExtra("shopid");
        phone= intent.getStringExtra("phone");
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
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes back to the foreground, in addition to the
        // autoRefresh in initData on first start.
        mRefreshLayout.autoRefresh();
    }

    //数据加载
    @Override
    public void initData() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull always restarts at page 1, which the success callback handles as a
                // replace.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Moves to the next page; an empty reply or a failure steps it back again.
                currentPage = currentPage + 1;
                list();
            }
        });
        mRefreshLayout.autoRefresh();
    }

    /**
     * Rows show the image, from the server base joined with item.img without any slash
     * replacement, and the product name. Fields are copied into finals so the click listener can
     * capture them.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter =
                new BaseQuickAdapter<NongzidianProductBean.DataBean, BaseViewHolder>(
                        R.layout.ty_item_gaochan, mDatas) {
                    @Override
                    protected void convert(BaseViewHolder helper, NongzidianProductBean.DataBean item) {
                        final ImageView ima = helper.getView(R.id.ty_gaochan_image);
                        final String strimg = item.img;
                        String url = "http://admin.agrishop.example/" + strimg;
                        GlideApp.with(ProductListActivity.this).load(url).error(R.mipmap.erro).into(ima);
                        final String strname = item.good_name;
                        helper.setText(R.id.ty_gaochan_title, strname);
                        final String treat = item.treat;
                        // The shared row layout has a status field, but these items have nothing
                        // to show there, so it is set empty on every bind.
                        helper.setText(R.id.ty_gaochan_time, "");
                        final String des = item.description;
                        final String goodsid = item.goodsId;
                        final String showurl = item.url;

                        helper.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sends name, description, the bare image path without the server
                                // base, phone, goods id and url to the product screen; price is
                                // sent empty and sharetype is fixed at 12.
                                Intent intent = new Intent(ProductListActivity.this, TyDaiLiDianPuProductActivity.class);
                                intent.putExtra("name", strname);
                                intent.putExtra("info", des);
                                intent.putExtra("img", strimg);
                                intent.putExtra("price", "");
                                intent.putExtra("phone", phone);
                                intent.putExtra("goodsid", goodsid);
                                intent.putExtra("url", showurl);
                                intent.putExtra("sharetype","12");
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_shangpin;
    }

    /**
     * Sends no user id, only the shop id, the current page and a page size of 10, tagged
     * shop_goods_show. currentPage is read when the reply arrives, so its value decides replace
     * versus append.
     */
    private void list() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopid);
        params.put("page", ""+currentPage);
        params.put("num", "10");
        String requ_url = "http://admin.agrishop.example/shop_goods_show";
        VolleyRequestUtil.RequestPost(this, requ_url, "shop_goods_show", params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // Parsed here only to check the code; the parse methods parse the body
                            // again. A NullPointerException, e.g. from a body that parses to null
                            // or has no data list, is caught and just ends both animations.
                            bean = gson.fromJson(result, NongzidianProductBean.class);
                            if ((bean.getCode() == 200)) {
                                //请求到的数据处理
                                if (currentPage == 1) {
                                    parseJsonRefresh(result);
                                } else {
                                    parseJsonMore(result);
                                }
                            } else {
                                //服务端返回异常
                                mRefreshLayout.finishLoadmore();
                                // Both are finished because either a refresh or a load-more may
                                // have started this request.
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
                        //网络请求异常
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        // Only later pages are rolled back, so a failed load-more retries the same
                        // page next time; e.g. a failure on page 3 leaves currentPage at 2. A
                        // failed first page stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
}
