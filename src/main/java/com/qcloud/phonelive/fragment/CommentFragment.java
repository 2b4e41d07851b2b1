/*
 * Shows a 400dp bottom sheet listing a video's comments. onCreateDialog inflates the layout and
 * calls initView, which binds a RecyclerView to mComments, hooks the write button and requests
 * page "1" of comments for the bean's id. The response fills mComments, sets the count label and
 * refreshes the adapter. The write button passes the same arguments to a CommentDialogFragment and
 * closes this sheet. onSoftInputShow and onSoftInputHide are called from outside and pad the root
 * so the sheet stays above the keyboard.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.utils.DpOrSp2PxUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Bottom sheet with a short video's comments (argument "bean", the ActiveBean). Its write line
 * opens CommentDialogFragment.
 */
public class CommentFragment extends AbsDialogFragment {
    private View mRootView;
    /**
     * The adapter holds this same list, so the network callback makes rows appear by adding to it
     * and then calling notifyDataSetChanged.
     */
    private List<JSONObject> mComments = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomViewTheme_Transparent);
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_comment, null);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height of 400dp in pixels; for example, on a density-3 screen that is 1200px.
        lp.height = DpOrSp2PxUtil.dp2pxConvertInt(getActivity(), 400);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // initView needs mRootView, which is set above, so it must run after the inflate.
        initView();
        return dialog;
    }

    private void initView() {
        final ActiveBean bean = (ActiveBean) getArguments().getSerializable("bean");
        RecyclerView list = (RecyclerView) mRootView.findViewById(R.id.comment_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_comment, mComments) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The name comes from the nested userinfo object, and the text from the comment's
                // own content field.
                helper.setText(R.id.comment_name, item.optJSONObject("userinfo").optString("user_nicename"));
                helper.setText(R.id.comment_content, item.optString("content"));
            }
        });
        mRootView.findViewById(R.id.comment_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialogFragment fragment = new CommentDialogFragment();
                // Passes the same Bundle, so the input dialog also finds the ActiveBean under
                // "bean".
                fragment.setArguments(getArguments());
                fragment.show(getFragmentManager(), "CommentDialogFragment");
                // This sheet closes as the input opens, and nothing here reopens it after sending.
                dismiss();
            }
        });
        // Only page "1" is requested; no further pages are loaded here.
        PhoneLiveApi.getComments(bean.getId(), "1", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // A null result means the response was not a success; the list then stays empty
                // and the count label is left unset.
                JSONArray info = ApiUtils.checkIsSuccess(response);
                if (info == null) {
                    return;
                }
                // A bad element ends the loop, but the items added before it stay and are still
                // shown.
                try {
                    for (int i = 0; i < info.length(); i++) {
                        mComments.add(info.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((TextView) mRootView.findViewById(R.id.comment_count)).setText(mComments.size() + "条评论");
                // The count matches the rows loaded; for example, 12 comments give "12条评论".
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** The keyboard went away: the sheet sits at the bottom again. */
    public void onSoftInputHide() {
        // mRootView is null before onCreateDialog has run, so an early call does nothing.
        if (mRootView != null) {
            mRootView.setPadding(0, 0, 0, 0);
        }
    }

    /** The keyboard came up leaving height px of screen: the sheet moves above it. */
    public void onSoftInputShow(int height) {
        if (mRootView != null) {
            // height is the visible height, and the padding is the rest of the root's height. For
            // example, a root of 1920px with 1100px visible gets 820px of bottom padding; max(0,
            // …) keeps the padding from going negative.
            mRootView.setPadding(0, 0, 0, Math.max(0, mRootView.getRootView().getHeight() - height));
        }
    }
}
