/*
 * Shows the logged-in user's check-in calendar and lets them check in for today. initView wires up
 * the calendar view, the back title and the check-in button, then calls getSignDate to load past
 * records. getSignDate posts the login uid and parses the reply with Gson into SignDateBean. It
 * marks each returned day of the month on the calendar, then redraws it. qiandao posts the
 * check-in. On code 200 it reloads the records so the new day appears, and it shows the server's
 * message whatever the code.
 */
package com.qcloud.phonelive.tianyuan.main.user.SignDate;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.siberiadante.toastutils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class SignActivity extends BaseActivity {


    /**
     * Calendar view from the layout; set in initView and updated from the records callback.
     */
    private SignDate signDate;
    private TYActivityTitle back;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }


    private Type mType;
    /**
     * Shared Gson used by the records callback; it is assigned in initView before getSignDate
     * runs.
     */
    private Gson mGson;
    @Override
    public void initView(View view) {
        signDate = (SignDate) $(R.id.signDate);
        signDate.setOnSignedSuccess(new OnSignedSuccess() {

            @Override
            public void OnSignedSuccess() {
                Log.e("wqf", "Success");
            }
        });

        back= (TYActivityTitle)  findViewById(R.id.fabu_back);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignActivity.this.finish();
            }
        });

        mType = new TypeToken<List<String>>() {
        }.getType();
        mGson = new Gson();


        $(R.id.qiandao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qiandao();
            }
        });
        // Called last so mGson already exists when the reply arrives.
        getSignDate();
    }
    @Override
    public void initData() {

    }

    private void getSignDate() {
        String userId = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("uid", userId);
        VolleyRequestUtil.RequestPost(SignActivity.this, "http://admin.service.example/sign_records", "sign_records", map, new VolleyListenerInterface(SignActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    SignDateBean signDateBean = mGson.fromJson(result, SignDateBean.class);
                    // Any code other than 200 leaves the calendar untouched.
                    if (signDateBean.code == 200) {
                        for(int i=0;i<signDateBean.data.size();i++){
                            String date=signDateBean.data.get(i).date;
                            // The text after the last '-' is taken as the day of month; a value
                            // ending in "-07" yields 7.
                            int index=date.lastIndexOf('-');
                            int number=Integer.parseInt(date.substring(index+1));
                            // Only the day number is passed on; the year and month parts of the
                            // date are not used.
                            signDate.setStatus(number,true);
                        }
                        // Redraws once, after all days are marked.
                        signDate.refreshDate();
                    }
                } catch (NullPointerException e) {
                    // A null reply, missing data list or null date lands here. Days marked before
                    // it stay set, but refreshDate is skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

     private void qiandao(){
         String userId = AppContext.getInstance().getLoginUid();
         Map<String, String> map = new HashMap<>();
         // The check-in call sends the id as users_id, while the records call uses uid.
         map.put("users_id", userId);
         VolleyRequestUtil.RequestPost(SignActivity.this, "http://admin.service.example/login_sign", "login_sign", map, new VolleyListenerInterface(SignActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
             @Override
             public void onMySuccess(String result) {
                 try {
                     JSONObject jsonObject=new JSONObject(result);
                     // optInt gives 0 when code is absent, so such a reply does not trigger a
                     // reload.
                     int sign_code=jsonObject.optInt("code");
                     String sign_messg=jsonObject.optString("message");
                     if(sign_code==200){
                         // Reloads records so the day just signed shows as marked.
                         getSignDate();
                     }
                     ToastUtil.showSingletonShort(sign_messg);

                 } catch (JSONException e) {
                     // A reply that is not JSON shows no toast at all.
                     e.printStackTrace();
                 }
             }
             @Override
             public void onMyError(VolleyError error) {
                 ToastUtil.showSingletonShort("服务器异常，请稍后重试");
             }
         });

     }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main_sign;
    }
}
