/*
 * One onClick serves both buttons. It first requires a phone entry of exactly 11 characters. It
 * then either requests a code, or, for the submit button, checks that the code and the password
 * are filled and sends the phone, both passwords and the code in one request. A sent code starts a
 * timer on the send button. A successful reset shows a toast and closes the screen. The wait
 * dialog opened for submit is hidden in both of its callbacks.
 */
package com.qcloud.phonelive.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.utils.SimpleUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 找回密码: a code sent to the phone, then the new password twice (Login.userFindPass).
 */
public class UserFindPassActivity extends ToolBarBaseActivity {
    private EditText mEtPhone, mEtCode, mEtPass, mEtPass2;
    private TextView mBtnSendCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pass;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_loginphone);
        mEtCode = (EditText) findViewById(R.id.et_logincode);
        mEtPass = (EditText) findViewById(R.id.et_password);
        mEtPass2 = (EditText) findViewById(R.id.et_secondPassword);
        mBtnSendCode = (TextView) findViewById(R.id.btn_phone_login_send_code);
        mBtnSendCode.setOnClickListener(this);
        findViewById(R.id.btn_doReg).setOnClickListener(this);
        ((TYActivityTitle) findViewById(R.id.view_title)).setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's return arrow only closes the screen; no request is made.
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        String phone = mEtPhone.getText().toString();
        // Only the length is checked, so any 11 characters pass and a 10-character entry stops
        // both requests.
        if (phone.length() != 11) {
            AppContext.toastCenter(getString(R.string.plase_check_you_num_is_correct));
            return;
        }
        if (v.getId() == R.id.btn_phone_login_send_code) {
            // Asks the server to send a code to this phone.
            PhoneLiveApi.getMessageCode(phone, "Login.getCode", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    AppContext.toastCenter("网络请求出错!");
                }

                @Override
                public void onResponse(String response, int id) {
                    // Only a non-null result counts as success; otherwise neither the toast nor
                    // the timer runs.
                    if (ApiUtils.checkIsSuccess(response) != null) {
                        AppContext.toastCenter(getString(R.string.codehasbeensend));
                        // The button is held through a WeakReference so a running timer does not
                        // keep a closed activity alive; "发送验证码" is the label handed to the timer.
                        SimpleUtils.startTimer(new WeakReference<>(mBtnSendCode), "发送验证码", 60, 1);
                    }
                }
            });
        } else if (mEtCode.length() == 0) {
            // The code is checked before the password; setError marks the field and no request is
            // sent.
            mEtCode.setError("请输入验证码");
        } else if (mEtPass.length() == 0) {
            mEtPass.setError("请输入密码");
        } else {
            // Shown before the request and hidden in both callbacks, so the dialog does not
            // outlive the call.
            showWaitDialog(R.string.loading);
            PhoneLiveApi.findPass(phone, mEtPass.getText().toString(), mEtPass2.getText().toString(),
                    mEtCode.getText().toString(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideWaitDialog();
                            AppContext.toastCenter("网络请求出错!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideWaitDialog();
                            // On success the screen closes; on failure the fields stay as typed
                            // for another try.
                            if (ApiUtils.checkIsSuccess(response) != null) {
                                AppContext.toastCenter("密码修改成功");
                                finish();
                            }
                        }
                    });
        }
    }
}
