/*
 * One click handler serves two buttons. Both need an 11-character phone number; then the send-code
 * button requests a verification code, and the other sends the binding with the intent's "id", the
 * phone, the et_upper text and the entered code. Both requests share one response callback, which
 * branches on the button that was clicked.
 */
package com.qcloud.phonelive.tianyuan.login;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 绑定手机: a user whose account has no phone yet (extras "json" = the user, "id") binds one
 * (Login.bandPhone), then enters the app.
 */
public class TYBangdingActivity extends ToolBarBaseActivity {
    private EditText mEtPhone, mEtCode, mEtUpper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bangding;
    }

    @Override
    public void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_loginphone);
        mEtCode = (EditText) findViewById(R.id.et_logincode);
        mEtUpper = (EditText) findViewById(R.id.et_upper);
        findViewById(R.id.btn_phone_login_send_code).setOnClickListener(this);
        findViewById(R.id.btn_dologin).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        final String phone = mEtPhone.getText().toString();
        // Only the length is checked: "13800138000" (11 characters) goes on, while "1380013800"
        // (10) stops here with a toast and sends nothing.
        if (phone.length() != 11) {
            AppContext.toastCenter(getString(R.string.plase_check_you_num_is_correct));
            return;
        }
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AppContext.toastCenter("网络请求出错!");
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply that checkIsSuccess rejects ends here, and this code shows no toast for
                // it.
                if (ApiUtils.checkIsSuccess(response) == null) {
                    return;
                }
                // v is the button captured when this callback was built, so each reply is matched
                // to the request that sent it.
                if (v.getId() == R.id.btn_phone_login_send_code) {
                    AppContext.toastCenter(getString(R.string.codehasbeensend));
                } else {
                    // The user comes from the "json" extra, not from the server's reply. Its
                    // bandPhoneStatus is set to "1" before it is saved as the login user and the
                    // main screen opens.
                    UserBean user = new Gson().fromJson(getIntent().getStringExtra("json"), UserBean.class);
                    user.bandPhoneStatus = "1";
                    AppContext.getInstance().saveUserInfo(user);
                    UIHelper.showTyMainActivity(TYBangdingActivity.this);
                }
            }
        };
        if (v.getId() == R.id.btn_phone_login_send_code) {
            PhoneLiveApi.getMessageCode(phone, "Login.getCode", callback);
        } else {
            // The argument order is the user id from the "id" extra, the phone, the et_upper text,
            // then the entered code.
            PhoneLiveApi.band(getIntent().getStringExtra("id"), phone, mEtUpper.getText().toString(),
                    mEtCode.getText().toString(), callback);
        }
    }
}
