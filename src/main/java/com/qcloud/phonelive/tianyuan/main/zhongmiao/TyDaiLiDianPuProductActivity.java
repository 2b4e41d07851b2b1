/*
 * Shows one product from string extras and offers a call button. initParms copies the six extras
 * into fields; initView relies on those fields to fill the name, info and price texts, load the
 * picture, wire the phone button and open url in the page's WebView when it is given. widgetClick
 * opens the dialer with the stored phone.
 */
package com.qcloud.phonelive.tianyuan.main.zhongmiao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;

/**
 * 店铺产品详情: shows the product the list handed over (extras name, info, img, price, phone, url)
 * and lets the buyer call the shop.
 */
public class TyDaiLiDianPuProductActivity extends BaseActivity {
    private String name, info, img, price, phone, url;

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        // An extra that was not passed leaves its field null; TextUtils.isEmpty treats null as
        // empty in the price, url and phone checks.
        name = intent.getStringExtra("name");
        info = intent.getStringExtra("info");
        img = intent.getStringExtra("img");
        price = intent.getStringExtra("price");
        phone = intent.getStringExtra("phone");
        url = intent.getStringExtra("url");
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_daili_dianpu_product;
    }

    @Override
    public void initView(View view) {
        TYActivityTitle back = $(R.id.dianpu_product_title);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) $(R.id.dianpu_product_name)).setText(name);
        ((TextView) $(R.id.dianpu_product_info)).setText(info);
        ((TextView) $(R.id.dianpu_product_price)).setText(TextUtils.isEmpty(price) ? "" : "￥" + price);
        // img is appended to the shop host, then backslashes become slashes, so "upload\a.jpg"
        // ends as the path "upload/a.jpg"; a failed load shows R.mipmap.erro.
        String pic = ("http://admin.farmshop.example/" + img).replace("\\", "/");
        GlideApp.with(this).load(pic).error(R.mipmap.erro).into((ImageView) $(R.id.dianpu_product_img));
        // The activity itself is the listener; widgetClick picks the phone button out by its id.
        $(R.id.dianpu_product_phone).setOnClickListener(this);
        // With no url the WebView stays blank rather than loading an empty address.
        if (!TextUtils.isEmpty(url)) {
            ((WebView) $(R.id.dianpu_product_web)).loadUrl(url);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.dianpu_product_phone) {
            // A null or empty phone gives a toast instead of opening the dialer.
            if (TextUtils.isEmpty(phone)) {
                showToast("暂无联系电话");
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
