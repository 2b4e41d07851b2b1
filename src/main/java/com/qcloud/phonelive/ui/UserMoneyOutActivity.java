/*
 * Shows the logged-in user's money records as a paged list with pull-to-refresh and load-more.
 * Both gestures set currentPage and call getlist, which sends the user id, the token, the page
 * number and a page size of 10 to PhoneLiveApi.getMoneyList. The shared callback checks the reply
 * and parses it with Gson. Page 1 replaces mDatas and rebuilds the adapter, while later pages
 * append to mDatas. Any error goes through onLoadFailed, which ends both refresh indicators and
 * rolls back a load-more page number.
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
import com.qcloud.phonelive.bean.UserMoneyRecordBean;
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
import org.json.JSONObject;

public class UserMoneyOutActivity extends ToolBarBaseActivity {


    @InjectView(R.id.view_title)
    ActivityTitle mActivityTitle;


    private  RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<UserMoneyRecordBean.DataBean, BaseViewHolder> mAdapter;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    /**
     * Backing list handed to the adapter built in recycler; refreshes clear and refill this same
     * list, and load-more appends to it, so the adapter keeps seeing current contents.
     */
    private List<UserMoneyRecordBean.DataBean> mDatas = new ArrayList<>();
    private UserMoneyRecordBean bean;

    /**
     * Page requested by the next getlist call; the callback reads it to tell a refresh (1) from a
     * load-more (above 1).
     */
    private int currentPage = 1;
    Gson gson = new Gson();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashout;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initView() {
        mActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mActivityTitle.setTitle("详细记录");
        mRecyclerView = (RecyclerView)findViewById(R.id.shopitem_recycler_view);
        mRefreshLayout = (RefreshLayout)findViewById(R.id.shopitem_sv);
        mLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        //本地时间更新
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        /*
            下拉刷新
         */
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from the first page, so the callback takes the replace
                // path.
                currentPage = 1;
                getlist();
            }
        });
        /*
            上拉加载更多
         */
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; onLoadFailed and the empty-page branch
                // of parseJsonMore step it back so the same page is asked for again.
                currentPage++;
                getlist();
            }
        });

        // Starts the first load by firing the refresh listener above, so the list fills without a
        // user gesture.
        mRefreshLayout.autoRefresh();

    }


    private void getlist()
    {
        PhoneLiveApi.getMoneyList(AppContext.getInstance().getLoginUid(),AppContext.getInstance().getToken(),String.valueOf(currentPage),"10",callbackgetList);
    }
    private StringCallback callbackgetList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            AppContext.showToast("网络请求出错!");
            onLoadFailed();
        }

        @Override
        public void onResponse(String responses, int id) {

            // A null result means checkIsSuccess rejected the reply, which is handled as a failed
            // load.
            JSONArray result = ApiUtils.checkIsSuccess(responses);
            if (result != null) {
                try {
                    // Only the first element of the returned array is used; it is turned back into
                    // a JSON string so Gson can map it onto UserMoneyRecordBean.
                    JSONObject item = result.getJSONObject(0);
                    final String json = item.toString();
                    try {
                        bean = gson.fromJson(json,
                                UserMoneyRecordBean.class);
                        // A payload code other than 200 counts as a failure even when the
                        // transport and envelope succeeded.
                        if (bean.getCode() != 200) {
                            onLoadFailed();
                        }else {
                            // The page number at the time the reply arrives picks the path: 1
                            // replaces the list, anything higher appends.
                            if (currentPage == 1) {
                                parseJsonRefresh(json);
                            } else {
                                parseJsonMore(json);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onLoadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadFailed();
                }
            }else
            {
                onLoadFailed();
            }
        }
    };

    private void onLoadFailed()
    {
        // A page above 1 means a load-more advanced it, so step it back to retry the same page.
        if (currentPage > 1) {
            currentPage--;
        }
        // Both indicators are closed because either a refresh or a load-more could have started
        // this request.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonRefresh(String json)
    {
        bean = gson.fromJson(json,
                UserMoneyRecordBean.class);
        // Clearing and then adding keeps the same list object the adapter was given.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // Builds a fresh adapter over mDatas on each first-page load, which also sets mAdapter for
        // later load-more pages.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String json)
    {

        bean = gson.fromJson(json,
                UserMoneyRecordBean.class);
        mDatas.addAll(bean.getData());
        // An empty page means there are no more records: the page number goes back down so the
        // next load-more asks for the same page again, e.g. page 3 comes back empty, so
        // currentPage returns to 2.
        if (bean.getData().size() > 0 ){
            mAdapter.notifyDataSetChanged();
        }else{
            currentPage -- ;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    private void recycler()
    {
        mRecyclerView.setLayoutManager( mLayoutManager );
        BaseQuickAdapter baseQuickAdapter  = new BaseQuickAdapter<UserMoneyRecordBean.DataBean, BaseViewHolder>(R.layout.ty_item_userrecord,mDatas){
            @Override
            protected void convert(BaseViewHolder helper, UserMoneyRecordBean.DataBean item) {
                String status = "处理中";
                helper.setVisible(R.id.ty_tianyuanbi,false);
                // The money string is parsed as a float and divided by 100 for display, so "1250"
                // is shown as 12.5.
                helper.setText(R.id.ty_money,"金额 : " + String.valueOf(Float.parseFloat(item.getmoney() )/100) + "元");
                helper.setText(R.id.ty_dealtime,"处理时间 : ");
                // Status "1" and "2" get their own labels plus the update time; any other value
                // keeps the default label and an empty processing time.
                if(item.getstatus().equals("1"))
                {
                    status = "成功";
                    helper.setText(R.id.ty_dealtime,"处理时间 : " + DateUtils.timedate(item.getuptime()));
                }else if(item.getstatus().equals("2")){
                    status = "拒绝";
                    helper.setText(R.id.ty_dealtime,"处理时间 : " + DateUtils.timedate(item.getuptime()));
                }
                helper.setText(R.id.ty_status,"状态 : " + status);
                helper.setText(R.id.ty_createtime,"创建时间 : " + DateUtils.timedate(item.getaddtime()));
            }
        };
        mRecyclerView.setAdapter(baseQuickAdapter);
        // Kept so parseJsonMore can notify this adapter when later pages are appended.
        mAdapter = baseQuickAdapter;
    }


    @Override
    public void onClick(View v) {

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
    public void initData() {

    }
}
