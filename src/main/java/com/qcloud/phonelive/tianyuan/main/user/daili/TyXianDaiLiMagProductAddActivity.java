/*
 * Lets an agent publish one product: it collects one picked image, a name, price, description and
 * treatment target, then posts them as a single multipart request. The picker result comes back
 * through onActivityResult into selectList. The grid adapter displays that same list, and fabupi
 * reads it when the submit button is pressed. fabupi checks the fields in a fixed order and
 * disables the submit button while the request is in flight. Any failure re-enables the button,
 * while a reply whose JSON code is 200 closes the screen. A location lookup started from initView
 * fills address and city in the background.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.BdLocationUtil;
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
 * 产品发布(代理商)
 */

public class TyXianDaiLiMagProductAddActivity extends BaseActivity {
    /****上传图片*****/
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Grid adapter built in initView over selectList; its add-picture callback is
     * onAddPicClickListener and item clicks open a preview.
     */
    private GridImageAdapter adapter;
    /**
     * One cap used in three places: the adapter's limit, the picker's maxSelectNum and the merge
     * check in onActivityResult, so with 1 a product carries at most one image.
     */
    private int maxSelectNum = 1;
    /**
     * The picker opens in image-only mode, so picks are pictures even though the item click
     * handler also branches for video and audio kinds.
     */
    private  int chooseMode = PictureMimeType.ofImage();
    private RecyclerView recyclerView;
    /**
     * Preview style resource, assigned in initView before any preview can be opened.
     */
    private int themeId;
    /*****上传图片*****/
    private TYActivityTitle back;
    private EditText jieshao;
    private EditText name;
    private EditText price;

    /**
     * Shows the live character count of jieshao as "n/500".
     */
    private TextView number;
    /**
     * Submit button; it is disabled while an upload is pending so a second tap cannot send a
     * duplicate request.
     */
    private Button tijiao;

    private EditText duixiang;



    /**
     * Written asynchronously by the location callbacks; stays null until one of them runs.
     */
    private String address;

    /**
     * Province, city and district joined without separators, or "未知" when the location result is
     * null.
     */
    private String city;

    @Override
    public void initParms(Bundle parms) {
        //设置屏幕旋转
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_daili_xian_productadd;
    }
    @Override
    public void initView(View view) {
        // The location lookup is asynchronous; its callbacks only write address and city and touch
        // no views.
        myLocation();
        themeId = R.style.picture_default_style;
        jieshao = (EditText) $(R.id.shenqingshuoming);
        name = (EditText) $(R.id.productname);
        price = (EditText) $(R.id.productprice);
        number = (TextView) $(R.id.ty_renzheng_number);
        duixiang = (EditText) $(R.id.product_duixiang);
        back = (TYActivityTitle) $(R.id.fabu_back);
        tijiao = (Button) $(R.id.ty_fatie_button);
        // Clicks on the submit button reach widgetClick through this activity as listener.
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*****上传图片*****/
        recyclerView = (RecyclerView) $(R.id.imgsFirst);
        // Four columns in a vertical grid for the picked images.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The add-picture callback is the field declared further down; it is already set here
        // because field initialisers run before initView is called.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // Passes the same selectList that onActivityResult appends to and fabupi uploads.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards get(position) against an empty selection.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Converts the picked file's MIME type to a kind code; the switch opens the
                    // image preview, video player or audio player for codes 1, 2 and 3 and ignores
                    // any other code.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(TyXianDaiLiMagProductAddActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            PictureSelector.create(TyXianDaiLiMagProductAddActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(TyXianDaiLiMagProductAddActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Relies on jieshao and number having been bound in initView. Each edit recomputes the
        // count from the whole text, e.g. typing "abc" shows "3/500".
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String content = jieshao.getText().toString();
                number.setText(content.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        // Only the submit button id is handled; any other view id is ignored.
        switch (v.getId()){
            case R.id.ty_fatie_button:
                fabupi();
                break;
        }
    }
    /**
     * Opens the gallery with a camera option for up to maxSelectNum images, compressed. The chosen
     * media come back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(TyXianDaiLiMagProductAddActivity.this)
                    .openGallery(chooseMode)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
            //结果回调onActivityResult code
        }
    };
    /**
     * 定位
     */
    private void myLocation(){
        // The listener has two callbacks: myLocation2 receives a ready address string, myLocation
        // receives the raw fix.
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2(){
            @Override
            public void myLocation2(String location) {
                // Strips the country name from the address text.
                address = location.replace("中国","");
            }
            @Override
            public void myLocation(BDLocation mLocation) {
                // A null fix records "未知" in both fields and stops.
                if (mLocation == null){
                    address = "未知";
                    city = "未知";
                    return;
                }
                // Only network-based fixes update the fields; other location types leave earlier
                // values untouched.
                if (mLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    address = mLocation.getAddrStr().replace("中国","");
                    city = mLocation.getProvince()+mLocation.getCity() + mLocation.getDistrict();
                }
            }
        });
    }
    /**
     * Checks run in order: image, name, price, description, target. The first empty one shows its
     * toast and returns, so the user sees one message at a time and nothing is sent.
     */
    private void fabupi(){//产品发布
        if(selectList.size()<=0){
            Toast.makeText(TyXianDaiLiMagProductAddActivity.this,"请选择图片",Toast.LENGTH_SHORT).show();
            return;
        }
        if(name.getText().length()<=0){
            Toast.makeText(TyXianDaiLiMagProductAddActivity.this,"请输入产品名称",Toast.LENGTH_SHORT).show();
            return;
        }
        if(price.getText().length()<=0){
            Toast.makeText(TyXianDaiLiMagProductAddActivity.this,"请输入产品价格",Toast.LENGTH_SHORT).show();
            return;
        }
        if(jieshao.getText().length()<=0){
            Toast.makeText(TyXianDaiLiMagProductAddActivity.this,"请输入产品介绍",Toast.LENGTH_SHORT).show();
            return;
        }
        if(duixiang.getText().length()<=0){
            Toast.makeText(TyXianDaiLiMagProductAddActivity.this,"请输入防治对象",Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request is built. Each failure path below re-enables it, while
        // success finishes the activity instead.
        tijiao.setEnabled(false);
        String uid= AppContext.getInstance().getLoginUid();
        MultipartRequest mr = new MultipartRequest("http://admin.agri-shop.example/addagent_goods",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // Success needs a parsable JSON body whose "code" is 200. A different
                            // code or a JSONException both fall through to the failure handling
                            // after the try block.
                            if (new JSONObject(s).getInt("code") == 200) {
                                jieshao.setText("");
                                name.setText("");
                                price.setText("");
                                Toast.makeText(TyXianDaiLiMagProductAddActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for non-200 codes and unparsable bodies; restoring the button
                        // lets the user retry.
                        tijiao.setEnabled(true);
                        Toast.makeText(TyXianDaiLiMagProductAddActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or server errors reported by Volley end the same way as a rejected
                // reply.
                tijiao.setEnabled(true);
                Toast.makeText(TyXianDaiLiMagProductAddActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
            }
        });
        mr.addHeader("header-name", "value");
        // Fields are sent as text parts, each Editable turned into a String by concatenation with
        // "".
        MultipartEntity entity = mr.getMultiPartEntity();
        entity.addStringPart("uid",uid);
        entity.addStringPart("name",name.getText()+"");
        entity.addStringPart("price",price.getText()+"");
        entity.addStringPart("explain",jieshao.getText()+"");
        entity.addStringPart("treat",duixiang.getText()+"");
        // Every picked image goes under the same "img[ ]" part name. The file is the compressed
        // copy, which relies on the picker having been opened with compress(true).
        for (int i = 0; i < selectList.size(); i++) {
            entity.addFilePart("img[ ]", new File(selectList.get(i).getCompressPath()), "imag1"+i);
        }
        // Hands the built request to VolleyRequestUtil; the reply reaches the listeners above.
        VolleyRequestUtil.AddMultipartRequest(mr,"100017");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, or any result other than RESULT_OK, leave the current selection
        // unchanged.
        if (resultCode == RESULT_OK) {
            // This local list shadows the field, hence this.selectList below for the stored
            // selection.
            List<LocalMedia> selectList = new ArrayList<>();
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        // Appends picks only while under the cap. With maxSelectNum 1 and one
                        // image already held, a new pick adds nothing and the earlier image stays.
                        if (this.selectList.size() < maxSelectNum) {
                            this.selectList.add(selectList.get(i));
                        }
                    }
                    // Re-sets the list and redraws so the grid shows the merged selection.
                    adapter.setList(this.selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
