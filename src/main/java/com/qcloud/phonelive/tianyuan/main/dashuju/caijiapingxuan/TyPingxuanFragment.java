/*
 * Shows a paged, pull-to-refresh list of selection activities for the user's area, fetched with a
 * POST request. Pages are 1-based with 10 items each: currentPage is advanced before a load-more
 * request and stepped back when that page comes back empty or fails, and a success counts as a
 * refresh or an append depending on whether currentPage is 1. Loading waits until the view is
 * created and visible; initView sets isCreated, and both initData and onVisible call lazyLoad,
 * which starts autoRefresh. The adapter is built in parseJsonRefresh, so a successful refresh must
 * come before any append. Tapping an item opens PingxuanDeACtivity with its id, title and image
 * address.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.caijiapingxuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan.PingxuanBean;
import com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan.PingxuanDeACtivity;
import com.qcloud.phonelive.videoeditor.TCConstants;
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

public class TyPingxuanFragment extends BaseFragment {
    private TYActivityTitle back;
    private Dialog dialog;
    private RecyclerView mRecyclerView;
    private List<PingxuanBean.DataBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter<PingxuanBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * 0 until the first refresh sets it to 1; after that it is the last page requested.
     */
    private int currentPage = 0;
    private PingxuanBean bean;
    private String userid;
    Gson gson=new Gson();
    /**
     * Set in initView; lazyLoad starts nothing until this is true.
     */
    protected boolean isCreated=false;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    /**
     * Area sent with every list request, chosen by myLocation.
     */
    private String tags;
    private Drawable mDrawableProgress;

    @Override
    public int setLayout() {
        return R.layout.ty_activity_pingxuan;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Appends the next page to mDatas using the adapter built by an earlier refresh. An empty page
     * undoes the increment from onLoadmore, so the same page is asked for again: page 3 returning
     * nothing puts currentPage back to 2.
     */
    private void parseJsonMore(String stringLog) {
        bean = gson.fromJson(stringLog, PingxuanBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            --currentPage;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();

    }

    /**
     * Replaces the whole list with page 1 and builds a new adapter on each refresh.
     */
    private void parseJsonRefresh(String stringLog) {
        currentPage = 1;
        bean = gson.fromJson(stringLog, PingxuanBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void initView() {
        // Marks the view as created so lazyLoad may start loading.
        isCreated=true;
        myLocation();
        back = (TYActivityTitle) find(R.id.pingxuan_back);
        back.setVisibility(View.INVISIBLE);
        mRecyclerView = (RecyclerView) find(R.id.pingxuan_recycler_view);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
    }

    private void myLocation() {
        // An Address_flag of 1 selects the district from AppContext; any other value selects the
        // city from TCConstants.
        if (TCConstants.Address_flag == 1){
            tags= AppContext.district;
        }
        else tags= TCConstants.Addres_city;
    }

    @Override
    public void initData() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
        // Falls back to an empty string when no user id has been stored.
        userid = sharedPreferences.getString("userid", "");
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 routes the response to parseJsonRefresh.
                currentPage = 1;
                list();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advanced before the request; parseJsonMore or onMyError steps it back when
                // nothing new arrives.
                ++currentPage;
                list();
            }
        });
        // Covers the case where the fragment is already visible when setup finishes, since
        // onVisible may have fired before isCreated was set.
        lazyLoad();

    }
    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    private void lazyLoad(){
        // Both checks are needed: isVisible, inherited from BaseFragment, alone could trigger a
        // refresh before the views here exist.
        if (isCreated && isVisible) {
            mRefreshLayout.autoRefresh();
        }else return;
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds mDatas itself, so clearing or appending to that list and notifying the
        // adapter updates what is shown.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<PingxuanBean.DataBean, BaseViewHolder>(R.layout.ty_item_pingxuan, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, PingxuanBean.DataBean item) {
                SuperTextView superTextView = (SuperTextView) helper.getView(R.id.ty_pingxuan_xuanshou);
                ImageView imageView = (ImageView) helper.getView(R.id.ty_pingxuan_image);
                String s = "http://admin.farmprice.example/" + item.getPic();
                // Backslashes in the stored picture path become forward slashes, so a path
                // "a\b.jpg" becomes "a/b.jpg".
                String imageUrl = s.replace("\\", "/");
                // On a failed load the error drawable is shown in place of the picture.
                GlideApp.with(getActivity()).load(imageUrl).error(R.mipmap.erro).into(imageView);
                helper.setText(R.id.ty_pingxuan_title, item.getTitle());
                // Concatenating with "" turns each count into text for the three top slots.
                superTextView.setLeftTopString("" + item.getPeople_num());
                superTextView.setCenterTopString("" + item.getVote_num());
                superTextView.setRightTopString("" + item.getRead_num());
                helper.setOnClickListener(R.id.pingxuan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PingxuanDeACtivity.class);
                        // The item id is sent as text under the key "url".
                        intent.putExtra("url", "" + item.getId());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("img", imageUrl);
                        startActivity(intent);
                    }
                });
                ImageView statusimg = (ImageView) helper.getView(R.id.statusimg);
                // Status 0 and 1 each have their own badge; any other value falls through to
                // huodong1.
                if (item.activity_status == 0) {
                    Glide.with(getActivity()).load(R.drawable.huodong3).into(statusimg);
                }else  if (item.activity_status == 1) {
                    Glide.with(getActivity()).load(R.drawable.huodong2).into(statusimg);
                }else Glide.with(getActivity()).load(R.drawable.huodong1).into(statusimg);

            }
        });
    }

    private void list() {
        Map<String, String> map = new HashMap<>();
        map.put("area",tags);
        // Page number and page size are sent as text; the size is always 10.
        map.put("page", currentPage + "");
        map.put("num", "10");

        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmprice.example/appraises",
                "tian_appraises", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // Parsed here only to read the code; parseJsonRefresh and
                            // parseJsonMore parse the same text again.
                            bean = gson.fromJson(result, PingxuanBean.class);
                            // Any code other than 200 ends both indicators without changing the
                            // list or the page counter.
                            if (bean.getCode() != 200) {
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            } else {
                                // Page 1 means a refresh and any other page an append.
                                if (currentPage == 1) {
                                    parseJsonRefresh(result);
                                } else parseJsonMore(result);
                            }
                        } catch (NullPointerException e) {
                            // A null body or missing data field shows up as a NullPointerException
                            // here; both indicators are still closed so neither spinner stays on.
                            e.printStackTrace();
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network failure shows a toast, steps a load-more page back and ends both
                        // indicators.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        // Only a load-more page is stepped back, so a failed refresh leaves
                        // currentPage at 1.
                        if (currentPage > 1) {
                            --currentPage;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }


}
