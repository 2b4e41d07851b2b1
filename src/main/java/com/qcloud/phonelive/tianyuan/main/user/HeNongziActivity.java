/*
 * Adds a shop row to the inherited user page. After the parent's initData runs, it posts the
 * userid extra to get_shop_info. On code 200 it stores the shop id and phone, writes the row's
 * text and makes the row visible. Clicking that row opens ProductListActivity with both values,
 * and every other click goes to the parent.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.user.nongzi.ProductListActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page of a user who keeps an agri-supply shop (identity 3): their profile and posts as on
 * HeUserActivity, then their shop (get_shop_info; the row the user page keeps hidden), whose row
 * opens its goods.
 */
public class HeNongziActivity extends HeUserActivity {
    private TextView shop;
    /**
     * Null until a shop reply with code 200 arrives; the row becomes visible at that same moment.
     */
    private String shopId, phone;

    @Override
    public void initView(View view) {
        super.initView(view);
        shop = $(R.id.nongzi_shop);
        shop.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", getIntent().getStringExtra("userid"));
        VolleyRequestUtil.RequestPost(this, "http://admin.farmshop.example/get_shop_info", "get_shop_info", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        // optString yields an empty string for a missing key rather than throwing.
                        shopId = data.optString("id");
                        phone = data.optString("shop_phone");
                        // Two lines: the name, then the area, two spaces and the phone.
                        shop.setText(data.optString("shop_name") + "\n" + data.optString("shop_area") + "  " + phone);
                        shop.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.nongzi_shop) {
            Intent intent = new Intent(this, ProductListActivity.class);
            intent.putExtra("shopid", shopId);
            intent.putExtra("phone", phone);
            startActivity(intent);
        } else {
            // Delegating keeps the parent's click handling for all of its own views.
            super.widgetClick(v);
        }
    }
}
