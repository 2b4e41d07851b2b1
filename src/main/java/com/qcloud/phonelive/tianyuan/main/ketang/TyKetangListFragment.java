/*
 * Shows a paged, pull-to-refresh list of classroom items for one category, inside the parent's
 * pager. The parent's arguments supply the category key ("flag") and the mode ("sign"). When sign
 * is 2, requests go to the liked-items endpoint with the logged-in user's id instead of the
 * category list. A pull-down sets currentPage to 1 and a pull-up increments it. Both call the same
 * request method, whose success handler uses currentPage to choose between parseJsonRefresh
 * (replace) and parseJsonMore (append). lazyLoad starts an automatic refresh only once the view
 * exists and is visible. It is called from initData, from onVisible and after a search.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.UIHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TyKetangListFragment extends BaseFragment {

    /**
     * Category key from the parent: "all" or a category id string. list() sends it as "cat" and
     * list2() as "module".
     */
    private String cat = "";
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<KeTangBean.DataBean, BaseViewHolder> mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    //业务逻辑
    private List<KeTangBean.DataBean> mDatas = new ArrayList<>();

    private RefreshLayout mRefreshLayout;
    private Dialog dialog;
    private ClassicsHeader mClassicsHeader;
    private TextView fabu;
    private TextView week;
    private Drawable mDrawableProgress;
    /**
     * Starts at 0, but every refresh sets it to 1 before the first request.
     */
    private int currentPage = 0;
    private ImageView back;
    private ImageView sear_ima;
    private SearchFragment searchFragment;
    private String userid;
    private KeTangBean bean;

    /**
     * 界面是否已经创建完成
     */
    protected boolean isCreated = false;

    Gson gson = new Gson();
    /**
     * Search keyword sent as the "serch" parameter. onVisible resets it to empty.
     */
    private String search = "";
    /**
     * Only the value 2 changes behaviour: it switches to list2().
     */
    private int sign;

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    protected void initView() {
        isCreated = true;
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false); // 禁用嵌套滑动

        // 上级页面传入的分类下标
        cat = getArguments().getString("flag");
        // sign等于2时只加载个人点赞过的数据
        sign = getArguments().getInt("sign");
        sear_ima = (ImageView) find(R.id.ty_gaochan_search);
        // list2() sends no search term, so the search icon is hidden in that mode.
        if (sign == 2) {
            sear_ima.setVisibility(View.GONE);
        }
        sear_ima.setOnClickListener(this);
        // Created once per view and shown when the search icon is tapped.
        searchFragment = SearchFragment.newInstance();
    }

    @Override
    protected void initData() {
        // 设置布局管理器
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 tells the success handler to replace the list instead of appending to it.
                currentPage = 1;
                if (sign == 2) {
                    list2();
                } else {
                    list();
                }
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request. An error or an empty page rolls it back.
                currentPage++;
                if (sign == 2) {
                    list2();
                } else {
                    list();
                }
            }
        });
        // Loads at once if the fragment is already visible when the data set-up runs.
        lazyLoad();
        //搜索接口回调
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // The keyword applies until the next onVisible clears it.
                search = keyword;
                lazyLoad();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Clearing the keyword means that returning to this page shows the unfiltered list.
        search = "";
        lazyLoad();
    }


    private void lazyLoad() {
        // Both checks must pass. Otherwise autoRefresh fires the onRefresh listener, which resets
        // the page and sends the request.
        if (!isCreated || !isVisible) {
            return;
        } else {
            // 自动加载数据...
            mRefreshLayout.autoRefresh();
        }
    }

    private void parseJsonRefresh(String json) {
        // 解析GSON 数据...
        bean = gson.fromJson(json, KeTangBean.class);
        // A refresh replaces the whole list.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // recycler() attaches a new adapter over mDatas on every refresh before the notify.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String json) {
        // 上拉加载更多的GSON 解析
        bean = gson.fromJson(json, KeTangBean.class);
        // 获取集合中的数据
        mDatas.addAll(bean.getData());
        //判断集合中的数据是否大于0
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Rolls back an empty page. If page 3 comes back empty, currentPage returns to 2, so
            // the next pull-up asks for page 3 again.
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    private void recycler() {
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 设置适配器
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<KeTangBean.DataBean, BaseViewHolder>
                (R.layout.ty_item_ketang, mDatas) {
            @Override
            protected void convert (BaseViewHolder helper, KeTangBean.DataBean item){

                //全部字段的赋值
                ImageView imageView = (ImageView) helper.getView(R.id.ty_ketang_image);
                TextView money= (TextView) helper.getView(R.id.ty_ketang_money);
                //价格为0时显示免费
                if (item.getPrice() == 0) {
                    money.setTextColor(getResources().getColor(R.color.ty__title));
                    money.setText("免费");

                } else {
                    //橙色,显示钻石数量
                    money.setTextColor(getResources().getColor(R.color.orange));
                    money.setText("钻石" + item.getPrice());
                }

                String imagedress = "http://admin.server.example/"+item.getPic();
                // Backslashes in the server path become forward slashes, so "img\a.jpg" turns into
                // "img/a.jpg" in the URL.
                String imageUrl = imagedress.replace("\\", "/");
                //作者
                helper.setText(R.id.ty_gaochan_jiang, item.getAuthor() + "");
                //标题
                helper.setText(R.id.ty_ketang_title, item.getTitle());
                GlideApp
                        .with(getActivity())
                        .load(imageUrl)
                        .error(R.mipmap.erro)
                        .into(imageView);
                helper.setOnClickListener(R.id.ty_ketang_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opening details requires a login. Otherwise the login selection screen
                        // opens.
                        if (AppContext.getInstance().isLogin()) {
                            Intent intent = new Intent(getActivity(), TyKetangXiangqingActivity.class);
                            //课堂详情ID
                            intent.putExtra("id", item.getId() + "");
                            startActivity(intent);
                        } else {
                            UIHelper.showLoginSelectActivity(getActivity());
                        }
                    }
                });
            }
        });
    }

    /**
     * If the root content view fits system windows, its padding is copied onto statusBarView.
     * Otherwise window insets are requested for statusBarView.
     */
    private void fitsSystemWindow(Activity activity, View statusBarView) {
        boolean fitsSystemWindows = false;
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            View rootView = ((ViewGroup) contentView).getChildAt(0);
            if (rootView != null) {
                if (ViewCompat.getFitsSystemWindows(rootView)) {
                    statusBarView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());
                    fitsSystemWindows = true;
                }
            }
        }
        if (!fitsSystemWindows) {
            ViewCompat.requestApplyInsets(statusBarView);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Only the search icon is handled. It opens the search dialog through the child
            // fragment manager.
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    //全部分类的列表
    private void list() {
        Map<String, String> map = new HashMap<>();
        map.put("cat", cat);
        map.put("serch", search);
        map.put("page", currentPage + "");
        // Requests 10 items per page for the current category, page and keyword.
        map.put("num", "10");
        //接口
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.server.example/get_classroom_videos", "ty_ketang_list", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, KeTangBean.class);
                    //刷新失败
                    if (bean.getCode() != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Page 1 replaces the list and any later page appends. Both parse methods
                        // read the same JSON again.
                        if (currentPage == 1) {
                            //刷新下拉
                            parseJsonRefresh(result);
                        } else {
                            //上拉加载
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    // A missing field causes a NullPointerException. Both finish calls then stop
                    // whichever animation is running.
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Only a failed load-more is rolled back, so the same page is retried next time. A
                // failed refresh stays on page 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 获取个人点赞过的数据
     * param module  模块(取自传入的flag)
     * param users_id   用户id
     */
    private void list2() {
        // The user id comes from the app context. Unlike list(), this request sends no search
        // keyword.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("module", cat);
        map.put("users_id", uid);
        map.put("page", currentPage + "");
        map.put("num", "10");
        //接口
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.server.example/my_zans", "my_zans", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, KeTangBean.class);
                    //刷新失败
                    if (bean.getCode() != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Page 1 replaces the list and any later page appends.
                        if (currentPage == 1) {
                            //刷新下拉
                            parseJsonRefresh(result);
                        } else {
                            //上拉加载
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    // Stops both animations when the response lacks fields.
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Rolls back a failed load-more so that the same page is requested again.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }
}
