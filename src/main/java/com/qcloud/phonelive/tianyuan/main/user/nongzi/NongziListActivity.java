/*
 * Shows the logged-in user's own goods as a paged list with pull-to-refresh, plus a popup menu
 * that leads to shop management or product upload. initData wires the refresh layout: a pull sets
 * currentPage to 1, a load-more increments it, and both call list(), which posts users_id, page
 * and a page size of 10. On a code 200 reply, page 1 goes to parseJsonRefresh, which replaces
 * mDatas and rebuilds the adapter; later pages go to parseJsonMore, which appends. currentPage is
 * the shared state, and it is stepped back by one when a later page comes back empty or a request
 * fails. onResume triggers a refresh, so returning from another screen reloads page 1.
 */
package com.qcloud.phonelive.tianyuan.main.user.nongzi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.nongzi.ShangpinBean;
import com.qcloud.phonelive.tianyuan.main.nongzi.ShangpinDetailsActivity;
import com.qcloud.phonelive.tianyuan.main.nongzi.TyShangpinActivity;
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

public class NongziListActivity extends BaseActivity{
    private ImageView add, sear_ima;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Created anew by recycler() on every first-page load; parseJsonMore notifies whichever
     * adapter the last refresh installed.
     */
    private BaseQuickAdapter<ShangpinBean.DataBean, BaseViewHolder> mAdapter;
    //数据源
    private List<ShangpinBean.DataBean> mDatas = new ArrayList<>();
    //当前页，用来标记是请求哪一页数据。 0 表示没有数据
    private int currentPage = 0;
    protected boolean isCreated = false;
    private AnimUtil animUtil;
    private PopupWindow mPopupWindow;
    private TextView tv_1;
    private TextView tv_2;
    private float bgAlpha = 1f;
    private boolean bright = false;
    /**
     * 用来初始化获得的json数据
     */
    Gson gson = new Gson();
    /**
     * Holds the most recently parsed response; list() and both parse methods overwrite it, so it
     * only ever reflects the last reply received.
     */
    private ShangpinBean bean;

    /**
     * Handles page 1. The list is cleared first so a refresh replaces earlier pages instead of
     * stacking on them, and recycler() installs a fresh adapter over the same mDatas before
     * notifying it. finishRefresh stops the header animation started by a pull or autoRefresh.
     */
    private void parseJsonRefresh(String res) {
        bean = gson.fromJson(res, ShangpinBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends a later page. An empty page means the server has nothing more, so currentPage is
     * stepped back and a toast marks the end; e.g. if page 3 returns no items, currentPage goes
     * from 3 to 2 and the next load-more asks for page 3 again.
     */
    private void parseJsonMore(String res) {
        bean = gson.fromJson(res, ShangpinBean.class);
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
     * Binds the title bar, the list and the add button that the popup anchors to; the search icon
     * is hidden on this screen. The popup window is created once here, and showPop only replaces
     * its content.
     */
    @Override
    public void initView(View view) {
        add = $(R.id.fabu_add);
        mPopupWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        back = $(R.id.chanpin_title);
        back.setVisibility(View.VISIBLE);
        mRecyclerView = $(R.id.zixun_recycler_view);
        sear_ima = $(R.id.ty_gaochan_search);
        sear_ima.setVisibility(View.GONE);
        back.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Inflates a new ty_pop layout on every call and looks up its two text views again, so tv_1
     * and tv_2 always refer to the content currently shown. The transparent background together
     * with outside touch lets a tap outside close the popup. Both entries register the activity
     * itself as click listener; widgetClick switches on their ids.
     */
    private void showPop() {
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.ty_pop, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Drops the popup below the add button, shifted 100 pixels to the left.
        mPopupWindow.showAsDropDown(add, -100, 0);
        tv_1 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_1);
        tv_2 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_2);
        tv_1.setText("管理店铺");
        tv_2.setText("上传商品");
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen returns to the foreground, so goods changed in the
        // detail or upload screens show up; on first start this comes in addition to the
        // autoRefresh in initData.
        mRefreshLayout.autoRefresh();
    }

    //数据加载
    @Override
    public void initData() {
        // Kept in a field because recycler() attaches it to the list on each first-page load.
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
                // A pull always restarts at page 1, which the success callback in list() treats as
                // a replace rather than an append.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the next page; if that page comes back empty or the request fails, the
                // counter is stepped back again.
                currentPage = currentPage + 1;
                list();
            }
        });
        mRefreshLayout.autoRefresh();
    }

    /**
     * Builds the row adapter directly on mDatas, so items appended to that list appear after
     * notifyDataSetChanged without a new adapter. Each row shows the picture, the listing status,
     * the name and a hot or featured label, and tapping the row opens the detail screen.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter =
                new BaseQuickAdapter<ShangpinBean.DataBean, BaseViewHolder>(
                        R.layout.ty_item_gaochan, mDatas) {
                    @Override
                    protected void convert(final BaseViewHolder helper, final ShangpinBean.DataBean item) {

                        ImageView ima = helper.getView(R.id.ty_gaochan_image);
                        String url = "http://admin.agrishop.example/" + item.getPic();
                        // Backslashes in the stored picture path become forward slashes so the
                        // joined string works as a URL path; if loading still fails, the error
                        // image is shown.
                        String newstr = url.replace("\\", "/");
                        GlideApp.with(NongziListActivity.this).load(newstr).error(R.mipmap.erro).into(ima);
                        // Only status 0 (shown) and 2 (off shelf) set a label. Other values clear
                        // this view.
                        if(item.getstatus() == 0){
                            helper.setText(R.id.ty_gaochan_time, "正常显示");
                        }else if(item.getstatus() == 2){
                            helper.setText(R.id.ty_gaochan_time, "已下架");
                        }else {
                            helper.setText(R.id.ty_gaochan_time, "");
                        }
                        helper.setText(R.id.ty_gaochan_title, item.getGood_name());
                        // An is_hot value of 1 labels the item as hot-selling; any other value,
                        // including 0, labels it as featured.
                        if(item.getIs_hot() == 1){
                            helper.setText(R.id.ty_gaochan_leibie, "商品类型：热卖");
                        }else {
                            helper.setText(R.id.ty_gaochan_leibie, "商品类型：精选");
                        }

                        // Passes id and status as strings, built by joining each with an empty
                        // string, so the detail screen knows both the item and its listing state.
                        helper.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(NongziListActivity.this, ShangpinDetailsActivity.class);
                                intent.putExtra("id", "" + item.getId());
                                intent.putExtra("status", "" + item.getstatus());
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * Each popup entry dismisses the popup before starting its screen, so the menu is closed when
     * the user comes back.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                mPopupWindow.dismiss();
                startActivity(TyShopguanliActivity.class);
                break;
            case R.id.tv_2:
                mPopupWindow.dismiss();
                startActivity(TyShangpinActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_shangpin;
    }

    /**
     * Posts the logged-in user's id, the current page and a fixed page size of 10, tagged
     * own_goods. The callbacks read currentPage when the reply arrives, and that value decides
     * between replacing and appending.
     */
    private void list() {
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", loginUid);
        params.put("page", "" + currentPage);
        params.put("num", "10");
        String requ_url = "http://admin.agrishop.example/own_goods";
        VolleyRequestUtil.RequestPost(this, requ_url, "own_goods", params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // Parsed here only to read the code; the parse methods parse the same
                            // body again. A NullPointerException, e.g. from a body that parses to
                            // null or lacks a data list, is caught and only stops both animations.
                            bean = gson.fromJson(result, ShangpinBean.class);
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
                                // Both finish calls are made because either a refresh or a
                                // load-more may have started this request.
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
                        // page; e.g. a failure on page 4 leaves currentPage at 3, and the next
                        // load-more asks for 4 again. Page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

}
