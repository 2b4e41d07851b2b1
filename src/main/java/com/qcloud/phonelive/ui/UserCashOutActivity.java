/*
 * Shows a paged list of the logged-in user's cash-out records, with pull-to-refresh and load-more.
 * In initView, refreshing sets currentPage to 1 and loading more increments it; both then call
 * getlist, which requests that page of ten records with callbackgetList as the handler. The
 * callback parses the first element of the returned array into UserRecordBean. On page 1 it
 * replaces mDatas and rebuilds the adapter through recycler; on later pages it appends to mDatas.
 * When a request fails, the page counter is stepped back so the next load-more asks for the same
 * page again.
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
import com.qcloud.phonelive.bean.UserRecordBean;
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

public class UserCashOutActivity extends ToolBarBaseActivity {


    /**
     * Set by the generated injector from R.id.view_title and nulled by its reset.
     */
    @InjectView(R.id.view_title)
    ActivityTitle mActivityTitle;
    private RecyclerView mRecyclerView;
    /**
     * Created anew in recycler on each page-1 load, so it stays null until the first refresh has
     * been parsed, and parseJsonMore needs that to have happened.
     */
    private BaseQuickAdapter<UserRecordBean.DataBean, BaseViewHolder> mAdapter;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The adapter reads this same list instance, so it is only cleared or appended to and never
     * reassigned.
     */
    private List<UserRecordBean.DataBean> mDatas = new ArrayList<>();
    /**
     * The one-based page number sent to the server; it moves ahead before a load-more request and
     * moves back when that page fails or comes back empty.
     */
    private  int currentPage;
    private UserRecordBean bean;
    Gson gson;


    @Override
    public void initView() {

        mActivityTitle.setReturnListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });
        mActivityTitle.setTitle("详细记录");

        currentPage=1;
        gson=new Gson();
        mRecyclerView = (RecyclerView)findViewById(R.id.shopitem_recycler_view);
        mRefreshLayout = (RefreshLayout)findViewById(R.id.shopitem_sv);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mClassicsHeader = (ClassicsHeader)mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {


                // Restarting at page 1 makes the callback take the replace path instead of the
                // append path.
                currentPage=1;
                getlist();

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshlayout) {

                // Incremented before the request so that getlist sends the next page; the callback
                // undoes this if the page fails.
                currentPage++;
                getlist();
            }
        });
        // Starts the onRefresh listener, so the first page loads when the screen opens.
        mRefreshLayout.autoRefresh();


    }


    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {

    }

    private StringCallback callbackgetList = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            AppContext.showToast("网络请求出错!");
            // Stepped back only above page 1 so that a failed load-more is retried as the same
            // page. Both spinners are finished because the callback cannot tell which gesture sent
            // the request.
            if(currentPage>1){
                currentPage--;
            }
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }

        @Override
        public void onResponse(String s, int i) {
            // A null array is handled in the else branch in the same way as a network error.
            JSONArray jsonArray = ApiUtils.checkIsSuccess(s);
            if (jsonArray != null) {


                try {


                    // Only the first array element is used; its JSON text is parsed here to check
                    // the code and is parsed again by the method chosen below.
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String j = obj.toString();
                    try {
                        bean = gson.fromJson(j, UserRecordBean.class);

                        // Any code other than 200 counts as a failure: for example, page 3 with
                        // code 500 sets currentPage back to 2.
                        if(bean.getCode()!=200){
                            if(currentPage>1){
                                currentPage--;
                            }
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        }else{


                        // currentPage is 1 only after a refresh, so this check chooses between
                        // replacing and appending.
                        if(currentPage==1){
                            parseJsonRefresh(j);
                        }else{
                            parseJsonMore(j);
                        }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }else{
                if(currentPage>1){
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        }
    };
    private void getlist() {



        // The page size is fixed at "10"; the uid and token from AppContext identify the user.
        PhoneLiveApi.getList(AppContext.getInstance().getLoginUid(),AppContext.getInstance().getToken(),String.valueOf(currentPage), "10", callbackgetList);


    }
    private  void parseJsonRefresh(String j){

        bean = gson.fromJson(j, UserRecordBean.class);

        // Clearing and refilling keeps the list instance that the adapter holds.
        mDatas.clear();
        mDatas.addAll(bean.getData());

        // The hasno view is shown only when the first page has no records.
        if(mDatas.size()>0){
            findViewById(R.id.hasno).setVisibility(View.GONE);
        }else{
            findViewById(R.id.hasno).setVisibility(View.VISIBLE);
        }


        // recycler assigns a new mAdapter, and notifyDataSetChanged below runs on that new
        // adapter.
        recycler();


        mAdapter.notifyDataSetChanged();

        mRefreshLayout.finishRefresh();
    }
    private  void parseJsonMore(String j){
        bean = gson.fromJson(j, UserRecordBean.class);

        mDatas.addAll(bean.getData());
        // An empty page means there are no more records. The counter is stepped back and a "last
        // item" toast is shown; for example, an empty page 4 returns currentPage to 3.
        if(bean.getData().size() > 0){
            mAdapter.notifyDataSetChanged();
        }else{
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");

        }
        mRefreshLayout.finishLoadmore();


    }
    private void recycler(){

        mRecyclerView.setLayoutManager(mLayoutManager);
        // mAdapter is assigned inside the call so that the field points to the adapter now
        // attached.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<UserRecordBean.DataBean, BaseViewHolder>(R.layout.ty_item_userrecord, mDatas) {

            @Override protected void convert(BaseViewHolder holder, UserRecordBean.DataBean e) {



                holder.setText(R.id.ty_tianyuanbi, "田园币 : "+e.getvotes());
                holder.setText(R.id.ty_money, "金额 : "+e.getmoney()+"元");
                String status;


                // Cleared first because rows are reused; only statuses "1" and "2" fill in the
                // processing time from uptime.
                holder.setText(R.id.ty_dealtime, "处理时间 : "+"");

                // Status "1" shows success, "2" shows refusal, and any other value shows
                // processing.
                if(e.getstatus().equals("1")){
                    status="成功";
                    holder.setText(R.id.ty_dealtime, "处理时间 : "+DateUtils.timedate(e.getuptime()));
                }else if(e.getstatus().equals("2")){
                    status="拒绝";
                    holder.setText(R.id.ty_dealtime, "处理时间 : "+DateUtils.timedate(e.getuptime()));
                }else{
                    status="处理中";
                }

                holder.setText(R.id.ty_status, "状态 : "+status);
                holder.setText(R.id.ty_createtime, "创建时间 : "+DateUtils.timedate(e.getaddtime()));




            }
        });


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
    protected int getLayoutId() {
        // This layout must contain shopitem_recycler_view, shopitem_sv and hasno, which are looked
        // up with findViewById.
        return R.layout.activity_cashout;
    }

    @Override
    protected boolean hasActionBar() {
        // The title and back button come from ActivityTitle, which is set up in initView.
        return false;
    }


}
