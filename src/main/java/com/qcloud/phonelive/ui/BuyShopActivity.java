/*
 * Lets a buyer confirm one order and pay for it. initView reads the user and order IDs from the
 * intent and requests the order detail. A successful detail reply fills the summary row, keeps the
 * order value, then requests the saved address, which fills the phone and address boxes only where
 * they are empty. The buy button checks the phone, the address and that the order has arrived,
 * then submits the purchase. A successful reply becomes a payment request through WXPayUtils, and
 * the screen then closes.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.allen.library.SuperTextView;
import com.google.gson.Gson;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.newbase.WXPayUtils;
import com.qcloud.phonelive.tianyuan.main.user.bean.New_Pay_bean;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyShopActivity extends ToolBarBaseActivity {

    /**
     * The six view fields below are assigned directly by the generated
     * BuyShopActivity$$ViewInjector in the same package, so they cannot be private.
     */
    @InjectView(R.id.buy_title)
    ActivityTitle back;
    @InjectView(R.id.buy_shop_details)
    SuperTextView details;
    @InjectView(R.id.buy_name)
    EditText name;
    @InjectView(R.id.buy_phone)
    EditText phone;
    @InjectView(R.id.buy_address)
    EditText address;
    @InjectView(R.id.buy_button)
    Button buy;
    private String userid;
    private String id;
    /**
     * Set only from a successful detail response. Until that arrives it is null and buying is
     * refused.
     */
    private String order;
    private New_Pay_bean pay_bean;
    private Gson gson=new Gson();
    @Override
    public void initView() {
        Intent intent = getIntent();
        // Both extras are passed to the detail request and to the purchase request.
        userid = intent.getStringExtra("userid");
        id = intent.getStringExtra("id");
        buy.setOnClickListener(this);
        back.setReturnListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        // Starts the chain of detail request followed by address request. The callback fields are
        // initialised when the activity is constructed, so they already exist here.
        PhoneLiveApi.lives_order_detail(id, userid, callbackDetail);
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_button:
                // The checks run in order (phone, then address, then order), and only the first
                // failure is reported.
                if (TextUtils.isEmpty(phone.getText())) {
                    ToastUtil.showSingletonShort("电话不能为空");
                } else if (TextUtils.isEmpty(address.getText())) {
                    ToastUtil.showSingletonShort("地址不能为空");
                } else if (order == null) {
                    ToastUtil.showSingletonShort("网络错误，请稍后重试");
                    PhoneLiveApi.lives_order_detail(id, userid, callbackDetail);
                } else {
                    //支付
                    PhoneLiveApi.buyshop(order, id, userid, phone.getText().toString(), address.getText().toString(), callback);

                }
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyshop;
    }

    private StringCallback callbackDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，请重试");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject json = new JSONObject(response);
                // Any code other than 200 leaves order as it was, so buying stays blocked until a
                // later retry succeeds.
                if (json.getInt("code") != 200) {
                    ToastUtil.showSingletonShort("网络错误，请稍后重试");
                } else {
                    String good_pic = json.optJSONObject("data").optString("good_pic");
                    String good_name = json.optJSONObject("data").optString("good_name");
                    String good_price = json.optJSONObject("data").optString("good_price");
                    String num = json.optJSONObject("data").optString("num");
                    // optString returns an empty string for a missing key, so order stops being
                    // null after any 200 reply, even one without an order field.
                    order = json.optJSONObject("data").optString("order");
                    // The picture path is appended to a fixed base address, and R.mipmap.erro is
                    // shown if loading fails.
                    GlideApp.with(BuyShopActivity.this)
                            .load("http://shop.example/" + good_pic)
                            .error(R.mipmap.erro)
                            .into(details.getLeftIconIV());
                    details.setLeftTopString("商品名");
                    details.setLeftBottomString(good_name);
                    details.setRightTopString("价格:" + good_price + "元");
                    details.setRightBottomString("数量:" + num);
                    // The saved address is requested only after a detail reply with code 200.
                    PhoneLiveApi.lives_order_getAddressInfo(callbackInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private StringCallback callbackInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，请重试");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("code") != 200) {
                    ToastUtil.showSingletonShort("网络错误，请稍后重试");
                } else {
                    String phones = json.optJSONObject("data").optString("phone");
                    String as = json.optJSONObject("data").optString("address");
                    // Fills only the fields the user has left empty.
                    if (TextUtils.isEmpty(phone.getText())) {
                        phone.setText(phones);
                    }
                    if (TextUtils.isEmpty(address.getText())) {
                        address.setText(as);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，支付失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("code") != 200) {
                    ToastUtil.showSingletonShort("网络错误，请稍后重试");
                } else {
                    // On code 200 the whole reply is parsed again, this time with Gson into
                    // New_Pay_bean.
                    pay_bean = gson.fromJson(response, New_Pay_bean.class);
                    // Concatenating with "" turns each value into a String, so a null value
                    // becomes the text "null". The package value is fixed rather than taken from
                    // the reply.
                    new WXPayUtils.WXPayBuilder().setAppId("" + pay_bean.getData().getAppid())
                            .setPartnerId("" + pay_bean.getData().getPartnerid())
                            .setPrepayId("" + pay_bean.getData().getPrepayid())
                            .setPackageValue("Sign=WXPay")
                            .setNonceStr("" + pay_bean.getData().getNoncestr())
                            .setTimeStamp("" + pay_bean.getData().getTimestamp())
                            .setSign("" + pay_bean.getData().getSign())
                            .build().toWXPayNotSign(BuyShopActivity.this);
                    // The screen closes right after handing off the payment request, without
                    // waiting for the payment outcome.
                    BuyShopActivity.this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
