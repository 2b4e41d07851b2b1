/*
 * Shows three amounts and a per-mille rate from a server response. initView sets fixed labels and
 * the title actions, and initData calls requestData. requestData parses the response with Gson
 * into mProfitBean and hands it to fillUI for display. The cash button opens a confirmation built
 * from cash_txt, and choosing its first button calls tixian. The response code of tixian picks
 * either a toast or a web page, and success runs requestData again so the figures refresh.
 * mProfitBean is the shared state and stays null until a valid response arrives.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.YueBean;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.widget.BlackTextView;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 主播收益页面
 */
public class UserYueActivity extends ToolBarBaseActivity {

    @InjectView(R.id.tv_votes)
    BlackTextView mVotes;   //总获得的收益
    @InjectView(R.id.tv_profit_canwithdraw)
    BlackTextView mCanwithDraw;   //可提现
    @InjectView(R.id.tv_profit_withdraw)
    BlackTextView mWithDraw;
    @InjectView(R.id.tv_profit_fencheng)
    BlackTextView mFencheng;  //提成手续费
    @InjectView(R.id.view_title)
    ActivityTitle mActivityTitle;
    @InjectView(R.id.yue_no)
    BlackTextView no_tian;
    @InjectView(R.id.yue_tixian)
    BlackTextView tian;

    /**
     * Holds the last response that parsed and had a data object. It stays null before the first
     * one, and while it is null the cash button does nothing.
     */
    private YueBean mProfitBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initView() {
        mActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mActivityTitle.setTitle("我的钱包");
        mActivityTitle.setMoreText("记录");
        mActivityTitle.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserYueActivity.this, UserMoneyListActivity.class);
                startActivity(intent);
            }
        });

        // This label has no injected field, so it is looked up directly. If activity_profit lacked
        // this id, setText would throw on the null view.
        TextView tv_votes = (TextView) findViewById(R.id.tv_profit_tick_name);
        tv_votes.setText("总额");
        no_tian.setText("不可提现");
        tian.setText("可提现");

    }

    @Override
    public void initData() {
        requestData();
    }

    /**
     * A network error is ignored, and both malformed JSON and a missing data object return early.
     * In all three cases the views keep their previous text and mProfitBean keeps its previous
     * value.
     */
    private void requestData() {
        PhoneLiveApi.zhibo_shouyi(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                YueBean bean;
                try {
                    bean = new Gson().fromJson(response, YueBean.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (bean == null || bean.getData() == null) return;
                mProfitBean = bean;
                fillUI();
            }
        });
    }

    private void fillUI() {
        // Rounds to two decimals by scaling, rounding and dividing back. For example, 12.345
        // becomes 1234.5, which rounds to 1235, and 1235 / 100 gives 12.35.
        float total_money = (float)Math.round(mProfitBean.getData().getTotal_money()*100)/100;
        float money = (float)Math.round(mProfitBean.getData().getMoney()*100)/100;
        // The difference is rounded again because subtracting two floats can leave stray digits
        // past the second decimal. For example, 12.35 - 2.3 is close to 10.05, and after rounding
        // it displays as 10.05.
        mCanwithDraw.setText((float)Math.round((total_money-money)*100)/100 + "");
        mWithDraw.setText(money + "");
        mVotes.setText(total_money + "");

        String proportion = "提成手续费";
        // The rate is shown per mille. A rate of 0.05 gives 50, and because value is a float the
        // text reads "50.0".
        float value = Math.round(mProfitBean.getData().rate*1000);
        mFencheng.setText(proportion + String.valueOf(value)+"‰（千分比）");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @OnClick({R.id.btn_profit_cash,R.id.tv_common_problem})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profit_cash:
            // A click that arrives before any successful requestData is ignored.
            if (mProfitBean == null || mProfitBean.getData() == null) break;
            float value = Math.round(mProfitBean.getData().rate*1000);
            // Position 0 is the first of the two buttons, and only that button submits through
            // tixian. The other button just closes the dialog.
            new AlertView("提示", mProfitBean.getData().cash_txt, null, new String[]{"确定","取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener(){
              public void onItemClick(Object o,int position){
                if (position==0){
                    tixian();
                }
              }}).show();

                break;
            case R.id.tv_common_problem:
                String phoneModel = android.os.Build.MODEL;//手机型号
                String radioversion = android.os.Build.VERSION.RELEASE;//发行版本
                // The page address carries the user id, the OS release and the device model as
                // query parameters, and the page opens with an empty title.
                String newv = "http://www.app-server.example//index.php?g=portal&m=page&a=newslist&uid="+getUserID()+"&version="+radioversion+"&model="+phoneModel;
                UIHelper.showWebView(this, newv, "");
                break;
        }
    }

    private void tixian() {
        // Both callbacks hide the wait dialog first, so it closes whether the request fails or
        // returns.
        showWaitDialog2("正在提交提现",false);
        PhoneLiveApi.tixian(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                AppContext.showToastAppMsg(UserYueActivity.this, "提现失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when code is missing, which falls through to the last branch
                    // and shows message, or empty text if that is also missing.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("message");
                    if (code == 200){
                        ToastUtil.showSingletonShort("提现成功等待后台打款");
                        // Fetches the figures again so the view reflects the submitted request.
                        requestData();
                    } else if (code == 401) {
                        // For code 401 a web page opens with the login uid as a parameter, instead
                        // of a toast.
                        String newv = "http://www.app-server.example//index.php?g=Appapi&m=auth&a=authbank&uid="+AppContext.getInstance().getLoginUid();
                        UIHelper.showWebView(UserYueActivity.this, newv, "提现认证");
                    } else if (code == 402) {
                        ToastUtil.showSingletonShort("您的申请正在审核，请稍后再试");
                    } else {
                        ToastUtil.showSingletonShort(msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON only prints a stack trace. The dialog is already
                    // hidden at that point, but no message reaches the user.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
