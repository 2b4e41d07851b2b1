/*
 * Shows a paged, searchable list of music from the server and plays a tapped entry through the
 * host StartLiveActivity. The search button, pull-to-refresh and load-more all call getMusiclist
 * with the shared currentPage. callbackgetMusicList sends page 1 to parseJsonRefresh, which
 * replaces mDatas and rebuilds the adapter, and sends later pages to parseJsonMore, which appends
 * to mDatas. A failed or unparseable response rolls currentPage back and stops the refresh and
 * load-more animations. Tapping a row stores its URL in selectURL and calls startMusic, which
 * stops current playback before starting the new URL.
 */
package com.qcloud.phonelive.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.bean.MusicItemBean;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.ui.StartLiveActivity;
import com.qcloud.phonelive.widget.BlackEditText;
import com.qcloud.phonelive.widget.BlackTextView;
import com.qcloud.phonelive.widget.LiveSeekBar;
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

public class SearchMusicNetFragment extends BaseFragment {

    private ClassicsHeader mClassicsHeader;
    private RecyclerView mRecyclerView;
    /**
     * Created by recycler on every page-1 load; parseJsonMore uses it, so a page-1 load must have
     * succeeded first.
     */
    private BaseQuickAdapter<MusicItemBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    /**
     * Backing list handed to the adapter; it is cleared and appended in place and never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<MusicItemBean.DataBean> mDatas = new ArrayList<>();
    private MusicItemBean bean;
    /**
     * 1-based page number sent with every request. Search and refresh set it to 1, load-more
     * raises it, and a load-more that fails or comes back empty lowers it again.
     */
    private int currentPage = 1;
    Gson gson = new Gson();
    private ImageView mMusicPause;
    private LiveSeekBar mSbBanZou;
    private BlackTextView mSearchBtn;
    private BlackEditText mInputEdit;
    /**
     * URL of the last tapped row, read by startMusic.
     */
    private String selectURL;

    @Override
    protected int setLayout() {
        return R.layout.fragment_search_music;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        mMusicPause = (ImageView) find(R.id.music_pause);
        mSbBanZou = (LiveSeekBar) find(R.id.dialog_music_sb_banzou);
        mSearchBtn = (BlackTextView) find(R.id.tv_search_btn);
        mInputEdit = (BlackEditText) find(R.id.et_search_input);

        mMusicPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopMusic();
            }
        });

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting at page 1 makes the response take the replace path in onResponse
                // rather than appending to the old results.
                currentPage = 1;
                getMusiclist();
            }
        });

        mRecyclerView = (RecyclerView) find(R.id.shopitem_recycler_view);
        mRefreshLayout = (RefreshLayout) find(R.id.shopitem_sv);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        /*========================================================================*/
        // 设置更新时间的格式
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        // The DynamicTimeFormat set just below replaces this SimpleDateFormat, so only that later
        // format takes effect.
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));

        // 滑动更新 带动态显示更新时间的情况使用
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        /*========================================================================*/

        // 设置刷新框
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                getMusiclist();
            }
        });
        // 设置加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, and onError, the NullPointerException
                // path and an empty page each lower it again, so the next load-more retries the
                // same page. Example: at page 2, load-more asks for page 3; if that fails,
                // currentPage returns to 2.
                currentPage = currentPage + 1;
                getMusiclist();
            }
        });

        // Runs after both listeners are set, so the automatic refresh reaches onRefresh and loads
        // page 1 as soon as the view is built.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
    }

    private void startMusic(){
        // An empty selectURL does nothing; otherwise the current track is stopped before the new
        // URL starts.
        if(selectURL.length() > 0 ){
            stopMusic();
            //播放选择URL地址的音乐
            ((StartLiveActivity) getActivity()).startMusicURL(selectURL);
        }
    }

    private void stopMusic(){
        //停止音乐
        ((StartLiveActivity) getActivity()).stopMusic();
    }



    private void getMusiclist() {
        // The trimmed text is the search keyword, and a blank box sends an empty keyword. Every
        // request asks for 10 items of page currentPage; for example, "  rain " is sent as "rain"
        // for page 1.
        String txtName = mInputEdit.getText().toString().trim();
        if(txtName.equals("")){
            PhoneLiveApi.getMusicList("", String.valueOf(currentPage), "10", callbackgetMusicList);
        }else{
            PhoneLiveApi.getMusicList(txtName, String.valueOf(currentPage), "10", callbackgetMusicList);
        }


    }

    private StringCallback callbackgetMusicList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            AppContext.showToast("网络请求出错!");
            // Rolling back keeps currentPage on the last page that loaded; page 1 stays at 1.
            if (currentPage > 1) {
                currentPage--;
            }
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }

        @Override
        public void onResponse(String response, int id) {

            // newchecksuccess yields the body to parse or null; a null result only stops the
            // animations.
            String dataString = ApiUtils.newchecksuccess(response);
            Log.i("商品", "商品--" + dataString);

            if (dataString != null && null != dataString) {
                try {
                    bean = gson.fromJson(dataString, MusicItemBean.class);
                    // Code 200 picks the branch by page: page 1 replaces the list and later pages
                    // append. Any other code only stops the animations and leaves currentPage
                    // unchanged.
                    if (bean.getCode() == 200) {
                        if (currentPage == 1) {
                            parseJsonRefresh(dataString);
                        } else {
                            parseJsonMore(dataString);
                        }

                    } else {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException from a missing data list, or from parseJsonMore
                    // running before any adapter exists, lands here. The page is rolled back and
                    // the list is redrawn with whatever mDatas now holds.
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
            } else {
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        }
    };


    /**
     * 处理刷新获取到的json数据
     *
     * @param response
     */
    private void parseJsonRefresh(String response) {

        bean = gson.fromJson(response, MusicItemBean.class);
        // Clearing and refilling in place keeps mDatas the same list object the adapter reads.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // A new adapter is built over mDatas on every page-1 load; that must happen before
        // notifyDataSetChanged on the next line.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String response) {
        bean = gson.fromJson(response, MusicItemBean.class);
        // Items are appended before the size check, so an empty page adds nothing and only rolls
        // currentPage back. Example: page 4 returns an empty list, so currentPage goes back to 3
        // and the last-item toast appears.
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }


    private void recycler() {
        // The layout manager is set again on each rebuild, and mDatas is passed as the adapter's
        // list, so later appends show after notifyDataSetChanged.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<MusicItemBean.DataBean, BaseViewHolder>(R.layout.item_music, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final MusicItemBean.DataBean item) {
                // Name and author are shown in square brackets; for example, name Song and author
                // Ann display as "[Song] " and "---    [Ann]".
                helper.setText(R.id.music_name, "[" + item.getmusicName() + "] ");
                helper.setText(R.id.music_author, "---    ["+item.getmusicAuthor()+"]");
                // Only the music_back view in each row takes clicks; item is final, so each
                // listener keeps its own row's URL.
                helper.setOnClickListener(R.id.music_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectURL = item.getmusicURL();
                        startMusic();


                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

}
