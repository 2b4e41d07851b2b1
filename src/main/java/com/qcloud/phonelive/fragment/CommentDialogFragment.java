/*
 * Builds a full-width dialog anchored at the bottom, holding an input and a send button. A tap on
 * send reads the ActiveBean from the fragment arguments and posts the trimmed text through
 * PhoneLiveApi.setComment. On success it clears the input and closes. On a network error it shows
 * a failure toast and stays open, keeping the text for another try.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.ActiveBean;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The comment input for a short video (argument "bean", the ActiveBean): sends the text as a
 * comment to the video's author (Video.setComment).
 */
public class CommentDialogFragment extends AbsDialogFragment {
    private EditText mInput;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent bottom theme, with the width and gravity set below, makes the dialog a
        // full-width strip at the bottom of the screen.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomViewTheme_Transparent);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_comment_input, null);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Kept in a field because sendComment reads and clears it later.
        mInput = (EditText) root.findViewById(R.id.et_comment);
        root.findViewById(R.id.btn_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        return dialog;
    }

    private void sendComment() {
        // The arguments must carry a Serializable ActiveBean under "bean"; without one, bean is
        // null and the getUid call below throws.
        ActiveBean bean = (ActiveBean) getArguments().getSerializable("bean");
        PhoneLiveApi.setComment(bean.getUid(), bean.getId(), mInput.getText().toString().trim(), "0", "0",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppContext.toast("评论失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // checkIsSuccess returns null for a failed response, so only a success
                        // clears and dismisses; a failure keeps the dialog and its text.
                        if (ApiUtils.checkIsSuccess(response) != null) {
                            AppContext.toast("评论成功");
                            mInput.setText("");
                            dismiss();
                        }
                    }
                });
    }
}
