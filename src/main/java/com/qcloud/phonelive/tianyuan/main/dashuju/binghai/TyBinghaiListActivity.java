/*
 * Shows one category's header, filled from Intent extras, above a pull-to-refresh list of entries
 * fetched ten at a time from the illness_one endpoint by that category's id. A refresh resets the
 * page to 1 and replaces the list through parseJsonRefresh, which rebuilds the adapter over the
 * shared mDatas list. A load-more advances the page and appends through parseJsonMore. The
 * handlers stop the refresh or load-more spinner in each of their branches. A hidden like
 * checkbox, clicked by a logged-in user, posts to zan_illness through shoucang and is set back to
 * its earlier state when the request is refused or fails.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.UIHelper;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TyBinghaiListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created anew in recycler() on every page-1 refresh and backed by mDatas, so rows appended to
     * mDatas appear after notifyDataSetChanged.
     */
    private BaseQuickAdapter<BinghaitemBean.DataBean, BaseViewHolder> mAdapter;
    private List<BinghaitemBean.DataBean> mDatas = new ArrayList<>();
    /**
     * One-based page number sent to the server; it stays 0 until the automatic refresh sets it to
     * 1, and load-more then raises it to 2, 3 and so on.
     */
    private int currentPage = 0;
    private TYActivityTitle back;
    private ImageView head;
    private TextView title,number,time;
    private CheckBox checkBox;
    /**
     * Most recent parsed response; the parse methods parse the same text again into it.
     */
    private BinghaitemBean bean;
    Gson gson = new Gson();

    private Dialog dialog;
    private String s_head,s_time,s_title,s_number,id,s_zan,flag,userid;
    private boolean isCreated = false;

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_bing_list;
    }



    @Override
    public void initParms(Bundle bundle) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        //获取Intent传入的信息
        Intent intent = getIntent();
        // All values arrive as string extras; id is sent both by the list request and by the like
        // request.
        s_head = intent.getStringExtra("image");
        s_time = intent.getStringExtra("time");
        s_title = intent.getStringExtra("name");
        s_number = intent.getStringExtra("number");
        id = intent.getStringExtra("id");
        s_zan = intent.getStringExtra("zan_status");
        checkBox = (CheckBox) $(R.id.ty_bing_list_zan);
        // The like box is hidden, yet its click listener is still set below.
        checkBox.setVisibility(View.GONE);
        head = (ImageView)$(R.id.ty_bing_item_img);
        title = (TextView) $(R.id.ty_bing_item_name);
        number = (TextView) $(R.id.ty_bing_item_number);
        time = (TextView)$(R.id.ty_bing_item_time);
        back = (TYActivityTitle) $(R.id.pingxuan_back);

        // A zan_status of "1" marks the category as already liked; s_zan is also what shoucang
        // receives as the state before the click.
        if (s_zan.equals("1")){
            checkBox.setChecked(true);
        }

        mRecyclerView = (RecyclerView) $(R.id.pingxuan_recycler_view);

        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        // The activity itself is the listener, and widgetClick handles this box's id.
        checkBox.setOnClickListener(this);


        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

        Glide.with(this).load(s_head).into(head);
        title.setText(s_title);
        // For example, number "5" shows as 易发病毒5种.
        number.setText("易发病毒"+s_number.toString()+"种");
        time.setText(s_time);

        //设置mLayoutManager
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        //设置刷新时显示的文字
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        //设置上次更新时间
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));


        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        //监听刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every refresh restarts at page 1, so list() routes the result to
                // parseJsonRefresh.
                currentPage = 1;
                list();

            }
        });
        //监听加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. It is stepped back when the page comes
                // back empty or the request fails, so the next load-more asks for the same page again.
                currentPage++;
                list();
            }
        });
        //直接进入刷新模式
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void doBusiness(Context mContext) {

    }



    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ty_bing_list_zan:
                if (AppContext.getInstance().isLogin()) { // 判断是否登录了
                    // Integer.parseInt needs s_zan to be a whole-number string, else it throws
                    // NumberFormatException.
                    shoucang(id,checkBox,Integer.parseInt(s_zan));
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
        }
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Binds the item layout to the shared mDatas list; convert fills one row per entry.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<BinghaitemBean.DataBean, BaseViewHolder>(R.layout.ty_item_binghai, mDatas) {
            @Override
            protected void convert(final BaseViewHolder helper, final BinghaitemBean.DataBean item) {
                ImageView imageView = (ImageView)helper.getView(R.id.binghai_item_image);
                Button button = (Button)helper.getView(R.id.binghai_item_shoucang);
                // The per-row favourite button is not shown in this list.
                button.setVisibility(View.GONE);
                final String url = "http://admin.farmapp.example/"+item.getPic();
                // Backslashes in the stored path become forward slashes, e.g. pic upload\a.jpg
                // gives .../upload/a.jpg; this URL serves both the thumbnail and the detail
                // screen.
                final String newUrl = url.replace("\\","/");
                GlideApp.with(TyBinghaiListActivity.this).load(newUrl).error(R.mipmap.erro).into(imageView);
                // The creation time is turned into a string, passed through DateUtils, and shown
                // in the number field.
                helper.setText(R.id.binghai_item_number, DateUtils.timeLogic(DateUtils.timedate(""+item.getCreate_time())));
                helper.setText(R.id.binghai_item_name,item.getTitle());
                helper.setOnClickListener(R.id.binghai_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the entry's id, title and corrected image
                        // URL.
                        Intent intent = new Intent(TyBinghaiListActivity.this,BinghaiDeatilsActivity.class);
                        intent.putExtra("id",""+item.getId());
                        intent.putExtra("content",""+item.getTitle());
                        intent.putExtra("imgurl",newUrl);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void list() {
        // Form fields: category id, current page and a page size of 10.
        Map jsonParams = new HashMap<String, String>();
        jsonParams.put("id", id);
        jsonParams.put("page", "" + currentPage);
        jsonParams.put("num", "10");

        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/illness_one", "tian_illess_one", jsonParams, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {


            @Override
            public void onMySuccess(String result) {
                try {
                    // A null result from Gson or a null data list surfaces as
                    // NullPointerException, caught below.
                    bean = gson.fromJson(result, BinghaitemBean.class);
                        // A code other than 200 steps a load-more's page back, stops both spinners
                        // and leaves the list unchanged.
                        if (bean.getCode() == 200) {
                            // Page 1 means a refresh and replaces the list; a load-more from page
                            // 1 raises it to 2 and appends instead.
                            if (currentPage == 1) {
                                parseJsonRefresh(result);
                            } else {
                                parseJsonMore(result);
                            }
                        } else {
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        }
                } catch (NullPointerException e) {
                    // Stops both spinners so neither gesture stays stuck; the page number is left
                    // as it is in this branch.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void parseJsonMore(String result) {
        bean = gson.fromJson(result, BinghaitemBean.class);
        // An empty page adds nothing, so the list stays as it was.
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // No rows means no more entries: the counter returns to the last filled page and a
            // toast saying 最后一条 is shown.
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    private void parseJsonRefresh(String result) {
        // Keeps the counter at 1 so the next load-more asks for page 2.
        currentPage = 1;
        bean = gson.fromJson(result, BinghaitemBean.class);
        // Clearing first makes a refresh replace the list rather than add to it.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // parseJsonMore relies on the mAdapter set here.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    // 进行收藏或者取消收藏操作
    private void shoucang(String id,  final CheckBox checkBox,final int flag) {
        String uid = AppContext.getInstance().getLoginUid();
        Map jsonParams = new HashMap<String, String>();
        jsonParams.put("users_id", uid);
        jsonParams.put("id", id);
        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/zan_illness", "ty_zan_binghai", jsonParams, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String s) {
                try {
                    JSONObject jsonObject  = new JSONObject(s);
                    // getString returns the code as text whether the JSON holds a number or a
                    // string; a missing code key throws JSONException, which is only logged.
                    if (jsonObject.getString("code").equals("200")){
                        // A success toggled the old state: flag 1 means the like was removed, any
                        // other value means it was added.
                        if (flag == 1 ){
                            ToastUtil.showSingletonShort("取消收藏");
                        }else {
                            ToastUtil.showSingletonShort("收藏成功");
                        }
                    }else {
                        // The server refused, so the box returns to its state before the click.
                        if (flag == 1 ){
                            checkBox.setChecked(true);
                        }else {
                            checkBox.setChecked(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError volleyError) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Same restore as for a refused request.
                if (flag == 1 ){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }
        });
    }

}
