/*
 * Shows the logged-in agent's products in a pull-to-refresh, load-more list and lets the user
 * delete them or open the add screen. Every load goes through `list`, which posts `currentPage`
 * and uid. A good response on page 1 goes to `parseJsonRefresh`, which replaces the data; any
 * later page goes to `parseJsonMore`, which appends it. Failures and empty pages step
 * `currentPage` back so the next load-more asks for the same page again. Each row's delete button
 * calls the delete API; a code-200 reply starts `autoRefresh`, which reloads from page 1.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.MyBaseQuickAdapter;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.BdLocationUtil;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上代理  产品管理
 *
 */
public class TyXianDaiLiMagProductActivity extends BaseActivity {
    private TYActivityTitle back;
    private Button tijiao;

    /**
     * Parses each list response into DaiLiProductBean.
     */
    Gson gson = new Gson();
    private RecyclerView mRecyclerView;//数据的显示
    private BaseQuickAdapter<DaiLiProductBean.DataBean, BaseViewHolder> mAdapter; //适配器
    /**
     * The adapter is built over this exact list, so it is cleared and filled in place, never
     * reassigned.
     */
    private List<DaiLiProductBean.DataBean> mDatas = new ArrayList<>();//数据
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;

    private ClassicsHeader mClassicsHeader;

    private Drawable mDrawableProgress;//进度的下拉刷新
    private DaiLiProductBean bean;
    /**
     * One-based page number. It is incremented before a load-more request and decremented again
     * when that load fails or comes back empty.
     */
    private int currentPage = 1;//当前的页数

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);//设置当前的界面强制 横屏或者是竖屏
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_daili_xian_product;
    }

    @Override
    public void initView(View view) {
        myLocation();
        back = $(R.id.fabu_back);//产品管理
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//关闭当前的activity
            }
        });
        // The title bar's extra button opens the add-product screen.
        back.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TyXianDaiLiMagProductActivity.this,TyXianDaiLiMagProductAddActivity.class);
                startActivity(intent);
            }
        });//添加产品
        //数据的显示
        mRecyclerView = $(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData() {
        // Created here and attached to the RecyclerView in recycler() when the first data arrives.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This second call replaces the SimpleDateFormat set on the line above, so the
        // DynamicTimeFormat is the one in effect.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新后的数据获取
                currentPage = 1;//刷新的时候 更新为第一页
                list();


            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Bumped before the request; the failure and empty-page paths in list() and
                // parseJsonMore undo it.
                currentPage = currentPage + 1;//因为是上来加载 page++ 继续请求

                list();


            }
        });


        //数据的请求操作
        list();

    }

    private void parseJsonRefresh(String response) {
        bean = gson.fromJson(response, DaiLiProductBean.class);

        // Clearing and refilling the shared list keeps the adapter's reference valid.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // Each page-1 load builds a new adapter over mDatas. parseJsonMore builds one if none
        // exists yet.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();

    }

    private void parseJsonMore(String response) {
        bean = gson.fromJson(response, DaiLiProductBean.class);
        mDatas.addAll(bean.getData());
        if (mAdapter == null) {
            recycler();
        }
        // An empty page means the end was reached. Stepping back means page 3 returning nothing
        // leaves currentPage at 2, so the next pull-up asks for page 3 again.
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();


        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        // Stops the footer animation in both branches.
        mRefreshLayout.finishLoadmore();


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ty_fatie_button:


                break;

        }

    }


    private String address;//当前的定位地址
    private String city;//当前的定位地址
    /**
     * 定位我所在的区域
     *
     */
    private void myLocation() {
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation2(String city) {
                address = city.replace("中国", "");
            }

            @Override
            public void myLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    address = "未知";
                    city = "未知";
                } else {
                    if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                        address = bdLocation.getAddrStr();//获取详细地址信息;
                        address = address.replace("中国", "");
                        city = bdLocation.getProvince()+bdLocation.getCity()+bdLocation.getDistrict();
                    }
                }
            }
        });
    }


    /*
     * 代理产品列表--数据的请求
     *   page,  页数
     *   uid,   登陆用户id
     * */
    private void list() {
        String uid = AppContext.getInstance().getLoginUid();


        Map<String, String> params = new HashMap<String, String>();

        // The page number is sent as a string, such as "2".
        params.put("page",""+currentPage);
        params.put("uid",uid);


        VolleyRequestUtil.RequestPost(TyXianDaiLiMagProductActivity.this, "http://api.example/agent_goods", "agent_goods", params, new VolleyListenerInterface(TyXianDaiLiMagProductActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, DaiLiProductBean.class);
                    // A non-200 code only stops both indicators; currentPage is left as it was.
                    if (bean.getCode() != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();


                    } else {
                        // The page number, not the response, decides whether data is replaced or
                        // appended.
                        if (currentPage == 1) {
                            parseJsonRefresh(result);//请求到数据了

                        } else {
                            parseJsonMore(result);

                        }

                    }

                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network failure rolls back the page the same way, so a retry asks for the same
                // page.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    /*适配器*/
    private void recycler() {


        // Each call attaches the layout manager and a new adapter over mDatas.
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MyBaseQuickAdapter<DaiLiProductBean.DataBean, BaseViewHolder>(R.layout.ty_item_daili_product, mDatas) {

            @Override
            protected void convert(BaseViewHolder helper, final DaiLiProductBean.DataBean item) {
                // The image URL is the fixed prefix joined to the item's img value; a load failure
                // shows the erro mipmap.
                ImageView hender = helper.getView(R.id.ty_item_zhenduan_head);
                GlideApp.with(TyXianDaiLiMagProductActivity.this)
                        .load("http://api.example/"+item.getimg())
                        .error(R.mipmap.erro)
                        .into(hender);
                helper.setText(R.id.productprice,item.getprice());//价格
                helper.setText(R.id.ty_item_zhen_name,item.getname());//名字
                helper.setText(R.id.ty_item_zhen_place,item.getexplain());//说明
                helper.getView(R.id.delproduct).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the item's goodsId as a string; the shared callback handles the
                        // reply for every row.
                        PhoneLiveApi.delete_daili_product(item.getgoodsId()+"",callback);
                    }
                });





            }

        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


    }

    /**
     * The outcome of any delete is reported here rather than per row.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt yields 0 when "code" is missing, which counts as not deleted. Only 200
                // gives a toast and a reload; any other code is silent.
                int success = jsonObject.optInt("code");
                if (success==200){//删除成功
                    ToastUtil.showSingletonShort("删除成功");
                    // Triggers the refresh listener, which resets to page 1 and reloads the list
                    // without the deleted item.
                    mRefreshLayout.autoRefresh();//刷新当前的界面

                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; the list stays as it was.
                e.printStackTrace();
            }


        }
    };




}
