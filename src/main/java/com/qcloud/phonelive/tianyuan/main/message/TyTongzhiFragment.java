/*
 * Shows a paged list of one kind of notification, chosen by the "type" argument, and lets the user
 * open or delete entries. list() posts the user id, the page and a page size of 20. A page-1 reply
 * replaces the list and rebuilds the adapter; a later page is appended to it. Pull-to-refresh, a
 * successful delete and a return from the web page with result 1 all reset to page 1. Loading
 * waits until initView has run and the fragment is visible. Tapping an item either fetches and
 * plays a video or opens a web page.
 */
package com.qcloud.phonelive.tianyuan.main.message;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.TyWebActivity;
import com.qcloud.phonelive.ui.SmallVideoPlayerActivity;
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

import org.json.JSONArray;
import org.json.JSONException;

public class TyTongzhiFragment extends BaseFragment {
    /**
     * Holds the most recently parsed reply. list(), DelMsg and both parse methods all overwrite
     * it.
     */
    private Tongzhi_Bean bean;
    private Dialog dialog;
    private TextView week;
    /**
     * Taken from the fragment arguments. It is sent with each list request, and it decides which
     * field is shown as the title and whether the delete button appears.
     */
    private String type;
    private TYActivityTitle back;

    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<Tongzhi_Bean.DataBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter<Tongzhi_Bean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView fabu;
    private String userid;
    /**
     * The 1-based page to request. Page 1 takes the replace path. It is moved back after an empty
     * load-more page or a failed request.
     */
    private int currentPage = 1;
    /**
     * Set from setUserVisibleHint and read only in initData, so a visibility hint that arrives
     * before the views exist still leads to a load.
     */
    protected boolean isVisible;
    /**
     * Becomes true in initView; lazyLoad does nothing until then.
     */
    protected boolean isCreated=false;

    Gson gson = new Gson();

    /**
     * Reads the first element of the checked JSON array as an ActiveBean and starts the player
     * with it. If the reply fails the check, nothing happens.
     */
    private StringCallback callbackVideo = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            JSONArray jsonArray = ApiUtils.checkIsSuccess(response);
            if (jsonArray != null) {
                try {
                    ActiveBean video = new Gson().fromJson(jsonArray.getString(0), ActiveBean.class);
                    SmallVideoPlayerActivity.startSmallVideoPlayerActivity(mContext, video);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };
    private StringCallback msgurlcallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

        }
    };

    /**
     * Appends the new page to the list. If the page is empty, currentPage is moved back so the
     * next load-more asks for the same page again. For example, an empty page 3 sets currentPage
     * to 2, and the next pull requests 3 again. The load-more spinner is stopped in both cases.
     */
    private void parseJsonMore(String response) {
        bean = gson.fromJson(response, Tongzhi_Bean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Clears and refills the shared list, then builds a new adapter through recycler(). mAdapter
     * is first created here, so parseJsonMore depends on an earlier page-1 reply having run this.
     */
    private void parseJsonRefresh(String response) {
        bean = gson.fromJson(response, Tongzhi_Bean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            isVisible = true;

        } else {

            isVisible = false;

        }

    }
    @Override
    protected void onVisible(){

        super.onVisible();

        // Reloads using whatever currentPage holds when the fragment becomes visible.
        lazyLoad();

    }

    @Override
    public void onResume(){

        super.onResume();

    }
    private void lazyLoad(){
        // Before initView, the views and type are not set, so loading must wait.
        if(!isCreated){

            return;

        }

        list();
    }

    @Override
    public void initView() {
        isCreated=true;
        // The creator must supply a non-null "type" argument, because convert calls equals on it.
        type = getArguments().getString("type");
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);




    }

    @Override
    public void initData() {
        // Created here but attached to the RecyclerView only in recycler().
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes list() take the replace path.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moved forward before the request; parseJsonMore or onMyError moves it back if
                // nothing new arrives.
                currentPage++;
                list();
            }
        });

        // Covers a visibility hint that arrived before the views were ready.
        if (isVisible){
            lazyLoad();
        }
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Tongzhi_Bean.DataBean, BaseViewHolder>(R.layout.ty_item_tongzhi, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final Tongzhi_Bean.DataBean item) {
                // For "system" items the title field is shown and delete is hidden; for any other
                // type the content field is shown and deleting is allowed.
                if(type.equals("system"))
                {
                    helper.setText(R.id.tongzhi_title, item.getTitle());
                    helper.setVisible(R.id.tongzhi_del,false);
                }else {
                    helper.setText(R.id.tongzhi_title, item.getcontent());
                    helper.setVisible(R.id.tongzhi_del,true);

                }
                if (item.getstatus() == 1) {
                    //状态为1时标题显示红色
                    helper.setTextColor(R.id.tongzhi_title, Color.RED);
                } else {
                    //其他状态标题显示黑色
                    helper.setTextColor(R.id.tongzhi_title, Color.BLACK);
                }
                // create_time is turned into a string before it is converted to a date and then to
                // relative display text.
                helper.setText(R.id.tongzhi_time, DateUtils.timeLogic(DateUtils.timedate(item.getCreate_time() + "")));
                helper.setOnClickListener(R.id.tongzhi_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Built from the type, the logged-in user id and the message id. It is
                        // used both as the read-marking request and as the page the web activity
                        // loads.
                        String url = "http://admin.example/lookmsg?type=" + type + "&users_id=" + AppContext.getInstance().getLoginUid() + "&msgid=" + item.getId();
                        // For video messages, datas is passed as the video to fetch, and the read
                        // mark is sent as a separate request. Every other message opens the web
                        // page with request code 1, which onActivityResult checks for.
                        if (item.getmsg_type()!=null && item.getmsg_type().compareTo("video")==0){
                            PhoneLiveApi.getVideoInfo(item.getdatas(), callbackVideo);
                            PhoneLiveApi.sendTongZhiRead(url, msgurlcallback);
                        }else {
                            Intent intent = new Intent(getActivity(), TyWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("datas", item.getdatas());
                            intent.putExtra("msg_type", item.getmsg_type());
                            startActivityForResult(intent, 1);
                        }

                    }
                });
                helper.setOnClickListener(R.id.tongzhi_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertView alertView = new AlertView("删除", "是否删除该通知", null, new String[]{"确定", "取消"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {

                                // Index 0 is the first button, the confirm button; the other
                                // button only closes the dialog.
                                if(position == 0){
                                    DelMsg(item.getId());
                                }

                            }
                        });
                        alertView.show();
                    }
                });

            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Posts the user id and message id. When the reply code is 200, it reloads from page 1 so the
     * deleted item disappears. A NullPointerException from a reply without the expected fields is
     * caught and only logged.
     */
    public void DelMsg(final String id){
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id",loginUid);
        params.put("id",id);

        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.example/del_msg","del_msg", params, new VolleyListenerInterface(getActivity(),VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try{
                    bean = gson.fromJson(result, Tongzhi_Bean.class);
                    int code = bean.getCode();
                    if (code == 200)
                    {
                        currentPage = 1;
                        list();
                    } else{
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }

                } catch (NullPointerException e)
                {
                    e.printStackTrace();

                }
            }
            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");

            }
        });
    }
    @Override
    public int setLayout() {
        return R.layout.activity_tongzhi;
    }
    /**
     * Requests one page of 20 for the current type. A 200 reply with currentPage 1 replaces the
     * list; any other page is appended. A non-200 code or a caught NullPointerException stops both
     * spinners.
     */
    public void list(){
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id",loginUid);
        params.put("page", currentPage +"");
        params.put("num","20");
        params.put("type",type);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.example/get_msgs","get_msgs", params, new VolleyListenerInterface(getActivity(),VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try{
                    // Parsed once here to read the code; the chosen parse method parses the same
                    // string again.
                    bean = gson.fromJson(result, Tongzhi_Bean.class);
                    int code = bean.getCode();
                    if (code == 200)
                    {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else{
                            parseJsonMore(result);
                        }

                    } else{
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }

                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();

                }
            }
            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Undoes the load-more step; for example, a failed page 3 sets currentPage back to
                // 2. Page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both values must be 1. A result of 1 from the web activity started for an item reloads
        // the list from the first page.
        if((resultCode == 1) && (requestCode == 1)){
                currentPage = 1;
                list();
        }
    }
}
