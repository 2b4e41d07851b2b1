/*
 * Lists and posts comments for one classroom. initView reads the classroom id and registers a
 * receiver for "com.shipin.tongzhi", which sets sign to 2 and unlocks the comment dialog. initData
 * wires pull-to-refresh (page 1) and load-more (next page) to list(), which requests 10 comments
 * per page. Page 1 goes to parseJsonRefresh, which replaces the list and rebuilds the adapter;
 * later pages go to parseJsonMore, which appends. A comment sent from the bottom sheet goes
 * through creat_comment, which reloads page 1 on success.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PinglunFragment extends BaseFragment {
    private String id;
    private List<PinglunBean.DataBean> mDatas = new ArrayList<>();
    private TextView pinglun;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<PinglunBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private Drawable mDrawableProgress;
    private ClassicsHeader mClassicsHeader;
    private PinglunBean bean;
    private BottomSheetDialog dialog;
    /**
     * Starts at 0. Refresh sets 1 and load-more adds 1 before requesting; an empty page or a
     * failed later page steps it back so the next load-more asks for the same page again.
     */
    private int currentPage = 0;
    private Gson gson = new Gson();
    /**
     * 0 blocks the comment dialog; the broadcast receiver sets it to 2.
     */
    private int sign = 0;
    private ShipinTongzhiReceiver receiver;

    public static Fragment getInstance(Bundle bundle) {
        PinglunFragment fragment = new PinglunFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Replaces the whole list with page 1 and calls recycler, so a new adapter is built on every
     * refresh.
     */
    private void parseJsonRefresh(String response) {

        bean = gson.fromJson(response, PinglunBean.class);
        mDatas.clear();

        // A reply with no data throws NullPointerException here, which list() catches to stop the
        // indicators.
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String response) {

        bean = gson.fromJson(response, PinglunBean.class);

        mDatas.addAll(bean.getData());
        // An empty page adds nothing. For example, if page 3 comes back empty, currentPage returns
        // to 2 and the "last one" toast shows.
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
        id = getArguments().getString("id");
        pinglun = (TextView) find(R.id.pinglun_pinglun);

        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        pinglun.setOnClickListener(this);
        receiver = new ShipinTongzhiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shipin.tongzhi");
        // Registered on the activity, so onDestroyView must unregister it; nulling it there
        // prevents a second unregister.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//自定义格式
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout_x) {
                // Resetting to page 1 makes list() route the reply to parseJsonRefresh.
                currentPage = 1;
                list();

            }
        });
        //加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request; list() treats any page other than 1 as an
                // append.
                currentPage++;
                list();
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_aixun;
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinglun_pinglun:
                // Until the broadcast sets sign, tapping only shows the "pay before commenting"
                // toast.
                if (sign == 0) {
                    ToastUtil.showSingletonShort("请付款后再进行评价");
                } else {
                    showCommentDialog();
                }
                break;
        }

    }

    private void showCommentDialog() {
        dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) view.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) view.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(view);
        // BottomSheetBehavior.from needs the view's parent, which exists only after
        // setContentView, so this order matters.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        // measure(0, 0) measures with an UNSPECIFIED spec, giving the natural height; using it as
        // peek height opens the sheet with the whole input visible.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment_content = commentText.getText().toString().trim();
                // The text is trimmed, so whitespace-only input is rejected. The success toast
                // appears as soon as the request is sent, before the server answers.
                if (!TextUtils.isEmpty(comment_content)) {
                    dialog.dismiss();
                    creat_comment(comment_content);
                    ToastUtil.showSingletonShort("评论成功");
                } else {
                    ToastUtil.showSingletonShort("评论不能为空");
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colour changes only above 2 characters, while sending only needs non-empty text;
                // "ab" stays grey but can still be sent.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    private void creat_comment(String comment) {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", uid);
        params.put("classrooms_id", id);
        params.put("content", comment);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.school-site.example/create_classroom_comment", "create_classroom_comment", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A 200 reply reloads page 1 so the new comment shows; other codes change
                    // nothing.
                    if (code == 200) {
                        currentPage = 1;
                        list();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showSingletonShort("评论失败，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("评论失败，请稍后重试");
            }
        });

    }

    /**
     * Binds a new adapter to the shared mDatas list, so parse methods change mDatas and then
     * notify.
     */
    private void recycler() {

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<PinglunBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinglun, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, PinglunBean.DataBean item) {
                // Backslashes in the avatar path become forward slashes. A null avatar becomes the
                // text "null" rather than null.
                String src = ("" + item.getAvatar()).replace("\\", "/");

                CircleImageView circleImageView = (CircleImageView) helper.getView(R.id.ty_item_pinglun_head);
                TextView dengji = (TextView) helper.getView(R.id.ty_item_pinglun_dengji);
                // Identity 1 to 4 picks background index 0 to 3; for example, identity 3 uses
                // TCConstants.background[2].
                dengji.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                GlideApp.with(getActivity())
                        .load(src)
                        .error(R.mipmap.erro)
                        .into(circleImageView);
                helper.setText(R.id.ty_item_pinglun_name, item.getNickname());
                helper.setText(R.id.ty_item_pinglun_place, item.getArea());
                helper.setText(R.id.ty_item_pinglun_text, item.getContent());
                String str = "";
                // An identity outside 1 to 4 leaves the label empty, so the badge shows only "/"
                // plus the grade.
                switch (item.getIdentity()) {
                    case 1:
                        str = "农友";
                        break;
                    case 2:
                        str = "农技达人";
                        break;
                    case 3:
                        str = "农资店";
                        break;
                    case 4:
                        str = "专家";
                        break;
                }
                helper.setText(R.id.ty_item_pinglun_dengji, str + "/" + item.getIdentity_grade());


            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void list() {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", uid);
        params.put("classrooms_id", id);
        // The page number comes from currentPage, and each page holds a fixed 10 comments.
        params.put("page", currentPage + "");
        params.put("num", "10");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.school-site.example/get_classroom_comments", "get_classroom_comments", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String response) {
                try {
                    bean = gson.fromJson(response, PinglunBean.class);
                    // A non-200 code stops both indicators and leaves the list and currentPage
                    // unchanged.
                    if (bean.getCode() != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        if (currentPage == 1) {
                            parseJsonRefresh(response);
                        } else {
                            parseJsonMore(response);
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
                // Only pages after 1 are rolled back; for example, a failed load of page 4 returns
                // currentPage to 3.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Reads no extras; any broadcast with this action unlocks commenting by setting sign to 2.
     */
    private class ShipinTongzhiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            sign = 2;
        }
    }


}
