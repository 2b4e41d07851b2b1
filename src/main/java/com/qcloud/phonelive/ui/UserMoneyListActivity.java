/*
 * Shows the logged-in user's money records as a paged list, ten per request, with each row showing
 * a formatted time and an explanation. initView wires the title, the pull-to-refresh and load-more
 * listeners, then starts an automatic refresh. Each listener sets currentPage and calls getlist,
 * and one shared callback parses every reply. Page one replaces mDatas and rebuilds the adapter,
 * while later pages append to mDatas. A failed request, a null result or a non-200 code steps a
 * load-more page back so the next attempt asks for the same page, and stops the spinners.
 */
package com.qcloud.phonelive.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.UserMoneyListBean;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class UserMoneyListActivity extends ToolBarBaseActivity {

    @InjectView(R.id.view_title)
    ActivityTitle mActivityTitle;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<UserMoneyListBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<UserMoneyListBean.DataBean> mDatas = new ArrayList<>();
    private UserMoneyListBean bean;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    /**
     * This is a 1-based page number sent to the server. Refresh resets it to 1 and load-more
     * advances it before requesting, so the failure paths step it back.
     */
    private int currentPage=1;
    Gson gson = new Gson();

    @Override
    public void initView() {
        mActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mActivityTitle.setTitle("详细记录");
        mRecyclerView = (RecyclerView) findViewById(R.id.shopitem_recycler_view);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.shopitem_sv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // getRefreshHeader is cast to ClassicsHeader, so shopitem_sv must carry a classic header
        // or this cast throws.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts at page one, which makes the callback replace the list
                // instead of appending to it.
                currentPage = 1;
                getlist();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. For example, from page 2 this asks for
                // page 3, and a failure returns the counter to 2.
                currentPage += 1;
                getlist();
            }
        });
        // autoRefresh fires the refresh listener above, so the first page loads as soon as the
        // screen opens.
        mRefreshLayout.autoRefresh();
    }

    private void getlist() {
        // Asks for page currentPage, with a page size of "10", for the logged-in uid; the reply
        // arrives in callbackgetList.
        PhoneLiveApi.getMoneyList2(AppContext.getInstance().getLoginUid(), String.valueOf(currentPage), "10", callbackgetList);
    }

    /**
     * Refresh and load-more share this callback, which tells them apart only by currentPage, where
     * 1 means refresh.
     */
    private StringCallback callbackgetList = new StringCallback() {
        @Override
        public void onResponse(String datas, int i) {
            JSONArray jsonArray = ApiUtils.checkIsSuccess(datas);
            if (jsonArray != null) {
                try {
                    // Only the first element of the returned array is parsed, and it is treated as
                    // the whole UserMoneyListBean.
                    String json = jsonArray.getJSONObject(0).toString();
                    try {
                        bean = gson.fromJson(json, UserMoneyListBean.class);
                        // A non-200 code stops both spinners and steps back a load-more page. The
                        // list shown stays as it was.
                        if (bean.getCode()!=200){
                            if (currentPage>1) currentPage--;
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        }else {
                            if (currentPage==1){
                                parseJsonRefresh(json);
                            }else {
                                parseJsonMore(json);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result from checkIsSuccess gets the same handling as a non-200 code.
                if (currentPage>1) currentPage--;
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        }

        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            AppContext.showToast("网络请求出错!");
            // This is the same rollback as the other failure paths, run after telling the user the
            // request failed.
            if (currentPage>1) currentPage--;
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }

    };


    /**
     * Parses the same JSON again and replaces mDatas with it. The hasno placeholder is hidden when
     * at least one record came back and shown when the page is empty.
     */
    private void parseJsonRefresh(String json) {
        bean = gson.fromJson(json, UserMoneyListBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        if (mDatas.size()>0){
            findViewById(R.id.hasno).setVisibility(View.GONE);
        }else {
            findViewById(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every refresh. parseJsonMore uses mAdapter, so it relies on a
        // refresh having succeeded first.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends the page to mDatas. An empty page adds nothing, shows a last-item toast and finishes
     * load-more.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, UserMoneyListBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size()>0){
            mAdapter.notifyDataSetChanged();
        }else {
            // No more items: undo the page increment
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * The adapter is handed mDatas itself, so items appended to that list show after
     * notifyDataSetChanged without a new adapter.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<UserMoneyListBean.DataBean, BaseViewHolder>(R.layout.ty_item_moneylist, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, UserMoneyListBean.DataBean item) {
                // addtime is formatted through DateUtils.times, and explain is shown as it
                // arrives.
                helper.setText(R.id.timetext, DateUtils.times(item.addtime));
                helper.setText(R.id.moneytext, item.explain);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain view_title, shopitem_recycler_view, shopitem_sv and hasno, all
        // of which are looked up above.
        return R.layout.activity_cashout;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initData() {
    }


}
