/*
 * Shows a two-column grid of videos that PhoneLiveApi.getVideo fetches page by page, with
 * pull-to-refresh, load-more and a publish button that opens the recording screen. requestData
 * resets to page 1 and replaces mUserList. onLoadMore moves to the next page and appends its
 * results through the adapter's insertList. Both completion paths stop the refresh indicator.
 * onResume reloads page 1 when AppContext.mNeedRefreashVideo is 1.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.VideoAdapter;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.ui.customviews.RefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class AllVideoActivity extends ToolBarBaseActivity implements RefreshLayout.OnRefreshListener{
    @InjectView(R.id.gv_newest)
    RecyclerView mRecyclerView;
    @InjectView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private VideoAdapter newestAdapter;
    /**
     * Holds the last page requested. onLoadMore raises it before the call and its error path
     * lowers it again, so a failed page is asked for again next time.
     */
    private int page;
    public ImageView tiwen;
    TYActivityTitle mActivityTitle;
    /**
     * Holds the first page's items. It is handed to the adapter when the adapter is created and
     * through setData afterwards.
     */
    List<ActiveBean> mUserList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myvideo;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }
    @Override
    public void initView() {
        mActivityTitle=(TYActivityTitle) findViewById(R.id.view_title);
        mActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setNestedScrollingEnabled(false);//嵌套滑动
        // Registers this activity as the layout's OnRefreshListener, which supplies onRefresh and
        // onLoadMore.
        mRefreshLayout.setScorllView(mRecyclerView);
        mRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.fabu_img).setVisibility(View.VISIBLE);
        findViewById(R.id.fabu_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AllVideoActivity.this, TCVideoRecordActivity.class));
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        // Every full reload starts again at page 1, so the next load-more asks for page 2.
        page = 1;
        PhoneLiveApi.getVideo(page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mRefreshLayout.completeRefresh();
                // On failure the grid is hidden instead of showing old items.
                mRecyclerView.setVisibility(View.INVISIBLE);
                AppContext.toast("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The indicator is stopped before parsing, so it also ends when parsing throws
                    // into the catch below.
                    mRefreshLayout.completeRefresh();
                    // A null result hides the grid, the same as an empty array.
                    JSONArray infoArray = ApiUtils.checkIsSuccess(response);
                    if(infoArray!=null) {
                        //清空集合
                        mUserList.clear();
                        Gson gson = new Gson();
                        for (int i = 0; i < infoArray.length(); i++) {
                            // Each element is read as a JSON string and mapped to ActiveBean with
                            // Gson.
                            ActiveBean bean = gson.fromJson(infoArray.getString(i), ActiveBean.class);
                            mUserList.add(bean);
                        }
                        if (mUserList.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // The adapter is created on the first non-empty load and reused
                            // through setData on later refreshes.
                            if (newestAdapter == null) {
                                newestAdapter = new VideoAdapter(AllVideoActivity.this, mUserList);
                                mRecyclerView.setAdapter(newestAdapter);
                            } else {
                                newestAdapter.setData(mUserList);
                            }
                        } else {
                            mRecyclerView.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests tagged "getNewestUserList" when the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag("getNewestUserList");
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, for example from 1 to 2. The error callback lowers it back to
        // 1.
        page++;
        PhoneLiveApi.getVideo(page, mLoadMoreCallback);
    }

    private StringCallback mLoadMoreCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRefreshLayout.completeRefresh();
            page--;
            // Unlike the first-page error, the grid stays visible because earlier pages are still
            // on screen.
            mRecyclerView.setVisibility(View.VISIBLE);
            AppContext.toast("加载失败");
        }

        @Override
        public void onResponse(String response, int id)  {
            mRefreshLayout.completeRefresh();
            JSONArray infoArray = ApiUtils.checkIsSuccess(response);
            // A null or empty array means the page has no items, and a no-more-data toast is
            // shown.
            if (infoArray != null && infoArray.length() > 0) {
                List<ActiveBean> list= new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    for (int i = 0; i < infoArray.length(); i++) {
                        ActiveBean bean = gson.fromJson(infoArray.getString(i), ActiveBean.class);
                        list.add(bean);
                    }
                    if (list.size() > 0) {
                        // Items are appended only if a first-page load already created the
                        // adapter. Otherwise they are dropped.
                        if (newestAdapter != null) {
                            newestAdapter.insertList(list);
                        }
                    } else {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            } else {
                AppContext.toast("已经没有更多数据了");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //判断标志位刷新视频
        if(AppContext.mNeedRefreashVideo==1){
            // The flag is cleared before reloading, so each time it is set causes one reload.
            AppContext.mNeedRefreashVideo=0;
            requestData();
        }
    }
}
