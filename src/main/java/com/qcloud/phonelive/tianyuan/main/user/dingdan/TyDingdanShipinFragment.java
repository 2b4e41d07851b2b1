/*
 * Shows the logged-in user's classroom videos as a paged list with pull-to-refresh and load-more.
 * Refresh sets the page to 1 and load-more advances it, and both call list(). list() posts the
 * uid, the page and a page size of 10, then routes a code-200 reply to a full replace on page 1 or
 * an append otherwise. lazyLoad starts an auto-refresh only when the view exists and the fragment
 * is visible; it is called from initData, onVisible and the search callback. Each row shows price,
 * author, title and cover, and a tap opens the detail screen with the item id.
 */
package com.qcloud.phonelive.tianyuan.main.user.dingdan;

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
import com.qcloud.phonelive.tianyuan.main.ketang.KeTangBean;
import com.qcloud.phonelive.tianyuan.main.ketang.TyKetangXiangqingActivity;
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

public class TyDingdanShipinFragment extends BaseFragment {
    private Dialog dialog;
    private TextView week;
    private TextView fabu;
    private String userid;
    private ImageView sear_ima,back;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private List<KeTangBean.DataBean> mDatas=new ArrayList<>();// 下拉刷新数据源

    private BaseQuickAdapter<KeTangBean.DataBean, BaseViewHolder> mAdapter;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;  //下拉刷新指示器
    /**
     * The page starts at 0, but every refresh sets it to 1 before the first request, so 0 is never
     * sent by a refresh.
     */
    private int currentPage = 0;
    /**
     * Set in initView so that lazyLoad does nothing before the views exist.
     */
    protected boolean isCreated = false;
    KeTangBean bean;
    Gson gson = new Gson();
    private String search="";
    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    protected void initView() {
        isCreated = true;

        mRecyclerView= find(R.id.zixun_recycler_view);
        sear_ima= find(R.id.ty_gaochan_search);
        // The search icon is hidden, yet its click listener is still registered.
        sear_ima.setVisibility(View.GONE);
        sear_ima.setOnClickListener(this);
        // The search dialog must be created here because initData registers its listener and
        // onClick shows it.
        searchFragment=SearchFragment.newInstance();
    }

    private SearchFragment searchFragment;
    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRefreshLayout = find(R.id.refreshLayout);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        // 顶部刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes list() take the replace branch in onMySuccess.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advances one page per load-more. parseJsonMore steps back one page if that page
                // comes back empty.
                currentPage += 1;
                list();
            }
        });

        // This first call returns early unless the fragment is already visible; otherwise
        // onVisible triggers the load later.
        lazyLoad();


        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                search=keyword;
                lazyLoad();
            }
        });


    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The keyword is cleared each time the fragment becomes visible, before reloading.
        search="";
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void lazyLoad() {
        // Both flags are required: isCreated guards mRefreshLayout, which initData assigns. The
        // auto-refresh runs the refresh listener, which resets the page.
        if (!isCreated || !isVisible) {
            return;
        }else{
            mRefreshLayout.autoRefresh();
        }
    }
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<KeTangBean.DataBean, BaseViewHolder>(R.layout.ty_item_ketang, mDatas) {
            @Override
            protected void convert(BaseViewHolder holder, final KeTangBean.DataBean item) {
                ImageView imageView = holder.getView(R.id.ty_ketang_image);
                TextView price = holder.getView(R.id.ty_ketang_money);
                // A zero price shows the free label in title colour. Any other price is divided by
                // 100.0 and shown in orange, e.g. 1990 becomes "￥19.9".
                if (item.getPrice()==0){
                    price.setTextColor(getResources().getColor(R.color.ty__title));
                    price.setText("免费");
                }else {
                    price.setTextColor(getResources().getColor(R.color.orange));
                    price.setText("￥" + item.getPrice() / 100.0);
                }
                String url = "http://admin.agri-service.example/" + item.getPic();
                // Backslashes in the stored picture path become forward slashes, e.g. "a\b.jpg"
                // becomes "a/b.jpg", so the URL is usable.
                url = url.replace("\\", "/");
                holder.setText(R.id.ty_gaochan_jiang,""+item.getAuthor());
                holder.setText(R.id.ty_ketang_title,item.getTitle());
                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(imageView);
                holder.setOnClickListener(R.id.ty_ketang_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TyKetangXiangqingActivity.class);
                        // The detail screen receives the id as a string extra.
                        intent.putExtra("id", ""+item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }
    // 若内容根布局已适配系统窗口，则沿用其内边距，否则重新请求 insets
    private void fitsSystemWindow(Activity activity, View mTopView) {
        View contentView = activity.findViewById(android.R.id.content);
        boolean fitted = false;
        if (contentView instanceof ViewGroup) {
            View parentView = ((ViewGroup) contentView).getChildAt(0);
            if (parentView != null && ViewCompat.getFitsSystemWindows(parentView)) {
                mTopView.setPadding(parentView.getPaddingLeft(), parentView.getPaddingTop(),
                        parentView.getPaddingRight(), parentView.getPaddingBottom());
                fitted = true;
            }
        }
        if (!fitted) {
            ViewCompat.requestApplyInsets(mTopView);
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(),"SearchFragment");
                break;
        }

    }

    // 请求课堂视频列表
    private void list() {
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id",loginUid);
        params.put("page", "" + currentPage);
        params.put("num", "10");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.agri-service.example/own_classroom_video", "own_classroom_video", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, KeTangBean.class);
                    // A non-200 code only stops both spinners and leaves the current list
                    // untouched.
                    if (bean.getCode() != 200) {
                        // 非正常接口
                        mRefreshLayout.finishLoadmore(); // 结束上拉加载更多
                        mRefreshLayout.finishRefresh();  //结束下拉刷新
                    } else {
                        // 正常接口
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore(); // 结束上拉加载更多
                    mRefreshLayout.finishRefresh();  //结束下拉刷新
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                mRefreshLayout.finishLoadmore(); // 结束上拉加载更多
                mRefreshLayout.finishRefresh();  //结束下拉刷新
            }
        });
    }

    /**
     * 下拉刷新数据
     */
    private void parseJsonRefresh(String jsonData) {
        // The reply is parsed again here even though list() already parsed it into bean.
        bean = gson.fromJson(jsonData, KeTangBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // A new adapter is built and attached on every page-1 reply, around the same mDatas list.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * 上拉加载更多
     */
    private void parseJsonMore(String jsonData) {
        // This relies on mAdapter already existing, so a page-1 reply must have been handled
        // before any load-more reply.
        bean = gson.fromJson(jsonData, KeTangBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // For an empty page, the counter steps back so the next load-more asks for the same
            // page again, e.g. page 3 empty returns to 2, and the next load-more requests 3.
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }
}
