/*
 * Shows a paged, pull-to-refresh list of disease entries for one category, taken from the "flag"
 * argument. The "sign" argument chooses the source: 0 for the category list and 1 for the user's
 * favourites. A missing "sign" reads as 0. Pull-down sets currentPage to 1 and pull-up increments
 * it. Both handlers call list() or shou_list(). These send that page and pass a code-200 reply to
 * parseJsonRefresh when the page is 1, or to parseJsonMore otherwise. Failed or empty loads step
 * the page back. The first load happens through autoRefresh once the view exists and the fragment
 * is visible. Rows open TyBinghaiListActivity. A hidden checkbox per row is wired to the favourite
 * toggle.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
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

/**
 * 病害列表fragment
 */

public class TyBinghaiFragment extends BaseFragment {
    private Dialog dialog;
    private TYActivityTitle back;
    /**
     * Category id for sign 0, or module value for sign 1, read from the arguments in initView.
     */
    private String flag;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<BinghaiBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Shared with the adapter, which reads this same list, so changes here show after
     * notifyDataSetChanged.
     */
    private List<BinghaiBean.DataBean> mDatas = new ArrayList<>();
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RefreshLayout mRefreshLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts at 0 and becomes 1 on the first refresh, so the first request always asks for page 1.
     */
    private int currentPage = 0;
    Gson gson = new Gson();
    private BinghaiBean bean;
    /**
     * Set in initView so lazyLoad never touches views before they exist.
     */
    private boolean isCreated = false;
    private String userid;
    //判断来自 病害应急  0     收藏  1
    private int sign = 0;


    /**
     * Appends the next page. An empty page undoes the increment made by onLoadmore: loading from
     * page 2 asks for 3, gets nothing, and currentPage returns to 2 so the next pull asks for 3
     * again.
     */
    private void parseJsonMore(final String result) {
        bean = gson.fromJson(result, BinghaiBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            if (mAdapter == null) {
                recycler();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Replaces the list with page 1. A new adapter is created on each refresh, over the same
     * mDatas list.
     */
    private void parseJsonRefresh(final String result) {
        currentPage = 1;
        bean = gson.fromJson(result, BinghaiBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    @Override
    protected int setLayout() {
        return R.layout.ty_activity_pingxuan;
    }

    @Override
    protected void initView() {
        isCreated = true;
        flag = getArguments().getString("flag");
        // Bundle.getInt returns 0 when the key is absent, so fragments built without "sign" load
        // the category list.
        sign = getArguments().getInt("sign");
        back = find(R.id.pingxuan_back);
        back.setVisibility(View.GONE);
        mRecyclerView = find(R.id.pingxuan_recycler_view);

        mRefreshLayout = find(R.id.refreshLayout);
    }

    @Override
    protected void initData() {

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        //获取到进度条图片
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        // Both listeners only change currentPage and choose the request; the callbacks decide
        // whether the data replaces or extends the list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                if (sign == 0) {
                    list();
                } else {
                    shou_list();
                }
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {//上拉加载
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                currentPage += 1;
                if (sign == 0) {
                    list();
                } else {
                    shou_list();
                }

            }
        });
        // Covers the case where the fragment is already visible when its data setup runs.
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs again each time the page becomes visible, so returning to a tab reloads it from
        // page 1.
        lazyLoad();
    }

    private void lazyLoad() {
        // 视图已创建且页面可见时才加载数据
        if (isCreated && isVisible) {
            // autoRefresh shows the header and fires the refresh listener above, which sends the
            // request.
            mRefreshLayout.autoRefresh();//触发自动刷新
        }

    }

    @Override
    public void onClick(View v) {

    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is assigned inline so that parseJsonMore and parseJsonRefresh can later call
        // notifyDataSetChanged on it.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<BinghaiBean.DataBean, BaseViewHolder>(R.layout.ty_item_binghai, mDatas) {

            @Override
            protected void convert(BaseViewHolder helper, final BinghaiBean.DataBean item) {

                final ImageView imageView = helper.getView(R.id.binghai_item_image);
                final CheckBox checkBox = helper.getView(R.id.binghai_item_shoucang);
                checkBox.setVisibility(View.GONE);

                // The listener is removed before setting the recycled checkbox's state, so binding
                // a row does not send a favourite request.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.getZan_status() == 1);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (AppContext.getInstance().isLogin()) {
                            // Passes the row's current favourite status, so shoucang knows which
                            // way to roll back the checkbox if the request fails.
                            shoucang(item.getId() + "", checkBox, item.getZan_status());
                        } else {
                            UIHelper.showLoginSelectActivity(getContext());
                        }

                    }

                });


                // Backslashes in the stored path become forward slashes, for example
                // "upload\\a.jpg" turns into "upload/a.jpg".
                final String uri = ("http://admin.farm-portal.example/" + item.getPic()).replace("\\", "/");

                GlideApp.with(getActivity())
                        .load(uri)
                        .centerCrop()
                        .error(R.mipmap.erro)
                        .into(imageView);



                helper.setText(R.id.binghai_item_time, DateUtils.timeLogic(DateUtils.timedate(item.getCreate_time() + "")));
                helper.setText(R.id.binghai_item_name, item.getTitle());
                helper.setText(R.id.binghai_item_number, "易发病 " + item.getNum() + "种");

                helper.setOnClickListener(R.id.binghai_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the row's data as strings, including the same
                        // formatted time text shown in the row.
                        Intent intent = new Intent(getActivity(), TyBinghaiListActivity.class);
                        intent.putExtra("image", uri);
                        intent.putExtra("number", item.getNum() + "");
                        intent.putExtra("name", item.getTitle() + "");
                        intent.putExtra("time", "" + DateUtils.timeLogic(DateUtils.timedate(item.getCreate_time() + "")));
                        intent.putExtra("id", item.getId() + "");
                        intent.putExtra("zan_status", item.getZan_status() + "");
                        startActivity(intent);
                    }
                });


            }
        });
    }


    //病害
    private void list() {
        // The logged-in user id is sent along with the category, page and a page size of 10.
        String uid = AppContext.getInstance().getLoginUid();
        final Map<String, String> param = new HashMap<>();
        param.put("cat", flag);
        param.put("page", currentPage + "");
        param.put("num", "10");
        param.put("users_id", uid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farm-portal.example/illness", "tian_illess", param, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, BinghaiBean.class);
                    // A reply other than 200 leaves the list as it is. It steps back only pages
                    // above 1 and stops both refresh animations so the layout is not left
                    // spinning.
                    if (bean.getCode() != 200) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }

                } catch (NullPointerException e) {
                    // A reply with missing fields ends here, and the indicators are still stopped.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }

            }


            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Page 1 is not decremented, so a later pull-up still asks for page 2.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    //收藏列表
    private void shou_list() {
        String uid = AppContext.getInstance().getLoginUid();
        final Map<String, String> param = new HashMap<>();
        param.put("module", flag);
        param.put("page", currentPage + "");
        param.put("num", "10");
        param.put("users_id", uid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farm-portal.example/my_zans", "my_zans", param, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, BinghaiBean.class);
                    if (bean.getCode() != 200) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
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

    //收藏
    private void shoucang(String id, final CheckBox checkBox, final int flag) {
        String uid = AppContext.getInstance().getLoginUid();
        final Map<String, String> param = new HashMap<>();
        param.put("users_id", uid);
        param.put("id", id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farm-portal.example/zan_illness", "ty_zan_binghai", param, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("code");
                    // On success the toast reflects the change that was made, removing a favourite
                    // when flag is 1, and the list reloads from page 1 to show the new status.
                    if (success.equals("200")) {
                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消收藏");
                        } else {
                            ToastUtil.showSingletonShort("收藏成功");
                        }
                        mRefreshLayout.autoRefresh();
                    } else {
                        // On rejection the checkbox goes back to its state before the tap.
                        if (flag == 1) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // A network error also puts the checkbox back to its previous state.
                if (flag == 1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        });
    }
}
