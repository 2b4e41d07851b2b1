/*
 * Lets the user give a shop three star ratings and a written comment, then posts them as a
 * multipart form. initView reads the shop id and a list of display strings from the intent and
 * fills the header with the shop's image, title, business, address and distance. The submit button
 * calls fabupi, which checks the input, disables the button and sends the request. On success the
 * server's message is shown and the screen closes; on failure the button is enabled again.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表农资店评论
 */
public class TyNongziPingLunMyActivity extends BaseActivity {

   private TYActivityTitle back;
    private RatingBar rbjishu;
    private RatingBar rbzhiliang;
    private RatingBar rbkeqing;
    private EditText jieshao;
    private Button tijiao;
    private String shopid;
    /**
     * Shop display text in a fixed order: image path, title, business, address, distance. initView
     * needs at least five entries.
     */
    private ArrayList<String> paraArr;

    @Override
    public void initParms(Bundle bundle) {

        setScreenRoate(true);
    }


    @Override
    public void initView(View view) {

        Intent it = getIntent();
        shopid = it.getStringExtra("shopid");
        paraArr = it.getStringArrayListExtra("paraArr");
        back = $(R.id.image_back);
        jieshao = $(R.id.dianpupingjia);
        tijiao = $(R.id.tijiaopingjia);
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);

        rbjishu = $(R.id.pingjia_jishu);
        rbzhiliang = $(R.id.pingjia_zhiliang);
        rbkeqing = $(R.id.pingjia_keqing);

        ImageView img = $(R.id.image_image);
        // The first entry is a relative path appended to the service's base address.
        GlideApp.with(this).load("http://api.farmshop.example/" + paraArr.get(0))
                .error(R.mipmap.erro).into(img);
        TextView biaoti = $(R.id.biaoti);
        biaoti.setText(paraArr.get(1));
        TextView zhuying = $(R.id.zhuying);
        zhuying.setText(paraArr.get(2));
        TextView dizhi = $(R.id.dizhi);
        dizhi.setText(paraArr.get(3));
        TextView juli = $(R.id.juli);
        juli.setText(paraArr.get(4));

    }


    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

        if (v.getId() == R.id.tijiaopingjia) {

            fabupi();

        }
    }


    /**
     * 点击提交按钮发布评论
     */
    private void fabupi() {
        // An untouched RatingBar reads 0, so any score below 0.1 counts as not chosen and stops
        // the submit.
        if (rbjishu.getRating() < 0.1 || rbzhiliang.getRating() < 0.1 || rbkeqing.getRating() < 0.1) {
            Toast.makeText(this, "请输选择评分", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty comment box also stops the submit. Text made only of whitespace passes this
        // check.
        if (jieshao.getText().length() <= 0) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // The button stays disabled while the request is in flight, so repeated taps send nothing.
        // Only the error path enables it again.
        tijiao.setEnabled(false);

        String uid = AppContext.getInstance().getLoginUid();

        // 创建post请求
        final MultipartRequest multipartRequest = new MultipartRequest("http://api.farmshop.example/issue_comment",
                new Response.Listener<String>() {

            @Override   // 返回成功
            public void onResponse(String s) {
                // The text box is cleared before parsing. The screen closes even when the body is
                // not JSON or has no message field.
                jieshao.setText("");
                try {
                    JSONObject jsonNode = new JSONObject(s);
                    Toast.makeText(TyNongziPingLunMyActivity.this, jsonNode.getString("message"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }, new Response.ErrorListener() {

            @Override   // 返回失败
            public void onErrorResponse(VolleyError volleyError) {
                tijiao.setEnabled(true);
                Toast.makeText(TyNongziPingLunMyActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }
        );

        // request header
        multipartRequest.addHeader("header-name", "value");

        // 开始添加表单数据
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();

        // uid comes from AppContext and is sent alongside the shop id from the intent.
        multipartEntity.addStringPart("uid", uid);
        multipartEntity.addStringPart("shopId", shopid);
        multipartEntity.addStringPart("content", "" + jieshao.getText());
        // Ratings are sent as float text, so four stars becomes "4.0".
        multipartEntity.addStringPart("technology", String.valueOf(rbjishu.getRating()));
        multipartEntity.addStringPart("product", String.valueOf(rbzhiliang.getRating()));
        multipartEntity.addStringPart("service", String.valueOf(rbkeqing.getRating()));

        // 添加到请求队列
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100007");

    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_nongzipinglunmy;
    }


}
