/*
 * Runs the phone-number login screen. The user enters a phone number, requests a verification
 * code, and signs in with that code plus the text of mEtTuiJian, or picks a third-party login
 * whose icons are built from a server list. Code login makes two requests in sequence, handled by
 * callbackNew and then callbackNew2, with mUserName carrying the phone number between them.
 * Third-party login goes through ShareSDK authorization, whose completion sends the platform's
 * stored data and the type field to the server with callback. Both paths decode a UserBean and
 * then either open the phone-binding screen or save the user and open the main screen.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.hyphenate.util.NetUtils;
import com.mob.MobSDK;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.tianyuan.login.TYBangdingActivity;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.qcloud.phonelive.utils.SimpleUtils;
import com.qcloud.phonelive.utils.TDevice;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.widget.BlackEditText;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginActivity extends ToolBarBaseActivity implements
        PlatformActionListener, CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.view_title)
    ActivityTitle mActivityTitle;
    @InjectView(R.id.et_loginphone)
    BlackEditText mEtUserPhone;

    @InjectView(R.id.et_password)
    BlackEditText mEtUserPassword;
    @InjectView(R.id.et_tuijian)
    BlackEditText mEtTuiJian;
    @InjectView(R.id.btn_phone_login_send_code)
    TextView mBtnSendCode;

    @InjectView(R.id.ll_other_login)
    LinearLayout mLlOtherLogin;
    @InjectView(R.id.ll_login_type)
    LinearLayout mLvLoginType;
    /**
     * Server-supplied list of third-party login codes, where each entry also names a drawable.
     * Icon click handlers read it again by index, so it must outlive initData's callback.
     */
    JSONArray loginTypes;
    @InjectView(R.id.tv_login_clause)
    TextView mTvLoginClause;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }
    //页面展示
    @Override
    public void initView() {
        // FLAG_DEBUGGABLE is one bit of the flags mask, so the title's extra action appears only
        // in debuggable builds. That action logs in with fixed test credentials straight through
        // callback, skipping the checkbox and input checks.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            mActivityTitle.setMoreText("testlogin");
            mActivityTitle.setMoreListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneLiveApi.login("10000000000", "YOUR_TEST_PASSWORD", callback);
                }
            });
        }
        // A view keeps only one click listener, so whichever of this listener and the injector's
        // debounced one is set last handles taps. onClick has no branch for this id, so only this
        // listener leads to sendCode.
        mBtnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        //隐私权限设置
        mTvLoginClause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showWebView(PhoneLoginActivity.this,"http://admin.liveapp.example//agreement_content","");
            }
        });
        ((CheckBox)findViewById(R.id.cbAgree)).setOnCheckedChangeListener(this);
    }
//隐私权限
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.cbAgree:
                break;
        }
    }

    @Override
    public void initData() {
        // The status request decides what the other-login row shows. An unsuccessful response
        // hides the row, while onError leaves it as laid out.
        PhoneLiveApi.requestOtherLoginStatus(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            //其他登录。微信和qq
            @Override
            public void onResponse(String response, int id) {
                Log.i("登录","sdasd--"+response);
                // checkIsSuccess yields the data array or null, and only the array's first object
                // is read.
                JSONArray result = ApiUtils.checkIsSuccess(response);
                if(result != null){
                    try {
                        JSONObject res = result.getJSONObject(0);
                        //微信和qq登录
                        loginTypes = res.getJSONArray("login_type");
                        for (int i =0;i<loginTypes.length();i++){
                            ImageView imageView = new ImageView(PhoneLoginActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Every icon after the first gets a 25dp left margin. For ["wx","qq"],
                            // the wx icon sits flush left and the qq icon sits 25dp to its right.
                            layoutParams.setMargins(i!=0?(int) TDevice.dpToPixel(25):0,0,0,0);
                            imageView.setLayoutParams(layoutParams);
                            // The login code doubles as a drawable name looked up in the app
                            // package; getIdentifier returns 0 when no drawable has that name.
                            int drawableId = getResources().getIdentifier(loginTypes.getString(i), "drawable",
                                    "com.qcloud.phonelive");
                            imageView.setImageResource(drawableId);
                            mLvLoginType.addView(imageView);
                            // Final copy of the loop index for the listener, which reads
                            // loginTypes again at click time.
                            final int finalI = i;

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if(!((CheckBox)findViewById(R.id.cbAgree)).isChecked()){
                                            AppContext.toastCenter("请勾选隐私条款");
                                            return;
                                        }
                                        if(!checkPermissions())
                                            return;
                                        // type is stored on the activity because onComplete later
                                        // sends it to the server. Codes other than wx and qq set
                                        // type but start no authorization.
                                        type = loginTypes.getString(finalI);
                                        if(type.equals("wx")){
                                            otherLogin(Wechat.NAME);
                                        }else if(type.equals("qq")){
                                            otherLogin(QQ.NAME);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // An empty list adds no icons and hides the whole other-login section.
                        if(loginTypes.length() == 0)
                            mLlOtherLogin.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else
                mLlOtherLogin.setVisibility(View.GONE);


            }
        });
    }
    //发送验证码
    private void sendCode() {
        // mUserName is kept on the activity and reused by onClick and callbackNew for the
        // follow-up login request.
        mUserName = mEtUserPhone.getText().toString();
        // The length check alone already rejects the empty string. Any input that is not exactly
        // 11 characters, such as a 10-digit number, stops here with a toast.
        if(mUserName.equals("")||mUserName.length()!=11) {
            AppContext.toastCenter(getString(R.string.plase_check_you_num_is_correct));
            return;
        }
        if (!NetUtils.hasNetwork(this)) {
            AppContext.toastCenter("请检查网络设置");
            return;
        }
        PhoneLiveApi.getMessageCode(mUserName, "Login.getCode", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("验证码","res---"+response);
                JSONArray res = ApiUtils.checkIsSuccess(response);
                if(res != null) {
                    AppContext.toastCenter(getString(R.string.codehasbeensend));
                    // The button is passed through a WeakReference, so the timer holds it only
                    // weakly. Focus then moves to the password field, which prepareForLogin checks
                    // as the code field.
                    SimpleUtils.startTimer(new WeakReference<>(mBtnSendCode),"发送验证码",60,1);
                    mEtUserPassword.requestFocus();
                }
            }
        });
    }

    @OnClick({R.id.btn_dologin, R.id.btn_doReg, R.id.tv_findPass,
            R.id.btn_phone_login_send_code, R.id.tv_login_clause})
    @Override
    public void onClick(View v) {
        // Only three ids have branches. Taps on the send-code button or the clause text that reach
        // here do nothing.
        if (v.getId() == R.id.btn_dologin) {
            // The checks run in order: checkbox, then checkPermissions, then prepareForLogin,
            // which returns true when login must stop.
            if(!((CheckBox)findViewById(R.id.cbAgree)).isChecked()){
                AppContext.toastCenter("请勾选隐私条款");
                return;
            }
            if(!checkPermissions())
                return;
            if (prepareForLogin()) {
                return;
            }
            mUserName = mEtUserPhone.getText().toString();
            String password = mEtUserPassword.getText().toString();
            String tuijian = mEtTuiJian.getText().toString();
            // The wait dialog opened here is closed by callbackNew before it makes the second
            // request.
            showWaitDialog(R.string.loading);
            PhoneLiveApi.userLoginreg(mUserName, password,tuijian, callbackNew);
        } else if(v.getId() == R.id.btn_doReg){
           UIHelper.showMobileRegLogin(PhoneLoginActivity.this);
        }else if(v.getId() == R.id.tv_findPass){
            UIHelper.showUserFindPass(PhoneLoginActivity.this);
        }



    }
    UserBean user;
    /**
     * Shared by the debug test login and by third-party login. The response's first data element
     * is a JSON string, which is decoded into a UserBean.
     */
    private final StringCallback callback = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            JSONArray result = ApiUtils.checkIsSuccess(response);
            if (result != null) {
                //解析json文件
                Gson gson = new Gson();
                try {
                    UserBean user = gson.fromJson(result.getString(0), UserBean.class);
                    Log.i("登录","sss-"+user.id);
                    // A bandPhoneStatus of "0" opens TYBangdingActivity with the raw user JSON and
                    // the id as extras, without saving the user. Any other value saves the user
                    // and opens the main screen.
                    if(user.bandPhoneStatus.equals("0")){
                        Intent intent = new Intent(PhoneLoginActivity.this,TYBangdingActivity.class);
                        intent.putExtra("json",result.getString(0));
                        intent.putExtra("id",""+user.id);
                        startActivity(intent);
                    }else{
                        AppContext.getInstance().saveUserInfo(user);
                        UIHelper.showTyMainActivity(PhoneLoginActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            AppContext.toastCenter("网络请求出错!");
        }
    };

    /**
     * First stage of code login. A ret of 200 with data.code "0" means the code was accepted, and
     * only then is userLogins sent with the same mUserName. Code "700", other codes and other ret
     * values each show their own toast.
     */
    private final StringCallback callbackNew = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            AppContext.toastCenter("网络请求出错!");
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                hideWaitDialog();
                JSONObject  object = new JSONObject(s);
                // ret arrives as a string and is parsed to an integer before being compared with
                // 200.
                if(Integer.parseInt(object.getString("ret")) == 200){
                    String code = object.getJSONObject("data").getString("code");
                    if(code.equals("700")){
                        AppContext.toastCenter("请求超时，请稍后再试");
                    }else if(code.equals("0")){
                        PhoneLiveApi.userLogins(mUserName,callbackNew2);
                    }else {
                        AppContext.toastCenter("请求出错，请稍后再试");
                    }
                }else {
                    AppContext.toastCenter("请求失败，请稍后再试");
                }


            } catch (JSONException e) {
                e.printStackTrace();
                AppContext.toastCenter("请求失败，请稍后再试");
            }
        }
    };


    /**
     * Second stage of code login. callbackNew already closed the wait dialog, so a successful
     * response here only navigates.
     */
    private final StringCallback callbackNew2 = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONArray result = ApiUtils.checkIsSuccess(response);
                if (result != null) {
                    //解析json文件
                    Gson gson = new Gson();
                    try {
                        // Both AppContext counters are reset before decoding, so they are cleared
                        // whether the user goes on to the binding screen or the main screen.
                        AppContext.getInstance().mainFragmentInit = 0;
                        AppContext.getInstance().mainFirstloadlunbo = 0;
                        UserBean user = gson.fromJson(result.getString(0), UserBean.class);
                        Log.i("登录","sss-"+user.id);
                        if(user.bandPhoneStatus.equals("0")){
                            Intent intent = new Intent(PhoneLoginActivity.this,TYBangdingActivity.class);
                            intent.putExtra("json",result.getString(0));
                            intent.putExtra("id",""+user.id);
                            startActivity(intent);
                        }else{
                            AppContext.getInstance().saveUserInfo(user);
                            UIHelper.showTyMainActivity(PhoneLoginActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            AppContext.toastCenter("网络请求出错!");
        }
    };
    private String type;

    /**
     * Results come back through this activity's PlatformActionListener methods, and each of them
     * closes the wait dialog opened here.
     */
    private void otherLogin(String name) {
        if(!checkPermissions())
            return;
        MobSDK.init(this);
        showWaitDialog("正在授权登录...", false);
        Platform plat = ShareSDK.getPlatform(name);
        plat.showUser(null);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(this);
        // removeAccount(true) drops any stored authorization for the platform, so each attempt
        // authorizes again.
        plat.removeAccount(true);
    }

    /**
     * Returns true, after showing the reason, when login must not proceed. The checks run in
     * order: network, empty phone, phone length of 11, then empty code. The first failure sets the
     * error and the focus on its field.
     */
    private boolean prepareForLogin() {
        if (!TDevice.hasInternet()) {
            AppContext.toastCenter("当前没有可用的网络连接");
            return true;
        }
        if (mEtUserPhone.length() == 0) {
            mEtUserPhone.setError("请输入手机号码");
            mEtUserPhone.requestFocus();
            return true;
        }
        else if (mEtUserPhone.length() != 11) {
            mEtUserPhone.setError("请输入11位的手机号码");
            mEtUserPhone.requestFocus();
            return true;
        }
        if (mEtUserPassword.length() == 0) {
            mEtUserPassword.setError("请输入验证码");
            mEtUserPassword.requestFocus();
            return true;
        }
        return false;
    }

    private String mUserName;
    private long exitTime = 0;
    private String[] names = {QQ.NAME, Wechat.NAME, SinaWeibo.NAME};
    @Override
    public void onComplete(Platform platform, int i,
                           HashMap<String, Object> hashMap) {
        // ShareSDK may call these listener methods off the main thread, so the dialog and toast
        // work is posted with runOnUiThread. The server request below is sent from the calling
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
                AppContext.toastCenter("授权成功正在登录....");
            }
        });
        // Only a user-info action continues. The platform's stored data and the type chosen at
        // click time go to otherLogin, whose reply is handled by callback.
        if (i == Platform.ACTION_USER_INFOR)
        {
            PlatformDb db = platform.getDb();
            PhoneLiveApi.otherLogin(type,db,callback);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
                AppContext.toastCenter("授权登录失败");
            }
        });

    }

    @Override
    public void onCancel(Platform platform, int i) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();

                AppContext.toastCenter("授权已取消");
            }
        });
    }

    private boolean checkPermissions() {
        return true;
    }

}
