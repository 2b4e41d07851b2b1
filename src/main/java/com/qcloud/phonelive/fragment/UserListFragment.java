/*
 * Shows a bottom dialog of users taken from the fragment arguments, paged locally ten at a time
 * with pull-to-refresh and load-more. initView reads the full list into mUserList, wires the
 * refresh header and listeners, and calls autoRefresh. getuserlist sends page 1 to
 * parseJsonRefresh, which copies the first slice into mDatas and builds a fresh adapter over it.
 * Later pages go to parseJsonMore, which appends the next slice to that same mDatas. Tapping a row
 * posts a UserInfoEvent carrying that user on the default EventBus.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.SimpleUserInfo;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.utils.DpOrSp2PxUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UserListFragment extends AbsDialogFragment {
    /**
     * Full source list; it is never trimmed, and each page is a slice of it.
     */
    protected List<SimpleUserInfo> mUserList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    // 定义管理者
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<SimpleUserInfo, BaseViewHolder> mAdapter;

    private RefreshLayout mRefreshLayout;
    /**
     * Rows on screen; the adapter built in recycler wraps this same list, so edits show after
     * notifyDataSetChanged.
     */
    private List<SimpleUserInfo> mDatas = new ArrayList<>();

    /**
     * currentPage is 1-based; with countInPage 10, page n covers indexes (n-1)*10 through n*10-1.
     */
    private int currentPage = 1;
    private int countInPage = 10;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_no_background);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_list, null);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        // initView runs while the dialog is built, so the list and listeners are ready before it
        // is shown.
        initView(rootView);
        initData();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomToTopAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is fixed at 400dp converted to device pixels, anchored full-width at the bottom.
        wlp.height = DpOrSp2PxUtil.dp2pxConvertInt(getActivity(), 400);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        return dialog;
    }

    private void initData() {

    }

    private ClassicsHeader mClassicsHeader;

    private void initView(View rootView) {

        // The "list" argument is a parcelable array list whose first element is itself the user
        // list, taken through a raw cast.
        mUserList = (List) getArguments().getParcelableArrayList("list").get(0);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.shopitem_recycler_view);
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.shopitem_sv);
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                getuserlist();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances only while the list exceeds currentPage full pages: with 25
                // users, 2.5 > 1 moves to page 2, 2.5 > 2 moves to page 3, and at page 3 2.5 > 3
                // fails, so no further slice is read.
                if (mUserList.size() * 1.0 / countInPage > currentPage) {
                    currentPage = currentPage + 1;
                    getuserlist();
                }
            }
        });
        // autoRefresh fires the refresh listener, so page 1 is built and mAdapter created before
        // any load-more reaches parseJsonMore, which relies on that adapter.
        mRefreshLayout.autoRefresh();
    }

    private void getuserlist() {
        if (currentPage == 1) {
            parseJsonRefresh();
        } else {
            parseJsonMore();

        }
    }

    private void parseJsonRefresh() {
        mDatas.clear();
        // Runs countInPage times but skips indexes past the end, so 7 users give 7 rows and an
        // empty list gives none.
        for (int i = 0; i < countInPage; i++) {
            if (i < mUserList.size())
                mDatas.add(mUserList.get(i));
        }
        // Each refresh attaches a new adapter over the just-refilled mDatas.
        recycler();
        mAdapter.notifyDataSetChanged();
        // Stops the header's refresh animation once page 1 is shown.
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore() {
        // For page 3 this scans indexes 20 to 29 and keeps those below the list size, so 25 users
        // add indexes 20 to 24.
        for (int i = ((currentPage - 1) * countInPage); i < (currentPage * countInPage); i++) {
            if (i < mUserList.size())
                mDatas.add(mUserList.get(i));
        }
        // When the list does not reach into this page, the counter is stepped back instead of
        // notifying.
        if (mUserList.size() > (currentPage - 1) * countInPage) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一页");
        }

        // Ends the footer's loading state on both branches.
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 设置adapter
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<SimpleUserInfo, BaseViewHolder>(R.layout.ty_item_user_info, mDatas) {
            @Override
            protected void convert(final BaseViewHolder helper, final SimpleUserInfo item) {
                ImageView imageView = helper.getView(R.id.ty_yule_image);

                // Glide loads the avatar into the row image and shows R.mipmap.erro if loading
                // fails.
                GlideApp.with(getActivity()).load(item.avatar).error(R.mipmap.erro).into(imageView);
                helper.setText(R.id.ty_name, item.user_nicename);
                helper.setText(R.id.ty_num, item.signature);
                helper.setText(R.id.ty_price, item.city);
                // item is captured per row, so each row's click posts the user bound to that row.
                helper.setOnClickListener(R.id.userinfo_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Event.UserInfoEvent event = new Event.UserInfoEvent();
                        event.action = item;
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });

    }
}
