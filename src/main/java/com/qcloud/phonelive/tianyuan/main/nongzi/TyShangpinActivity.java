/*
 * Edits one good's name and description and posts them to upload_goods. When an id extra is
 * present, doBusiness first loads that good through own_good into ProductBean to prefill the form,
 * and a failed request ends the screen. Without an id, doBusiness does nothing and the form starts
 * blank. The treat value is never shown: it is carried over from the loaded good, or left empty,
 * and sent back unchanged on save.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.siberiadante.toastutils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传商品 / 管理商品: a new good, or with extra id the good to edit. A saved good ends the
 * screen with result code 2.
 */
public class TyShangpinActivity extends BaseActivity {
    private TYActivityTitle back;
    private EditText name, jieshao;
    private TextView number;
    /**
     * Null for a new good; a non-null id changes the title and enables the load in doBusiness.
     */
    private String id;
    /**
     * Starts empty so a new good sends an empty treat rather than null; replaced by the loaded
     * good's value.
     */
    private String treat = "";
    private Gson gson = new Gson();

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_shangpin;
    }

    @Override
    public void initView(View view) {
        id = getIntent().getStringExtra("id");
        back = $(R.id.fabu_back);
        name = $(R.id.nongzi_name);
        jieshao = $(R.id.nongzi_jianjie);
        number = $(R.id.ty_renzheng_number);
        $(R.id.ty_fatie_button).setOnClickListener(this);
        if (id != null) {
            back.setTitle("管理商品");
        }
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the description's characters, so 37 typed characters give "37/200". The
                // setText call during loading also triggers this, so the counter matches prefilled
                // text.
                number.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        if (id == null) {
            return;
        }
        // The id travels in the query string, so the form map is empty.
        VolleyRequestUtil.RequestPost(this, "http://admin.example/own_good?id=" + id, "GetProductInfo", new HashMap<String, String>(),
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        ProductBean bean = gson.fromJson(result, ProductBean.class);
                        // Any other code leaves the form blank without a message.
                        if (bean.getCode() == 200) {
                            name.setText(bean.getData().getGood_name());
                            jieshao.setText(bean.getData().getDescription());
                            treat = bean.getData().getTreat();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("加载失败");
                        // Unlike a non-200 reply, a request failure closes the screen.
                        finish();
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        // Name is checked before description, so when both are empty only the name message shows.
        if (TextUtils.isEmpty(name.getText())) {
            ToastUtil.showSingletonShort("产品名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(jieshao.getText())) {
            ToastUtil.showSingletonShort("产品介绍不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Ties the good to the logged-in user's id.
        map.put("users_id", AppContext.getInstance().getLoginUid());
        // Sent as an empty string for a new good, and as the edited good's id otherwise.
        map.put("id", id == null ? "" : id);
        map.put("good_name", name.getText().toString());
        map.put("description", jieshao.getText().toString());
        map.put("treat", treat);
        VolleyRequestUtil.RequestPost(this, "http://admin.agrishop.example/upload_goods", "upload_goods", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // The server's message is shown for every parsed reply, success or
                            // not.
                            ToastUtil.showSingletonShort(json.getString("message"));
                            // Any other code keeps the screen open with the typed text, ready for
                            // another try.
                            if (json.getInt("code") == 200) {
                                setResult(2);
                                finish();
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only logged; no toast appears.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("提交失败");
                    }
                });
    }
}
