/*
 * Shows one paged list of the logged-in user's comments inside a pull-to-refresh layout, for the
 * module passed in its arguments. initView reads "module" and "userid", initData wires the refresh
 * and load-more listeners, and lazyLoad starts the first refresh once the fragment is both created
 * and visible. list() posts the user, the page, a page size of 10 and the module. A successful
 * page 1 goes to parseJsonRefresh, which replaces the rows and builds a new adapter, and later
 * pages go to parseJsonMore, which appends them. currentPage is shared by all these paths: a
 * failed or empty load-more page steps it back, so the next load-more asks for the same page
 * again.
 */
package com.qcloud.phonelive.tianyuan.main.user.fabu;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.videoeditor.TCConstants;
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

/**
 * 我的评论列表
 */
public class TyMyPinglunFragment extends BaseFragment {
    private List<FabuBean.DataBean> mDatas = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<FabuBean.DataBean, BaseViewHolder> mAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Page number of the latest request. It starts at 0, a refresh sets it to 1, and load-more
     * adds 1 before calling list().
     */
    private int currentPage = 0;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private TextView fabu;
    private ImageView search_ima;
    private Dialog dialog;
    private TextView week;
    private ImageView back;
    private String module;
    private String userid;
    /**
     * 标志位，标志已经初始化完成。
     */
    protected boolean isCreated = false;
    Gson gson = new Gson();
    /**
     * Last parsed response; onMySuccess and both parse helpers overwrite it.
     */
    private FabuBean bean;

    /**
     * Replaces mDatas with the response rows and shows the hasno view only when there are zero
     * rows. It then rebuilds the adapter through recycler() and ends the refresh animation.
     * Because only recycler() creates the adapter, mAdapter stays null until the first successful
     * page-1 load.
     */
    private void parseJsonRefresh(String s) {
        bean = gson.fromJson(s, FabuBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        if (mDatas.size() > 0) {
            find(R.id.hasno).setVisibility(View.GONE);
        } else {
            find(R.id.hasno).setVisibility(View.VISIBLE);
        }
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends rows. An empty page undoes the increment: if load-more moved currentPage from 2 to 3
     * and page 3 comes back empty, currentPage returns to 2 and the next load-more asks for 3
     * again.
     */
    private void parseJsonMore(String s) {
        bean = gson.fromJson(s, FabuBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        // These arguments are set by TyMyPinglunActivity, and list() sends them, so they must be
        // read before the first refresh.
        module = getArguments().getString("module");
        userid = getArguments().getString("userid");
        search_ima = (ImageView) find(R.id.ty_gaochan_search);
        search_ima.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Set before lazyLoad below, so the first visible load can pass the guard.
        isCreated = true;
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        fabu = (TextView) find(R.id.dongtai_fabu);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull always restarts at page 1, which sends the response to parseJsonRefresh.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request; the response handlers step it back if the page
                // fails or is empty.
                currentPage++;
                list();
            }
        });
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs lazyLoad each time the fragment becomes visible, so returning to this tab reloads
        // page 1.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void lazyLoad() {
        // Both flags are needed: isCreated means mRefreshLayout has been found, and isVisible
        // keeps hidden tabs from loading.
        if (!isCreated || !isVisible) {
            return;
        }
        // autoRefresh runs the refresh listener set in initData, so this load takes the same
        // page-1 path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Creates a new adapter on each call, always bound to the same mDatas list that the parse
        // helpers fill.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<FabuBean.DataBean, BaseViewHolder>(R.layout.ty_item_fabu, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final FabuBean.DataBean item) {
                Button button = (Button) helper.getView(R.id.wenda_delete);
                button.setVisibility(View.GONE);
                helper.setText(R.id.ty_gaochan_time, DateUtils.timeLogic(DateUtils.timedate(item.getCreate_time() + "")));
                helper.setText(R.id.ty_gaochan_title, item.getContent());
                helper.setText(R.id.ty_fabu_jieda, item.getComment_num() + "解答");
                final NineGridTestLayout mNineGrid = (NineGridTestLayout) helper.getView(R.id.l_pictures);
                List<String> listA = new ArrayList<>();
                // Builds absolute image URLs by prefixing each pic path with the server address
                // and turning backslashes into slashes, e.g. "up\a.jpg" becomes ".../up/a.jpg".
                for (int i = 0; i < item.getPic().size(); i++) {
                    listA.add(Uri.parse(("http://admin.example/" + item.getPic().get(i)).replace("\\", "/")).toString());
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除接口
                        PhoneLiveApi.delete_mess(item.getId()+"",callback);
                    }
                });
                mNineGrid.setListener(new OnItemPictureClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int imagePosition, int itemPosition, String av, List<String> lists, ImageView imageView) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        //传递图片列表数据
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) lists);
                        //位置
                        intent.putExtra(TCConstants.START_ITEM_POSITION, imagePosition);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, itemPosition);
                        // Uses the tapped thumbnail and its transition name as the shared element
                        // when the preview screen opens; this API needs Lollipop, as the
                        // annotation states.
                        ActivityOptions optionsCompat = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imageView, imageView.getTransitionName());
                        startActivity(intent, optionsCompat.toBundle());
                    }
                });
                // The row position lets the grid report which row a tapped image belongs to; the
                // listener above forwards it as START_IAMGE_POSITION.
                mNineGrid.setItemPosition(helper.getAdapterPosition());
                mNineGrid.setSpacing(5);
                mNineGrid.setUrlList(listA);
                helper.setOnClickListener(R.id.row_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ZhenduanMessageActivity.class);
                        // Opens the detail screen with the item id as "flag" and msg_type
                        // "myfabu".
                        intent.putExtra("flag", item.getId() + "");
                        intent.putExtra("msg_type", "myfabu");
                        startActivity(intent);
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Handles the delete response. A result accepted by ApiUtils.newchecksuccess reloads from page
     * 1 so the list reflects the deletion; otherwise a failure toast is shown, and request errors
     * do nothing.
     */
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String s, int i) {
            if (ApiUtils.newchecksuccess(s) != null) {
                ToastUtil.showSingletonShort("删除成功");
                currentPage = 1;
                list();
            } else {
                ToastUtil.showSingletonShort("删除失败");
            }
        }
    };

    private void list() {
        Map<String, String> map = new HashMap<>();
        map.put("users_id", userid);
        map.put("page", currentPage + "");
        map.put("num", "10");
        map.put("module", module);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.example/get_comment_list", "get_comment_list", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {
                    // Parsed here only to read the code; the chosen helper parses the same string
                    // again for its rows.
                    bean = gson.fromJson(result, FabuBean.class);
                    // Only code 200 changes the list. Page 1 replaces the rows and later pages
                    // append them. Any other code stops both indicators and undoes a load-more
                    // page step.
                    if (bean.getCode() == 200) {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    } else {
                        // Only a load-more step is undone; page 1 stays at 1, so the next pull
                        // still refreshes.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException e) {
                    // Reached when Gson yields null, as it does for an empty body, or when the
                    // data list is missing. The null check covers the case where no adapter exists
                    // yet because page 1 has never loaded.
                    e.printStackTrace();
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error, the pager step is undone and both indicators are stopped so
                // the layout does not keep spinning.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected int setLayout() {
        // Reuses a layout shared with other lists; it supplies the refresh layout, the recycler,
        // the hasno view and the search icon hidden in initView.
        return R.layout.fragment_paihangbang_fragment;
    }
}
