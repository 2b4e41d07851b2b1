/*
 * Registration screen that requests an SMS code, creates the account and then signs the new user
 * in. The send-code button runs sendCode, which checks the phone number and the network first and
 * then starts a 60-step countdown on the button. The register button goes through onClick and
 * prepareForReg, then PhoneLiveApi.reg, whose callback logs in with the stored credentials. The
 * login callback then sends the user to a phone-binding screen or to the main screen. mUserName
 * and mUserPass carry the credentials from onClick into the registration callback.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.util.NetUtils;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.login.TYBangdingActivity;
import com.qcloud.phonelive.utils.DialogHelp;
import com.qcloud.phonelive.utils.SimpleUtils;
import com.qcloud.phonelive.utils.TDevice;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.widget.BlackEditText;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户注册界面
 */
public class PhoneRegActivity extends ToolBarBaseActivity {

    @InjectView(R.id.et_loginnickname)
    BlackEditText mEtUserNickName;

    @InjectView(R.id.et_loginphone)
    BlackEditText mEtUserPhone;

    @InjectView(R.id.et_logincode)
    BlackEditText mEtCode;

    @InjectView(R.id.btn_phone_login_send_code)
    TextView mBtnSendCode;

    @InjectView(R.id.et_password)
    BlackEditText mEtUserPassword;

    @InjectView(R.id.et_secondPassword)
    BlackEditText mEtSecondPassword;

    @InjectView(R.id.view_title)
    TYActivityTitle mActivityTitle;

    @InjectView(R.id.et_upper)
    BlackEditText mEtUserUpper;

    /**
     * mUserName holds the phone number most recently read by sendCode or onClick. mUserPass holds
     * the confirmation-password text, and callback later passes both to the login request.
     */
    private String mUserName = "";
    private String mUserPass = "";

    @Override
    public void initView() {

        mBtnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        mActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendCode() {
        mUserName = mEtUserPhone.getText().toString();
        // The check counts characters, not digits. An 11-character entry passes, while a 10-digit
        // number stops here with a toast.
        if (mUserName.equals("") || mUserName.length() != 11) {
            showToast3(getString(R.string.plase_check_you_num_is_correct), Toast.LENGTH_SHORT);
            return;
        }
        if (!NetUtils.hasNetwork(this)) {
            showToast3("请检查网络设置", Toast.LENGTH_SHORT);
            return;
        }
        PhoneLiveApi.getMessageCode(mUserName, "Login.getCode",
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("验证码", "res---" + response);
                        // A non-null array is treated as success. On null no toast appears and the
                        // button is not locked, so the user can ask again at once.
                        JSONArray jsonArray = ApiUtils.checkIsSuccess(response);
                        if (jsonArray != null) {
                            showToast3(getString(R.string.codehasbeensend), Toast.LENGTH_SHORT);
                            // The button is passed inside a WeakReference together with the label
                            // it shows again afterwards, plus the values 60 and 1. This activity
                            // keeps no other handle on the timer.
                            SimpleUtils.startTimer(
                                    new WeakReference<>(mBtnSendCode), "发送验证码", 60, 1);
                        }


                    }
                });
    }

    @Override
    public void initData() {
        setActionBarTitle("用户注册");

    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }


    /**
     * prepareForReg returns true when something blocks registration, so the request is sent only
     * when it returns false.
     */
    @Override
    @OnClick(R.id.btn_doReg)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_doReg:
                if (!prepareForReg()) {
                    mUserName = mEtUserPhone.getText().toString();
                    String code = mEtCode.getText().toString();
                    String pwd = mEtUserPassword.getText().toString();
                    // prepareForReg has already required the two password fields to match, so pwd
                    // and mUserPass are equal when sent.
                    mUserPass = mEtSecondPassword.getText().toString();
                    String uppser = mEtUserUpper.getText().toString();
                    Log.i("推荐人", "uppser----" + uppser);
                    // Both branches of callback close this dialog. After a successful
                    // registration, callbackLogin closes it again.
                    showWaitDialog(R.string.loading);
                    PhoneLiveApi.reg(mUserName,
                            mEtUserNickName.getText().toString(), pwd, mUserPass,
                            code, uppser, callback);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reg;
    }

    /**
     * A true result means "do not register". The checks run in order and stop at the first
     * failure: connectivity, nickname, phone, code, password, then whether the two passwords
     * match. mEtUserUpper is not checked and may be empty.
     */
    private boolean prepareForReg() {
        if (!TDevice.hasInternet()) {
            DialogHelp.getMessageDialog(this, getResources().getString(R.string.tip_no_internet)).create().show();
            return true;
        }

        if (mEtUserNickName.length() == 0) {
            mEtUserNickName.setError("请输入用户名");
            mEtUserNickName.requestFocus();
            return true;
        }
        if (mEtUserPhone.length() == 0) {
            mEtUserPhone.setError("请输入手机号码");
            mEtUserPhone.requestFocus();
            return true;
        }
        if (mEtCode.length() == 0) {
            mEtCode.setError("请输入验证码");
            mEtCode.requestFocus();
            return true;
        }
        if (mEtUserPassword.length() == 0) {
            mEtUserPassword.setError("请输入密码");
            mEtUserPassword.requestFocus();
            return true;
        }
        // On a mismatch the confirmation box is cleared and the error is placed on it. For
        // example, "abc1" against "abc2" empties the second field and focuses it for retyping.
        if (!mEtSecondPassword.getText().toString().equals(mEtUserPassword.getText().toString())) {
            mEtSecondPassword.setText("");
            mEtSecondPassword.setError("密码不一致，请重新输入");
            mEtSecondPassword.requestFocus();
            return true;
        }
        return false;
    }


    /**
     * On a success response it logs in right away with the phone and confirmation password saved
     * in onClick. On a non-success response it only hides the dialog and shows no message.
     */
    private final StringCallback callback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            AppContext.showToast("网络请求出错!");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i("注册", "sss--" + response);
            hideWaitDialog();
            if (ApiUtils.checkIsSuccess(response) != null) {
                showToast3("注册成功", Toast.LENGTH_SHORT);
                PhoneLiveApi.login(mUserName, mUserPass, callbackLogin);
            }
        }
    };

    private final StringCallback callbackLogin = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            AppContext.showToast("网络请求出错!");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            JSONArray jsonArray = ApiUtils.checkIsSuccess(response);
            if (jsonArray != null) {
                Gson gson = new Gson();
                try {
                    // Only element 0 of the data array is parsed as the user. The same JSON string
                    // is forwarded unchanged to the binding screen.
                    UserBean userBean = gson.fromJson(jsonArray.getString(0), UserBean.class);
                    Log.i("登录", "sss-" + userBean.id);
                    // When the status is "0", the user is not saved; only the raw JSON and the id
                    // go to TYBangdingActivity as extras. Any other value resets the two
                    // main-screen counters, saves the user and opens the main screen.
                    if (userBean.bandPhoneStatus.equals("0")) {
                        Intent intent = new Intent(PhoneRegActivity.this, TYBangdingActivity.class);
                        intent.putExtra("json", jsonArray.getString(0));
                        intent.putExtra("id", userBean.id + "");
                        PhoneRegActivity.this.startActivity(intent);
                    } else {
                        AppContext.getInstance().mainFragmentInit = 0;
                        AppContext.getInstance().mainFirstloadlunbo = 0;
                        AppContext.getInstance().saveUserInfo(userBean);
                        UIHelper.showTyMainActivity(PhoneRegActivity.this);
                    }
                } catch (JSONException e) {
                    // If element 0 cannot be read, the exception is only printed. The user then
                    // stays on this screen with the dialog already hidden.
                    e.printStackTrace();
                }
            }

        }
    };
}
