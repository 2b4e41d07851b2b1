/*
 * Shows a paged list of comments for one shop, whose id arrives in the "shopid" intent extra.
 * initView sets up the refresh layout and requests page 1 directly. Pull-to-refresh resets the
 * page to 1 and load-more raises it, and both call listchanpin. The response must carry code 200
 * and is then routed by page: page 1 goes to parseJsonRefresh, which replaces mDatasChanpin and
 * builds a new adapter, and later pages go to parseJsonMore, which appends. currentPageChanpin is
 * shared by these methods, and a later page that fails or is empty steps it back.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 农资店评论列表
 */
public class TyNongziPingLunActivity extends BaseActivity {

    private TYActivityTitle back;

    private RecyclerView mRecyclerView_chanpin;      //recyclerview控件
    private RecyclerView.LayoutManager mLayoutManager_chanpin;
    private BaseQuickAdapter<NongzidianPingLunBean.DataBean, BaseViewHolder> mAdapterChanpin;
    /**
     * Last parsed response, overwritten by each request callback and each parse method.
     */
    private NongzidianPingLunBean beanChanpin;
    /**
     * Backing list given to the adapter. It is cleared and refilled in place, so rebuilt adapters
     * and notifyDataSetChanged see the same rows.
     */
    private List<NongzidianPingLunBean.DataBean> mDatasChanpin = new ArrayList<>();
    private RefreshLayout mRefreshLayout_chanpin;       //刷新控件
    private ClassicsHeader mClassicsHeader_chanpin;

    /**
     * One-based page number sent as page.
     */
    private int currentPageChanpin = 1;
    private Gson gson = new Gson();
    private ArrayList<String> paraArr;
    private String shopid="";
    /**
     * Rank names shown on each comment, picked by identity minus one, so identity 1 maps to 农友 and
     * identity 4 maps to 专家.
     */
    private String[] dengji = {"农友", "农技达人", "农资店", "专家"};

    @Override
    public void initParms(Bundle bundle) {

        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        Intent it = getIntent();
        // The shop whose comments are listed. A missing extra leaves shopid null, and that null is
        // sent as the parameter.
        shopid = it.getStringExtra("shopid");
        paraArr = it.getStringArrayListExtra("paraArr");
        back = $(R.id.image_back);
        mRecyclerView_chanpin = $(R.id.nongzi_chanpin);
        mLayoutManager_chanpin = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout_chanpin = $(R.id.refreshLayout_chanpin);
        mClassicsHeader_chanpin = (ClassicsHeader) mRefreshLayout_chanpin.getRefreshHeader();
        mClassicsHeader_chanpin.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader_chanpin.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader_chanpin.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // 自定义刷新
        mRefreshLayout_chanpin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, so the callback replaces the list.
                currentPageChanpin = 1;
                listchanpin();

            }
        });

        mRefreshLayout_chanpin.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is bumped before the request and rolled back if the page is empty or
                // the request fails.
                currentPageChanpin++;
                listchanpin();

            }
        });

        // The first page is requested directly rather than through the refresh listener.
        // currentPageChanpin is still 1, so the result replaces the list.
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

    }

    private void listchanpin() {
        Map<String, String> paramList = new HashMap<>();
        paramList.put("shopId", shopid);
        paramList.put("page", "" + currentPageChanpin);
        // Ten comments per page, so page 2 covers comments 11 to 20.
        paramList.put("limit", "10");

        VolleyRequestUtil.RequestPost(TyNongziPingLunActivity.this, "http://api.farmshop.example/comment_record", "comment_record", paramList,
                new VolleyListenerInterface(TyNongziPingLunActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // A NullPointerException from the parse or from the parse methods, such as
                        // a missing data array, is caught; both spinners then stop and an error
                        // toast is shown.
                        try {
                            beanChanpin = gson.fromJson(result, NongzidianPingLunBean.class);
                            // Any code other than 200 steps a load-more's page back and stops the
                            // spinners, and the list is left unchanged.
                            if (beanChanpin.getCode() != 200) {
                                if (currentPageChanpin > 1) {
                                    currentPageChanpin--;
                                }
                                mRefreshLayout_chanpin.finishLoadmore();
                                mRefreshLayout_chanpin.finishRefresh();

                            } else {
                                // Page 1 replaces the list and higher pages append. The chosen
                                // parse method reads the same JSON a second time.
                                if (currentPageChanpin == 1) {
                                    parseJsonRefresh(result);
                                } else {
                                    parseJsonMore(result);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            mRefreshLayout_chanpin.finishLoadmore();
                            mRefreshLayout_chanpin.finishRefresh();
                            ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        }


                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        // Only a load-more's page step is undone; page 1 is never lowered.
                        if (currentPageChanpin > 1) {
                            currentPageChanpin--;
                        }
                        mRefreshLayout_chanpin.finishLoadmore();
                        mRefreshLayout_chanpin.finishRefresh();
                    }
                });

    }

    /**
     * 解析数据，刷新
     *
     * @param json
     */
    private void parseJsonRefresh(String json) {
        beanChanpin = gson.fromJson(json, NongzidianPingLunBean.class);
        mDatasChanpin.clear();
        mDatasChanpin.addAll(beanChanpin.getData());
        // The hasno view is shown only when the first page has no comments.
        if (mDatasChanpin.size() > 0) {
            $(R.id.hasno).setVisibility(View.GONE);
        }else {
            $(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // A new adapter is created on every page-1 load, so mAdapterChanpin stays null until the
        // first successful refresh.
        recycler();
        mAdapterChanpin.notifyDataSetChanged();
        mRefreshLayout_chanpin.finishRefresh();
    }

    /**
     * 解析数据，加载更多
     *
     * @param json
     */
    private void parseJsonMore(String json) {
        beanChanpin = gson.fromJson(json, NongzidianPingLunBean.class);
        mDatasChanpin.addAll(beanChanpin.getData());
        // An empty later page steps the page back, so the next load-more asks for it again. For
        // example, an empty page 4 leaves currentPageChanpin at 3 and shows the 最后一条 toast.
        if (beanChanpin.getData().size() > 0) {
            mAdapterChanpin.notifyDataSetChanged();
        } else {
            currentPageChanpin--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout_chanpin.finishLoadmore();
    }

    /**
     * recyclerView和adapter设置
     */
    private void recycler() {
        mRecyclerView_chanpin.setLayoutManager(mLayoutManager_chanpin);
        mRecyclerView_chanpin.setAdapter(mAdapterChanpin = new BaseQuickAdapter<NongzidianPingLunBean.DataBean, BaseViewHolder>(R.layout.ty_item_nongzidian_pinglun, mDatasChanpin) {
            @Override
            protected void convert(BaseViewHolder helper, NongzidianPingLunBean.DataBean item) {

                CircleImageView head = helper.getView(R.id.ty_item_zhenduan_head);
                View dengj = helper.getView(R.id.ty_item_zhen_dengji);
                // identity must be a numeric string from 1 up to the array length. Here it indexes
                // the badge background, and below it indexes dengji.
                dengj.setBackgroundResource(TCConstants.background[Integer.parseInt(item.identity) - 1]);

                // Joining with an empty string turns a null avatar into the text "null" instead of
                // throwing. Backslashes are changed to forward slashes before Glide loads the URL.
                String headUrl = ("" + item.avatar).replace("\\", "/");
                GlideApp.with(TyNongziPingLunActivity.this).load(headUrl).error(R.mipmap.erro).into(head);
                helper.setText(R.id.ty_item_zhen_name, "" + item.nickname);

                item.content.toCharArray();

                helper.setText(R.id.ty_item_zhen_text, "" + item.content);

                // Shown in the form "(province,city)", with each value printed as received.
                helper.setText(R.id.ty_item_zhen_place, "(" + item.province + ","
                        + item.city + ")");
                // With identity "2" this reads "农技达人/" followed by identity_grade.
                helper.setText(R.id.ty_item_zhen_dengji, "" + dengji[Integer.parseInt(item.identity) - 1]
                        + "/" + item.identity_grade);
                // time is shown exactly as the server sends it, with no formatting.
                helper.setText(R.id.ty_item_time, item.time);

            }

        });
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_nongzipinglun;
    }
}
