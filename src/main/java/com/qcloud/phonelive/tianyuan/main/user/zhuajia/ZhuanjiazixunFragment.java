/*
 * Shows a pull-to-refresh, paged list of the logged-in user's consultations with one expert, and
 * lets the user start a new one. The expert id comes through newInstance; each request also sends
 * the current login uid. Refresh sets currentPage to 1 and load-more raises it, then list() posts.
 * A reply with code 200 either replaces the rows, rebuilding the adapter through recycler(), or
 * appends them. The consult button opens ZixunActivity for a result, and a reply with result code
 * 2 reloads page 1. lazyLoad runs the first refresh only after initView has set isCreated and
 * while the fragment is visible.
 */
package com.qcloud.phonelive.tianyuan.main.user.zhuajia;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.MyBaseQuickAdapter;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.user.my.TiwenBean;
import com.qcloud.phonelive.tianyuan.main.user.my.TiwenDetailsActivity;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZhuanjiazixunFragment extends BaseFragment {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared by every adapter built in recycler(); the parse methods change this list in place and
     * then notify the adapter.
     */
    private List<TiwenBean.DataBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter<TiwenBean.DataBean, BaseViewHolder> mAdapter;
    private ImageView back;
    private Dialog dialog;
    private TextView fabu, week;
    /**
     * Requested page: set to 1 by refresh and by a successful return from ZixunActivity, raised by
     * load-more, and lowered after an empty page or a failed load-more.
     */
    private int currentPage = 0;
    /**
     * Guards lazyLoad until initView has found the views.
     */
    protected boolean isCreated = false;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    Gson gson = new Gson();
    private String userid;//用户id
    /**
     * Expert id from the arguments; it is sent as expert_id and forwarded to ZixunActivity.
     */
    private String id = "";
    private TiwenBean bean;
    private Button zixun;
    private ImageView search_ima;

    /**
     * Puts the expert id under "id" for initView; without these arguments getArguments() returns
     * null and initView throws.
     */
    public static ZhuanjiazixunFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        ZhuanjiazixunFragment fragment = new ZhuanjiazixunFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    /**
     * The first-page path: the old rows are dropped, the new ones copied in, and a new adapter is
     * built before the header stops.
     */
    private void parseJsonRefresh(String s) {
        bean = gson.fromJson(s, TiwenBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * The load-more path appends rows. When none come back, it moves currentPage back so the same
     * page is asked for next time; for example, an empty page 2 returns the counter to 1.
     */
    private void parseJsonMore(String s) {
        bean = gson.fromJson(s, TiwenBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            //请求到的数据为空
            --currentPage;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initView() {
        isCreated = true;
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        id = getArguments().getString("id");
        zixun = (Button) find(R.id.zixun_button);
        search_ima = (ImageView) find(R.id.ty_gaochan_search);
        // The layout is shared with other lists; this screen shows the consult button and hides
        // the search icon.
        zixun.setVisibility(View.VISIBLE);
        search_ima.setVisibility(View.GONE);
        // Button clicks go to this fragment's onClick, which opens ZixunActivity.
        zixun.setOnClickListener(this);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);//刷新控件
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();//自订义下拉头部
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));//设置显示更新时间
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Replaces the SimpleDateFormat set on the line above, so the header uses the dynamic
        // format.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();//刷新动画
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes onMySuccess clear the list instead of appending.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request; a failure or an empty reply undoes it.
                currentPage += 1;
                list();
            }
        });
        // Placed after the refresh listener is set, because autoRefresh fires that listener.
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible, it triggers a fresh first-page load.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void lazyLoad() {
        // isVisible comes from BaseFragment; both flags must be true before autoRefresh starts the
        // load.
        if (!isCreated || !isVisible) {
            return;
        } else {
            //已创建且可见时刷新数据
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Rebuilds the adapter on every first-page load, binding each consultation row to the
     * ty_tiwen_item layout.
     */
    private void recycler() {
        //创建默认的线性布局
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyBaseQuickAdapter<TiwenBean.DataBean, BaseViewHolder>(R.layout.ty_tiwen_item, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final TiwenBean.DataBean item) {
                CircleImageView tiwen_head = ((CircleImageView) helper.getView(R.id.tiwen_head));
                NineGridTestLayout pictures= ((NineGridTestLayout) helper.getView(R.id.l_pictures));

                // The "" prefix makes a null avatar the text "null" instead of throwing;
                // backslashes become forward slashes for Glide.
                String avatar = ("" + item.getAvatar()).replace("\\", "/");
                GlideApp.with(getActivity()).load(avatar).error(R.mipmap.erro).into(tiwen_head);//头像地址
                helper.setText(R.id.tiwen_name, "" + item.getNickname());//用户名
                helper.setText(R.id.tiwn_content, "" + item.getContent());
                //显示折叠图片
                List<String> list = new ArrayList<>();
                // Builds the grid's URL list by prefixing each picture path with the server base
                // and normalising its slashes.
                for (int j = 0; j < item.getPic().size(); j++) {
                    Uri uri = Uri.parse(("http://admin.example/" + item.getPic().get(j)).replace("\\", "/"));
                    list.add(uri.toString());
                }

                pictures.setListener(new OnItemPictureClickListener() {
                    // API 21 is needed for the shared-element transition started from the tapped
                    // image.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int position, int imagePosition, String imagePosUrl, List<String> imagePosUrl1, ImageView ima) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        // putStringArrayListExtra needs an ArrayList, so this cast depends on the
                        // grid passing one.
                        ArrayList<String> toList = (ArrayList<String>) imagePosUrl1;
                        intent.putStringArrayListExtra("imageList", toList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, position);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, imagePosition);
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(getActivity(), ima, ima.getTransitionName());
                        startActivity(intent, options.toBundle());
                    }
                });
                // Lets the grid report which row was tapped, along with the image index, to the
                // preview.
                pictures.setItemPosition(helper.getAdapterPosition());
                pictures.setSpacing(5);
                pictures.setUrlList(list);
                // The stored create time is formatted by timedate, and that result is passed
                // through timeLogic before it is shown.
                helper.setText(R.id.tiwen_time, DateUtils.timeLogic(DateUtils.timedate("" + item.getCreate_time())));
                // A tap opens the consultation detail screen with its id and the "my_consults"
                // type.
                helper.setOnClickListener(R.id.tiwen_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TiwenDetailsActivity.class);
                        intent.putExtra("id", "" + item.getId());
                        intent.putExtra("type", "my_consults");
                        startActivity(intent);
                    }
                });

            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the consult button is handled. Request code 1 is matched in onActivityResult.
        if (v.getId() == R.id.zixun_button) {
            Intent intent = new Intent(getActivity(), ZixunActivity.class);
            intent.putExtra("id", id);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the consult screen returns result code 2; any other result leaves the
        // list as it is.
        if (requestCode == 1 && resultCode == 2) {
            currentPage = 1;
            list();
        }

    }

    /**
     * Posts page, a page size of 10, the expert id and the login uid. Page 1 replies replace the
     * list and later pages append to it.
     */
    private void list() {
        String userId = AppContext.getInstance().getLoginUid();//用户ID
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + currentPage);
        map.put("num", "10");
        map.put("expert_id", id);
        map.put("users_id", userId);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.example/" + "my_consults", "my_consults", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    // Parsed once here to check the code; the chosen method parses the same text
                    // again.
                    bean = gson.fromJson(result, TiwenBean.class);
                    if (bean.getCode() == 200) {
                        //成功返回结果的情况
                        if (currentPage == 1) {  //如果是刷新，则清空之前的数据
                            parseJsonRefresh(result);
                        } else { //不然，是加载更多
                            parseJsonMore(result);
                        }
                    } else {
                        // A code other than 200 stops both indicators without changing the rows or
                        // the page.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException e) {
                    // A reply that parses to null or lacks its data list ends up here; stopping
                    // both indicators keeps the spinner from running forever.
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed refresh keeps page 1; only a failed load-more steps the counter back,
                // so the next pull retries that page.
                if (currentPage > 1) {
                    --currentPage;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }

        });

    }

}
