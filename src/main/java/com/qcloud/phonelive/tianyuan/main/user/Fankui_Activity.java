/*
 * Lets the logged-in user submit new feedback and browse their earlier feedback page by page.
 * listchanpin posts uid, page and a page size of 10 to my_opinions. Page 1 replaces the list and
 * rebuilds the adapter, and later pages append to it. Pull-to-refresh resets the page counter to
 * 1, and load-more raises it before the request; the counter is stepped back on a network error or
 * an empty page. The submit button sends the text through PhoneLiveApi.fankui and closes the
 * screen on code 200. Tapping an item's text opens FankuiDetails_Activity with that item's
 * opinionId.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 */
public class Fankui_Activity extends BaseActivity {
    private ActivityTitle back;
    private Button button;
    private EditText editText;

    private Gson gson = new Gson();
    private RecyclerView mRecyclerView_chanpin;
    private RecyclerView.LayoutManager mLayoutManager_chanpin;

    /**
     * The adapter is built on this same list object, so it is changed in place (clear and addAll)
     * and never replaced.
     */
    private List<FanKuiBean.DataBean> mDatasChanpin = new ArrayList<>();

    private RefreshLayout mRefreshLayout_chanpin;
    private ClassicsHeader mClassicsHeader_chanpin;//经典下拉头

    /**
     * The page number is 1-based. For example, the first load sends 1 and the next load-more sends
     * 2; if page 2 comes back empty, the counter drops back to 1 so the next load-more asks for 2
     * again.
     */
    private int currentPageChanpin = 1;//当前页
    private BaseQuickAdapter<FanKuiBean.DataBean, BaseViewHolder> mAdapterChanpin;
    private FanKuiBean beanChanpin;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fankui;
    }

    @Override
    public void initView(View view) {
        back = $(R.id.fankui_back);
        editText = $(R.id.fankui_text);
        button = $(R.id.fankui_button);
        button.setOnClickListener(this);

        mRecyclerView_chanpin = $(R.id.nongzi_chanpin);
        mLayoutManager_chanpin = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout_chanpin = $(R.id.refreshLayout_chanpin);
        // The cast requires the layout's refresh header to be a ClassicsHeader; any other header
        // throws ClassCastException.
        mClassicsHeader_chanpin = (ClassicsHeader) mRefreshLayout_chanpin.getRefreshHeader();
        mClassicsHeader_chanpin.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader_chanpin.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This later call replaces the SimpleDateFormat set just above, so the header shows the
        // DynamicTimeFormat text.
        mClassicsHeader_chanpin.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mRefreshLayout_chanpin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                currentPageChanpin = 1;
                listchanpin();
            }
        });
        mRefreshLayout_chanpin.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //上拉加载更多
                currentPageChanpin++;
                listchanpin();
            }
        });


        // The first load runs with the page counter at 1, so it takes the refresh path, which also
        // creates the adapter.
        listchanpin();
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fankui_button:
                // Only empty text is rejected; text that is only spaces is still sent.
                if (TextUtils.isEmpty(editText.getText())) {
                    ToastUtil.showSingletonShort("请输入反馈内容");
                } else {
                    // Appending "" turns the Editable into the String the API call takes.
                    PhoneLiveApi.fankui(editText.getText() + "", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showSingletonShort("反馈失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("反馈", "fankui--" + response);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                // Only code 200 closes the screen. Any other code shows 反馈失败
                                // (feedback failed), and an unparseable body is only logged.
                                if (code == 200) {
                                    ToastUtil.showSingletonShort("反馈成功");
                                    finish();
                                } else {
                                    ToastUtil.showSingletonShort("反馈失败");

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }


    private void listchanpin() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", AppContext.getInstance().getLoginUid());
        map.put("page", currentPageChanpin + "");
        // Asks for 10 items per page.
        map.put("num", "10");

        VolleyRequestUtil.RequestPost(this, "http://admin.api-host.example/my_opinions", "my_opinions", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            beanChanpin = gson.fromJson(result, FanKuiBean.class);
                            // Both indicators are stopped so neither spinner keeps running; the
                            // page counter is kept as it is.
                            if (beanChanpin.getCode() != 200) {
                                mRefreshLayout_chanpin.finishLoadmore();
                                mRefreshLayout_chanpin.finishRefresh();
                                return;
                            }
                            // The page number chooses the handler: 1 replaces the whole list, and
                            // anything higher appends.
                            if (currentPageChanpin == 1) {
                                parseJsonRefresh(result);
                            } else {
                                parseJsonMore(result);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        // Undoes the load-more increment so the next pull retries the same page.
                        // Page 1 is never lowered below 1.
                        if (currentPageChanpin > 1) {
                            currentPageChanpin--;
                        }
                        mRefreshLayout_chanpin.finishLoadmore();
                        mRefreshLayout_chanpin.finishRefresh();
                    }
                });
    }

    private void parseJsonRefresh(String result) {
        beanChanpin = gson.fromJson(result, FanKuiBean.class);
            // The list is cleared before the new page 1 items are added, so a refresh never leaves
            // duplicates.
            mDatasChanpin.clear();
            mDatasChanpin.addAll(beanChanpin.getData());
            // Creates mAdapterChanpin, which must exist before notifyDataSetChanged on the next
            // line.
            recycler();
            mAdapterChanpin.notifyDataSetChanged();
            mRefreshLayout_chanpin.finishRefresh();
    }

    private void parseJsonMore(String result) {
        beanChanpin = gson.fromJson(result, FanKuiBean.class);
        mDatasChanpin.addAll(beanChanpin.getData());
        // The items (if any) are appended first. An empty page adds nothing, steps the counter
        // back and shows 最后一条 (last item).
        if (beanChanpin.getData().size() > 0) {
            mAdapterChanpin.notifyDataSetChanged();
        } else {
            currentPageChanpin--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout_chanpin.finishLoadmore();
    }

    private void recycler() {
        mRecyclerView_chanpin.setLayoutManager(mLayoutManager_chanpin);
        // The adapter and layout manager are set again on every refresh, and the new adapter is
        // kept in mAdapterChanpin for later load-more calls.
        mRecyclerView_chanpin.setAdapter(mAdapterChanpin = new BaseQuickAdapter<FanKuiBean.DataBean, BaseViewHolder>(R.layout.ty_item_fankui, mDatasChanpin) {
            @Override
            protected void convert(final BaseViewHolder helper, final FanKuiBean.DataBean bean) {
                helper.setText(R.id.ty_item_zhen_text, bean.content);
                helper.setText(R.id.ty_item_time, bean.time);
                String sta = "待回复";
                // The same state rule as the detail screen: "2" means replied, and everything else
                // means awaiting reply.
                if (bean.state.compareTo("2") == 0) {
                    sta = "已回复";
                }
                helper.setText(R.id.ty_item_status, sta);
                // Only the text view opens the detail screen, and it passes the row's opinionId as
                // the "opinionId" extra.
                helper.setOnClickListener(R.id.ty_item_zhen_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Fankui_Activity.this, FankuiDetails_Activity.class);
                        intent.putExtra("opinionId",bean.opinionId);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
