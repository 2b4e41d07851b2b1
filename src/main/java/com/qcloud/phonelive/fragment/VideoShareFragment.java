/*
 * Shows a bottom share sheet for a short video, whose ActiveBean comes from the argument "bean".
 * onCreateDialog wires the WeChat, Moments, QQ and delete views to onClick, and shows delete only
 * when the logged-in uid equals the video's uid. onClick either sends the delete request or picks
 * a share platform, reports the share and opens the share UI. On a successful delete it sets
 * AppContext.mNeedRefreashVideo, calls the deleteClick callback if there is one, and dismisses.
 * The callback is set only by the second constructor, so an instance built with the empty
 * constructor has none.
 */
package com.qcloud.phonelive.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import okhttp3.Call;

/**
 * Share sheet of a short video (argument "bean"): WeChat, Moments or QQ, each counted with
 * Video.addShare; on one's own video also "删除", which deletes it (Video.del) and tells the page
 * through deleteClick.
 */
@SuppressLint("ValidFragment")
public class VideoShareFragment extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Null when the no-argument constructor was used; delete still works, but no callback runs.
     */
    private deleteClick mDeleteClick;
    private ActiveBean mBean;

    /**
     * Leaves mDeleteClick null, so an instance made this way never reports a delete.
     */
    public VideoShareFragment() {
    }

    public VideoShareFragment(deleteClick click) {
        mDeleteClick = click;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read first so onClick can use mBean; the arguments must hold a Serializable ActiveBean
        // under "bean".
        mBean = (ActiveBean) getArguments().getSerializable("bean");
        Dialog dialog = new Dialog(getActivity(), R.style.BottomViewTheme_Transparent);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_share, null);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        root.findViewById(R.id.share_wechat).setOnClickListener(this);
        root.findViewById(R.id.share_moments).setOnClickListener(this);
        root.findViewById(R.id.share_qq).setOnClickListener(this);
        View delete = root.findViewById(R.id.share_delete);
        delete.setOnClickListener(this);
        // getLoginUid() is called on directly, so it must not be null here; equality with the
        // bean's uid decides whether delete is visible.
        delete.setVisibility(AppContext.getInstance().getLoginUid().equals(mBean.getUid()) ? View.VISIBLE : View.GONE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Delete returns early, and every other view id falls through to the share path below.
        if (v.getId() == R.id.share_delete) {
            PhoneLiveApi.setVideoDel(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(),
                    mBean.getId(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (ApiUtils.checkIsSuccess(response) != null) {
                                AppContext.toast("删除成功");
                                // Set to 1 only on success; a failed or errored delete leaves it
                                // unchanged.
                                AppContext.mNeedRefreashVideo = 1;
                                if (mDeleteClick != null) {
                                    mDeleteClick.delete();
                                }
                                // Dismisses only after a successful delete; on failure or a
                                // network error the sheet stays open.
                                dismiss();
                            }
                        }
                    });
            return;
        }
        // Any view that is not QQ or Moments maps to WeChat, so share_wechat takes the last
        // branch.
        String platform = v.getId() == R.id.share_qq ? QQ.NAME : v.getId() == R.id.share_moments ? WechatMoments.NAME : Wechat.NAME;
        // The share is reported without waiting: the result is checked but not used, and the share
        // UI opens at once.
        PhoneLiveApi.addShare(mBean.getId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ApiUtils.checkIsSuccess(response);
            }
        });
        // The title serves as both the share title and its text.
        TYShareUtils.showShare2(platform, getActivity(), mBean.getTitle(), mBean.getTitle(), mBean.getHref(), mBean.getThumb());
        dismiss();
    }

    public interface deleteClick {
        /**
         * Called once after a successful delete, before the sheet dismisses.
         */
        void delete();
    }
}
