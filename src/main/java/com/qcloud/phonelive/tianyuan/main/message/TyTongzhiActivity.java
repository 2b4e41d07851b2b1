/*
 * Lists the logged-in user's messages of the kind named by the "type" extra in the starting
 * Intent, as a paged, pull-to-refresh list of titles and times. Refresh and load-more set
 * currentPage and call list(), which posts it with 20 items per page. A code-200 response replaces
 * mDatas on page 1 and appends to it otherwise. Tapping a title opens TyWebActivity for that
 * message for a result, and result code 1 coming back reloads from page 1. The title's return
 * button and the Back key both leave through MyFinish.
 */
package com.qcloud.phonelive.tianyuan.main.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.TyWebActivity;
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

public class TyTongzhiActivity extends BaseActivity{
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<Tongzhi_Bean.DataBean,BaseViewHolder> mAdapter;
    private List<Tongzhi_Bean.DataBean> mDatas=new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    /**
     * Starts at 1, and the autoRefresh in initData sets it to 1 again before the first request.
     */
    private int currentPage=1;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private TYActivityTitle back;
    private String type;
    private Dialog dialog;
    private TextView fabu;
    private TextView week;
    private Tongzhi_Bean bean;
    private String userid;
    protected boolean isCreated = false;
    Gson gson = new Gson();

    /**
     * An empty later page steps currentPage back by one and shows the last-item toast, so the next
     * load-more asks for the same page number again.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, Tongzhi_Bean.class);
        mDatas.addAll(bean.getData());
        if(bean.getData().size()>0){
            mAdapter.notifyDataSetChanged();
        }else{
            currentPage-=1;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * 解析Json
     */
    private void parseJsonRefresh(String json) {
        // Unlike a load-more, this clears the list and builds a fresh adapter over the same
        // mDatas. currentPage is not changed here, because every path to page 1 sets it before
        // calling list().
        bean = gson.fromJson(json, Tongzhi_Bean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(final View view) {
        type= getIntent().getStringExtra("type");
        back = $(R.id.tiezi_back);
        mRecyclerView = $(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRefreshLayout = $(R.id.refreshLayout);
        // The starting Intent must carry "type": if the extra is missing, type is null and equals
        // throws. Only "system" gets the 通知 title; any other value shows 动态.
        if(type.equals("system")){
            back.setTitle("通知");
        }else{
            back.setTitle("动态");
        }
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFinish();
            }
        });
    }
    //安卓按钮  返回键
    @Override
    public boolean onKeyDown(int keyCode ,KeyEvent event)
    {
        // Back goes through MyFinish so the caller gets result code 1, the same as with the
        // title's return button. Other keys get the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            MyFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands result code 1 with an empty Intent back to the starting activity and closes.
     */
    private void MyFinish(){
        Intent intent=new Intent();
        setResult(1,intent);
        finish();
    }

    @Override
    public void initData() {
        mLayoutManager=new LinearLayoutManager(this,OrientationHelper.VERTICAL,false);
        //获取经典样式Header
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        //修改时间格式
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        //获取加载 Progress 资源用于动画
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage=1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                currentPage=currentPage+1;
                list();
            }
        });
        // Starts a refresh right away, which runs onRefresh above and sends the first request.
        mRefreshLayout.autoRefresh();
    }

    private void recycler() {

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Tongzhi_Bean.DataBean, BaseViewHolder>(R.layout.ty_item_tongzhi,mDatas) {

            @Override
            protected void convert(final BaseViewHolder helper, final Tongzhi_Bean.DataBean item) {
                // Follows the same type rule as the screen title: "system" rows show the message
                // title, and other types show its content.
                if(type.equals("system")){
                    helper.setText(R.id.tongzhi_title,item.getTitle());
                }else{
                    helper.setText(R.id.tongzhi_title,item.getcontent());
                }
                // Status 1 is drawn red and any other status black. Both branches are needed
                // because rows are reused.
                if (item.getstatus()==1){
                    helper.setTextColor(R.id.tongzhi_title, Color.RED);
                }else{
                    helper.setTextColor(R.id.tongzhi_title, Color.BLACK);
                }
                // create_time is formatted by DateUtils.timedate, and that text is passed through
                // DateUtils.timeLogic for display.
                helper.setText(R.id.tongzhi_time,DateUtils.timeLogic(DateUtils.timedate(""+item.getCreate_time())));
                helper.setOnClickListener(R.id.tongzhi_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(TyTongzhiActivity.this,TyWebActivity.class);
                        // The page gets type, the current user id and the message id as query
                        // parameters, while datas and msg_type go as extras. Request code 1 is the
                        // one onActivityResult checks for.
                        intent.putExtra("url","http://admin.app.example/lookmsg?type="+type+"&users_id="+ AppContext.getInstance().getLoginUid()+"&msgid="+item.getId());
                        intent.putExtra("datas",item.getdatas());
                        intent.putExtra("msg_type",item.getmsg_type());
                        startActivityForResult(intent,1);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the TyWebActivity opened by a title click sends another request,
        // starting again from the first page.
        if(resultCode ==1 && requestCode ==1){
            currentPage=1;
            list();
        }
    }
    /**
     * Requests one page, 20 items, with this screen's type sent as the message type. currentPage
     * must already hold the wanted page.
     */
    private void list() {
        String id= AppContext.getInstance().getLoginUid();
        Map<String,String> params=new HashMap<>();
        params.put("users_id",id);
        params.put("page",""+currentPage);
        params.put("num","20");
        params.put("type",type);
        VolleyRequestUtil.RequestPost(TyTongzhiActivity.this, "http://admin.app.example/get_msgs", "get_msgs", params, new VolleyListenerInterface(TyTongzhiActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try{
                    // Parsed here only to read the code; parseJsonRefresh or parseJsonMore parse
                    // the same text again for the data.
                    bean=gson.fromJson(result,Tongzhi_Bean.class);
                    switch (bean.getCode()){
                        case 200:
                            if (currentPage==1){
                                parseJsonRefresh(result);
                            }else{
                                parseJsonMore(result);
                            }
                            break;
                        // Any code other than 200 leaves the list unchanged and only stops both
                        // animations.
                        default:
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                            break;
                    }

                }catch (NullPointerException e){
                    // A null in the parsed response lands here; unlike the dynamic list, it also
                    // shows the server error toast before the animations are stopped.
                    e.printStackTrace();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // A failed load-more steps currentPage back, so the next one repeats that page; at
                // page 1 nothing is changed.
                if(currentPage>1){
                    currentPage-=1;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
    @Override
    public int bindLayout() {
        // Same layout that TyDonataiActivity uses, with tiezi_back, zixun_recycler_view and
        // refreshLayout.
        return R.layout.activity_tiezi;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

}
