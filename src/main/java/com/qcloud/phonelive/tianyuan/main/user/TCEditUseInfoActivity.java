/*
 * Prefills two fields from the logged-in user, if any. On save it sends the trimmed nickname and
 * signature as one JSON string through PhoneLiveApi.saveInfo, together with the user's id and
 * token. A reply that ApiUtils.checkIsSuccess accepts shows a toast, posts a ModifyUserInfoEvent
 * on the default EventBus and closes the screen. Any other reply leaves the screen open with no
 * message here.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 编辑资料: the login user's nickname and signature, saved with User.updateFields.
 */
public class TCEditUseInfoActivity extends BaseActivity {
    private TYActivityTitle back;
    private EditText nickname, signature;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_edit_info;
    }

    @Override
    public void initView(View view) {
        back = $(R.id.edit_back);
        nickname = $(R.id.edit_nickname);
        signature = $(R.id.edit_signature);
        $(R.id.edit_save).setOnClickListener(this);
        UserBean user = AppContext.getInstance().getLoginUser();
        // With no logged-in user, the fields start empty.
        if (user != null) {
            nickname.setText(user.user_nicename);
            signature.setText(user.signature);
        }
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.edit_save) {
            // The value is trimmed, so a nickname of only spaces is refused; the signature may be
            // empty.
            if (TextUtils.isEmpty(nickname.getText().toString().trim())) {
                ToastUtil.showSingletonShort("昵称不能为空");
                return;
            }
            save();
        }
    }

    private void save() {
        // The keys match the UserBean fields used for prefill, user_nicename and signature.
        JSONObject fields = new JSONObject();
        try {
            fields.put("user_nicename", nickname.getText().toString().trim());
            fields.put("signature", signature.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PhoneLiveApi.saveInfo(fields.toString(), AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or transport failure only shows a toast; the typed values stay
                        // for another try.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A non-null result from checkIsSuccess is the only success signal used.
                        if (ApiUtils.checkIsSuccess(response) != null) {
                            ToastUtil.showSingletonShort("修改成功");
                            Event.ModifyUserInfoEvent event = new Event.ModifyUserInfoEvent();
                            // Posted to the default EventBus, so any subscriber of
                            // ModifyUserInfoEvent learns of the change, with action set to "1".
                            event.action = "1";
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
