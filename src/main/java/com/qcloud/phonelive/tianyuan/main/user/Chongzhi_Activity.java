/*
 * A wallet top-up screen that shows the user's balance and starts a WeChat Pay top-up. When the
 * views are bound, the screen posts the logged-in user id to the money endpoint and shows the
 * returned balance. Tapping the top-up view opens a dialog for an amount. A valid amount is sent
 * in cents to the wx_pay endpoint, and the fields of that reply go to WXPayUtils to start the
 * payment. A broadcast with the action "com.abc.abcd" re-runs the balance request. Both requests
 * read userid, which initView sets before its first call to yue().
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.newbase.WXPayUtils;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.user.bean.Chongzhi_Bean;
import com.qcloud.phonelive.tianyuan.main.user.bean.New_Pay_bean;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chongzhi_Activity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<Chongzhi_Bean.DataBean, BaseViewHolder> mAdapter;
    private TYActivityTitle back;
    private TextView tixian, chongzhi, money;
    private String userid;
    private int pay = 0;
    private Chongzhi_Bean bean;
    private List<Chongzhi_Bean.DataBean> mDatas = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Holds the most recently parsed wx_pay reply; it is replaced on each successful top-up
     * request.
     */
    private New_Pay_bean pay_bean;

    private Dialog dialog;
    /**
     * A new dialog is built on every showDialog call, so this always refers to the latest one.
     */
    private Dialog mDialog;
    /**
     * Re-bound by initDialogView each time the dialog is shown; the click listener reads
     * dialog_jine from the current dialog.
     */
    private Button dialog_chongzhi;
    private EditText dialog_jine;

    @Override
    public int bindLayout() {
        return R.layout.activity_chongzhi;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        // Read once here; yue sends it as userid + "", so a null id goes out as the text "null".
        userid = AppContext.getInstance().getLoginUid();
        back = $(R.id.chongzhi_back);
        tixian = $(R.id.ty_chongzhi_tixian);
        chongzhi = $(R.id.ty_chongzhi);
        money = $(R.id.chongzhi_yue);
        recyclerView = $(R.id.chongzhi_recycler_view);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The balance is fetched once as the screen is built; later refreshes come only from the
        // broadcast receiver.
        yue();


        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void showDialog() {
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.ty_dialog_chongzhi, null);
        mDialog.setContentView(view);

        // Copies the window's current attributes so that only width and height change; the copy is
        // written back after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        window.setAttributes(lp);

        // Must run before initDialogListener, which dereferences the dialog_chongzhi button that
        // this call sets.
        initDialogView(view);
        initDialogListener();
    }

    private void initDialogView(View view) {
        dialog_chongzhi= (Button) view.findViewById(R.id.ty_dialog_button);
        dialog_jine= (EditText) view.findViewById(R.id.ty_chongzhi_dialog_edit);


    }


    private void initDialogListener() {
        dialog_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and leaves the dialog open; any non-empty text
                // closes the dialog, whether or not the amount is accepted.
                if (!TextUtils.isEmpty(dialog_jine.getText())){
                    // Any text that parses as a double is accepted, such as "12.5". Text that does
                    // not, such as ".", counts as a wrong amount.
                    double jine;
                    try {
                        jine=Double.parseDouble(dialog_jine.getText()+"");
                    } catch (NumberFormatException e) {
                        jine=0;
                    }
                    // Zero and negative amounts are rejected. Positive ones go to wei_pay as whole
                    // cents, so 12.5 becomes "1250", rounded to the nearest cent.
                    if (jine<=0){
                        ToastUtil.showSingletonShort("请输入正确金额");
                    }else {
                        // amount is sent in cents
                        wei_pay(Math.round(jine*100)+"");
                    }
                    // Dismissed in both branches, so after a rejected amount the user must tap
                    // top-up again.
                    mDialog.dismiss();
                }else{
                    ToastUtil.showSingletonShort("请输入金额");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Any broadcast with this action triggers yue(), so other components can make the screen
        // refresh its balance.
        IntentFilter intentFilter = new IntentFilter("com.abc.abcd");
        registerReceiver(broadcastReceiver, intentFilter);
        // The activity itself is the listener; widgetClick matches this view's id and opens the
        // dialog.
        chongzhi.setOnClickListener(this);
    }

    /**
     * onReceive runs on the main thread for a receiver registered this way, so yue() may touch
     * views from here.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            yue();

        }
    };

    @Override
    public void widgetClick(View v) {
        // Only the top-up view is handled; clicks on other ids do nothing.
        switch (v.getId()) {
            case R.id.ty_chongzhi:
                showDialog();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Posts the user id with request tag "money". On success it reads data.money as text and
     * parses it as a double, so both a JSON number and a quoted number work.
     */
    private void yue() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid + "");
        VolleyRequestUtil.RequestPost(this, "https://admin.example/money",
                "money", params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // A non-JSON reply, or a top-level value that is not an object, throws
                            // a RuntimeException subtype that the catch below absorbs.
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            String m = data.get("money").getAsString();
                            double jine = Double.parseDouble(m + "");
                            // Shown in whole units with the cents, so 1999 shows as "19.99".
                            money.setText(jine / 100 + "");
                        } catch (RuntimeException e) {
                            // A reply without a data object or a numeric money leaves the balance as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On a network or server error, the displayed balance keeps its previous
                        // value.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }

                });

    }

    /**
     * jine is already in cents as text, for example "1250" for 12.5; it is posted with request tag
     * "wx_pay" and the fixed description "充值".
     */
    private void wei_pay(String jine) {
        Map<String, String> params = new HashMap<>();
        params.put("users_id", userid);
        params.put("money", jine);//金钱
        params.put("body", "充值");//商品描述
        VolleyRequestUtil.RequestPost(this, "https://admin.example/wx_pay",
                "wx_pay", params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        JsonObject reply = (JsonObject) new JsonParser().parse(result);
                        // Any code other than 200 shows the server's message and stops before the
                        // payment fields are read.
                        if (reply.get("code").getAsInt() != 200) {
                            ToastUtil.showSingletonShort(reply.get("message").getAsString());
                            return;
                        }
                        // The same reply is parsed a second time, now into New_Pay_bean, to reach
                        // the payment fields. The sign comes from the server, and the package
                        // value is the fixed "Sign=WXPay".
                        pay_bean = gson.fromJson(result, New_Pay_bean.class);
                        new WXPayUtils.WXPayBuilder()
                                .setAppId(pay_bean.getData().getAppid() + "")
                                .setPartnerId(pay_bean.getData().getPartnerid() + "")
                                .setPrepayId(pay_bean.getData().getPrepayid() + "")
                                .setPackageValue("Sign=WXPay")
                                .setNonceStr(pay_bean.getData().getNoncestr() + "")
                                .setTimeStamp(pay_bean.getData().getTimestamp() + "")
                                .setSign(pay_bean.getData().getSign() + "")
                                .build().toWXPayNotSign(Chongzhi_Activity.this);
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A failed request only shows a toast; no payment is started, and the
                        // dialog is already closed.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });


    }
}
