/*
 * Shows one shop item and leads into buying it. initView reads the "id" extra and requests the
 * item details. The callback parses the reply, fills the image, name, price and description, and
 * keeps those values in fields. The buy button sends the kept values on to BuyShopActivity.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.allen.library.SuperTextView;
import com.google.gson.Gson;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.DetailsBean;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ShopDealitsActivity extends ToolBarBaseActivity {

    @InjectView(R.id.shop_image)
    ImageView imageView;

    @InjectView(R.id.shop_name)
    SuperTextView name;

    @InjectView(R.id.shop_des)
    TextView des;

    @InjectView(R.id.shop_title)
    ActivityTitle back;

    @InjectView(R.id.shop_buy)
    Button buy;

    /**
     * Item id taken from the launching Intent's "id" extra; it is used both for the details
     * request and for checkout.
     */
    private String id;

    private String s_name;

    /**
     * Raw price from the response, passed to checkout without the division done for display.
     */
    private double prce;
    private Gson gson = new Gson();

    private DetailsBean bean;

    private String pic;
    private String word;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_detalis;
    }

    @Override
    public void initView() {

        id = getIntent().getStringExtra("id");

        // Loads the item asynchronously; the views and the checkout fields stay empty until the
        // callback succeeds.
        PhoneLiveApi.shopdetails(id, callback);
    }

    @Override
    public void initData() {

        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        buy.setOnClickListener(this);

    }


    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {

            ToastUtil.showSingletonShort("网络加载失败");
        }

        @Override
        public void onResponse(String s, int i) {

            // Only a non-null result counts as success, and then the full response string s is
            // parsed rather than the returned value.
            String object = ApiUtils.newchecksuccess(s);
            if (object != null) {

                bean = gson.fromJson(s, DetailsBean.class);
                // Adds the image host prefix to the relative picture path so checkout gets a full
                // address.
                pic = "http://img.shopmall.example/"+bean.getData().getGood_pic();
                s_name = bean.getData().getGood_name();
                word = bean.getData().getKeyword();
                prce = bean.getData().getGood_price();

                GlideApp.with(ShopDealitsActivity.this).load("http://img.shopmall.example/"+bean.getData().getGood_pic()).error(R.mipmap.erro).into(imageView);
                name.setLeftString(bean.getData().getGood_name());
                // Shows the price divided by 100, while prce keeps the raw value.
                name.setRightString(bean.getData().getGood_price()/100 + "");
                // The leading spaces indent the first line of the description.
                des.setText("    " + bean.getData().getGood_description());
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shop_buy) {

            // Passes the values stored by the callback; if the details have not arrived yet, pic,
            // name and word are null and price is 0.
            Intent intent = new Intent(ShopDealitsActivity.this, BuyShopActivity.class);
            intent.putExtra("pic",pic);
            intent.putExtra("price",prce);
            intent.putExtra("name",s_name);
            intent.putExtra("word",word);
            intent.putExtra("id", id);
            intent.putExtra("userid", getUserID());
            startActivity(intent);


        }
    }
}
