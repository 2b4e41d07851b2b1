/*
 * Shows a pull-to-refresh, paged list of one expert's answers, fetched by POST for the expert id
 * passed in through newInstance. The refresh and load-more listeners set currentPage and call
 * list(). onMySuccess routes page 1 to parseJsonRefresh, which replaces mDatas and builds a new
 * adapter through recycler(), and routes later pages to parseJsonMore, which appends. lazyLoad
 * starts the first refresh only after initView has set isCreated and while the fragment is
 * visible, so both initData and onVisible go through it. currentPage is shared by the listeners,
 * the request and the reply handlers, and is stepped back when a page comes back empty or fails.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.MyBaseQuickAdapter;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.user.bean.jiedabean;
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;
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

public class ZhuanjiazhenduanFragment extends BaseFragment {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list handed to every adapter built in recycler(), so changing it and then calling
     * notifyDataSetChanged updates the rows shown.
     */
    private List<jiedabean.DataBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter<jiedabean.DataBean, BaseViewHolder> mAdapter;
    private ImageView back;
    private Dialog dialog;
    private TextView fabu, week;
    /**
     * Page sent to the server: 0 until the first load, set to 1 by refresh, raised by load-more,
     * and lowered again when a later page is empty or the request fails.
     */
    private int currentPage = 0;
    /**
     * Set in initView; lazyLoad does nothing while it is false, so no refresh starts before the
     * views exist.
     */
    protected boolean isCreated = false;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    Gson gson = new Gson();
    private String userid;//用户id
    /**
     * Expert id read from the arguments in initView and sent as expert_id on every request.
     */
    private String id = "";
    /**
     * Last parsed reply, overwritten by each successful response.
     */
    private jiedabean bean;
    private ImageView search_ima;

    /**
     * The id is stored under the "id" key that initView reads back; a fragment created without
     * these arguments gets null from getArguments() and initView throws.
     */
    public static ZhuanjiazhenduanFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        ZhuanjiazhenduanFragment fragment = new ZhuanjiazhenduanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    /**
     * Handles page 1: it parses the raw reply again, replaces the whole list, builds a new adapter
     * over it with recycler(), and then stops the header animation with finishRefresh.
     */
    private void parseJsonRefresh(String s) {
        bean = gson.fromJson(s, jiedabean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Handles pages after the first: rows are appended, and an empty page moves currentPage back
     * one so the next load-more asks for the same page again. For example, if page 3 is empty,
     * currentPage returns to 2 and the next pull requests 3 again. The footer is stopped in both
     * cases.
     */
    private void parseJsonMore(String s) {
        bean = gson.fromJson(s, jiedabean.class);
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
        // Must be set before lazyLoad can run, which first happens at the end of initData.
        isCreated = true;
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        // Fails with a NullPointerException when the fragment was not created through newInstance.
        id = getArguments().getString("id");
        search_ima = (ImageView) find(R.id.ty_gaochan_search);
        search_ima.setOnClickListener(this);
        search_ima.setVisibility(View.GONE);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);//刷新控件
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();//自订义下拉头部
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));//设置显示更新时间
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Each setTimeFormat call replaces the previous format, so this DynamicTimeFormat is the
        // one the header uses.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();//刷新动画
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 also tells onMySuccess to replace the list instead of appending to it.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request is sent; onMyError and parseJsonMore lower
                // it again when nothing new arrives.
                currentPage += 1;
                list();
            }
        });
        // Runs last because lazyLoad calls autoRefresh on mRefreshLayout, which is only found
        // above.
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads page 1 each time the base class reports that the fragment has become visible.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void lazyLoad() {
        // isVisible is inherited from BaseFragment. autoRefresh shows the header and fires the
        // OnRefreshListener, which resets the page to 1 and calls list().
        if (!isCreated || !isVisible) {
            return;
        } else {
            //已创建且可见时刷新数据
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Called on every refresh, not once: each call sets the layout manager and attaches a new
     * adapter over the same mDatas.
     */
    private void recycler() {
        //创建默认的线性布局
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyBaseQuickAdapter<jiedabean.DataBean, BaseViewHolder>(R.layout.ty_item_wenti, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final jiedabean.DataBean item) {
                CircleImageView head = ((CircleImageView) helper.getView(R.id.ty_item_zhenduan_head));
                NineGridTestLayout pictures= ((NineGridTestLayout) helper.getView(R.id.l_pictures));

                TextView ty_item_zhen_dengji = ((TextView) helper.getView(R.id.ty_item_zhen_dengji));
                ty_item_zhen_dengji.setVisibility(View.GONE);
                helper.setText(R.id.ty_zhen_ping_text,item.comment_count+"评论");
                // Concatenating with "" turns a null avatar into the text "null" instead of
                // throwing. Backslashes are turned into forward slashes so the path can be loaded
                // as a URL.
                String avatar = ("" + item.getUser().getAvatar()).replace("\\", "/");
                GlideApp.with(getActivity()).load(avatar).error(R.mipmap.erro).into(head);//头像地址
                helper.setText(R.id.ty_item_zhen_name, "" +item.getUser().getNickname());//用户名
                helper.setText(R.id.ty_item_zhen_text, "" + item.getContent());
                helper.setText(R.id.ty_item_zhen_place, "(" + item.getUser().getArea() + ")");
                GridView ty_item_zhen_grid = ((GridView) helper.getView(R.id.ty_item_zhen_grid));
                //显示折叠图片
                List<String> list = new ArrayList<>();
                // Each stored picture path gets the server base prepended and its backslashes
                // normalised; the resulting strings feed the nine-grid view.
                for (int j = 0; j < item.getPic().size(); j++) {
                    Uri uri = Uri.parse(("http://admin.example/" + item.getPic().get(j)).replace("\\", "/"));
                    list.add(uri.toString());
                }

                pictures.setListener(new OnItemPictureClickListener() {
                    // makeSceneTransitionAnimation and getTransitionName need API 21, which is
                    // what the annotation marks.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int position, int imagePosition, String imagePosUrl, List<String> imagePosUrl1, ImageView ima) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        // The cast works only if the grid passes an ArrayList;
                        // putStringArrayListExtra needs that type.
                        ArrayList<String> toList = (ArrayList<String>) imagePosUrl1;
                        intent.putStringArrayListExtra("imageList", toList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, position);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, imagePosition);
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(getActivity(), ima, ima.getTransitionName());
                        startActivity(intent, options.toBundle());
                    }
                });
                // Tells the grid which row it belongs to, so a picture click reports the row
                // position together with the image position.
                pictures.setItemPosition(helper.getAdapterPosition());
                pictures.setSpacing(5);
                pictures.setUrlList(list);

                helper.setText(R.id.ty_item_zhonglei, "");
                // Stage codes 1 to 7 map to growth-period labels; for example, "3" shows 21-40
                // days. Any other number leaves ty_item_dingzhi showing its earlier text, and
                // non-numeric text makes parseInt throw.
                switch (Integer.parseInt(item.getTimes())) {
                    case 1:
                        helper.setText(R.id.ty_item_dingzhi, "未定植");
                        break;
                    case 2:
                        helper.setText(R.id.ty_item_dingzhi, "1-20天");
                        break;
                    case 3:
                        helper.setText(R.id.ty_item_dingzhi, "21-40天");
                        break;
                    case 4:
                        helper.setText(R.id.ty_item_dingzhi, "41-60天");
                        break;
                    case 5:
                        helper.setText(R.id.ty_item_dingzhi, "61-80天");
                        break;
                    case 6:
                        helper.setText(R.id.ty_item_dingzhi, "81-100天");
                        break;
                    case 7:
                        helper.setText(R.id.ty_item_dingzhi, "101天以上");
                        break;
                }
                helper.setText(R.id.ty_item_time, DateUtils.timedate("" + item.getCreate_time()));
                // A tap on the row opens the answer's detail screen, passing the article id as
                // "flag" and "zhenduan" as the message type.
                helper.setOnClickListener(R.id.rl_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ZhenduanMessageActivity.class);
                        intent.putExtra("flag", "" + item.getArticles_id());
                        intent.putExtra("msg_type", "zhenduan");
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
    }

    /**
     * Posts page, a page size of 10 and the expert id. The reply comes back on onMySuccess or
     * onMyError, and both end by stopping whichever indicator is running.
     */
    private void list() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + currentPage);
        map.put("num", "10");
        map.put("expert_id", id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.example/" + "expert_answers", "expert_answers", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    // Parsed here only to read the code; the chosen parse method parses the same
                    // text again to get the rows.
                    bean = gson.fromJson(result, jiedabean.class);
                    if (bean.getCode() == 200) {
                        //成功返回结果的情况
                        if (currentPage == 1) {  //如果是刷新，则清空之前的数据
                            parseJsonRefresh(result);
                        } else { //不然，是加载更多
                            parseJsonMore(result);
                        }
                    } else {
                        // Any code other than 200 stops both indicators and leaves the list and
                        // currentPage unchanged.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException e) {

                    // A reply that parses to null or lacks data ends up here, so the spinners
                    // still stop instead of hanging.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Only a failed load-more is undone; a failed refresh stays on page 1.
                if (currentPage > 1) {
                    --currentPage;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }

        });

    }

}
