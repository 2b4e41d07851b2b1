package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.FullyGridLayoutManager;
import com.qcloud.phonelive.tianyuan.common.GridImageAdapter;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传商品: a shop owner uploads a new goods item, or edits the one named by the "id" extra. On
 * success it answers result code 2, which closes the goods detail that opened it.
 */
public class TyShangpinActivity extends BaseActivity {
    private EditText name, treat, jieshao;
    private GridImageAdapter adapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    private String id;

    @Override
    public void initParms(Bundle parms) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_shangpin_add;
    }

    @Override
    public void initView(View view) {
        TYActivityTitle back = $(R.id.shangpin_title);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = $(R.id.shangpin_name);
        treat = $(R.id.shangpin_treat);
        jieshao = $(R.id.shangpin_jieshao);
        $(R.id.shangpin_button).setOnClickListener(this);
        RecyclerView recyclerView = $(R.id.shangpin_pic);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                PictureSelector.create(TyShangpinActivity.this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1).selectionMode(PictureConfig.SINGLE).compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        adapter.setList(selectList);
        adapter.setSelectMax(1);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.shangpin_button) {
            if (name.getText().length() <= 0) {
                Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (id == null && selectList.isEmpty()) {
                Toast.makeText(this, "请选择商品图片", Toast.LENGTH_SHORT).show();
                return;
            }
            upload();
        }
    }

    private void upload() {
        MultipartRequest request = new MultipartRequest("http://admin.agrishop.example/upload_goods",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            Toast.makeText(TyShangpinActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            if (json.getInt("code") == 200) {
                                setResult(2);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TyShangpinActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
        MultipartEntity entity = request.getMultiPartEntity();
        entity.addStringPart("users_id", AppContext.getInstance().getLoginUid());
        entity.addStringPart("id", id == null ? "" : id);
        entity.addStringPart("good_name", name.getText() + "");
        entity.addStringPart("treat", treat.getText() + "");
        entity.addStringPart("description", jieshao.getText() + "");
        for (int i = 0; i < selectList.size(); i++) {
            entity.addFilePart("pic", new File(selectList.get(i).getCompressPath()), "imag" + i);
        }
        VolleyRequestUtil.AddMultipartRequest(request, "upload_goods");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList.clear();
            selectList.addAll(PictureSelector.obtainMultipleResult(data));
            adapter.notifyDataSetChanged();
        }
    }
}
