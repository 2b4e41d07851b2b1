/*
 * Collects an agent application (description, shop name, shop address, phone, a category picked by
 * radio button and one picture) and posts it as a multipart request along with the login uid and
 * the app-wide coordinates. View setup wires a one-slot image grid to the picture selector. Chosen
 * media come back in onActivityResult and are appended to selectList before the adapter is
 * refreshed. The description draft is written to an app-wide string map when the picker opens and
 * when the activity is destroyed, and it is read back on every resume. A location lookup starts
 * during setup and fills address and city asynchronously, but neither value is sent with the
 * request.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class TyXianDaiLiShenQingActivity extends BaseActivity {
    private TextView number;
    private EditText shuoming;
    private EditText titleText;
    private EditText dianpuaddress;
    private EditText phoneText;
    private String address;
    private String city;
    /**
     * onActivityResult appends picked media here, and this list is passed to the adapter again
     * before each refresh. check() also requires it to be non-empty before submitting.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the picker and the append loop in onActivityResult alike, so at most one picture is
     * held.
     */
    private int maxSelectNum = 1;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private RadioGroup nRg1;
    /**
     * Starts at "1", so the first category code is sent if the user never touches the radio group.
     */
    private String dailitype = "1";

    @Override
    public void initParms(Bundle bundle) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View mContentView) {
        // The lookup starts before the views are bound, so a fix can arrive while the user is
        // still filling in the form.
        myLocation();
        themeId = R.style.picture_default_style;
        number = $(R.id.ty_renzheng_number);
        back = $(R.id.fabu_back);
        tijiao = $(R.id.ty_fatie_button);
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView  = $(R.id.imgsFirst);
        // The grid has four columns, but with maxSelectNum at 1 it holds a single picture slot.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectList directly, so taps are ignored while nothing has
                // been picked.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    // Types 1, 2 and 3 open the matching external preview; any other value leaves
                    // the tap without effect.
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyXianDaiLiShenQingActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyXianDaiLiShenQingActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyXianDaiLiShenQingActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        nRg1=(RadioGroup)findViewById(R.id.rg_1);
        nRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton=(RadioButton)group.findViewById(checkedId);
                // The checked button's label text is compared, mapping the four labels to codes
                // "1" to "4". A label that matches none of them leaves the previous code in place.
                if(radioButton.getText().toString().equals("农膜")){
                    dailitype="1";
                }else if(radioButton.getText().toString().equals("种苗")){
                    dailitype="2";
                }
                else if(radioButton.getText().toString().equals("农资")){
                    dailitype="3";
                }else if(radioButton.getText().toString().equals("其他")){
                    dailitype="4";
                }
            }
        });

        shuoming= (EditText) findViewById(R.id.shenqingshuoming);
        titleText=(EditText) findViewById(R.id.titleText);
        dianpuaddress=(EditText) findViewById(R.id.dianpuaddress);
        phoneText=(EditText)findViewById(R.id.phoneText);
    }

    @Override
    public void initData() {
        shuoming.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is rebuilt from the field's full text on each change, e.g. 12
                // characters show "12/500".
                String str = shuoming.getText().toString();
                number.setText(str.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_daili_xian_shenqing;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Only the submit button is routed here, because it is the only view registered with
            // this activity as click listener.
            case R.id.ty_fatie_button:
                fabupi();
                break;
        }
    }

    private void myLocation() {
        BdLocationUtil
                .getInstance()
                .requestLocation2(
                        new BdLocationUtil.MyLocationListener2() {
                            @Override
                            public void myLocation2(String city) {
                                // This callback sets address only, with the country prefix
                                // removed, and leaves city unchanged.
                                address = city.replace("中国", "");
                            }
                            @Override
                            public void myLocation(BDLocation location) {
                                // A null fix sets both fields to a placeholder so they are never
                                // left null after a failed lookup.
                                if (location == null) {
                                    address = "未知";
                                    city = "未知";
                                    return;
                                }
                                // Only network-based fixes update the fields. Other fix types keep
                                // the earlier values, which are null if no fix came first.
                                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                                    address = location.getAddrStr().replace("中国", "");
                                    city = location.getProvince() + location.getCity() + location.getDistrict();
                                }
                            }
                        });
    }
    private boolean check() {
        // Fields are checked in form order and the first empty one shows its toast and stops the
        // check. The picture check after the phone uses else-if, so it runs only once the phone
        // field is filled.
        if(shuoming.getText().length()<=0){
            Toast.makeText(TyXianDaiLiShenQingActivity.this,"请输入说明",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(titleText.getText().length()<=0){
            Toast.makeText(TyXianDaiLiShenQingActivity.this,"请输入店铺名称",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(dianpuaddress.getText().length()<=0){
            Toast.makeText(TyXianDaiLiShenQingActivity.this,"请输入店铺地址",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(phoneText.getText().length()<=0){
            Toast.makeText(TyXianDaiLiShenQingActivity.this,"请输入店铺电话",Toast.LENGTH_SHORT).show();
            return false;
        }else if(selectList.size()<=0){
            Toast.makeText(TyXianDaiLiShenQingActivity.this,"请输入选择图片",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void fabupi()
    {
        if(!check()){
            return;
        }
        // The button is disabled before sending to block repeat taps. Only the error listener
        // enables it again, because success closes the screen.
        tijiao.setEnabled(false);
        final String loginUid = AppContext.getInstance().getLoginUid();
        MultipartRequest multipartRequest = new MultipartRequest(
                "http://admin.agri-service.example/apply_agent",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The fields and the stored draft are cleared before finish(), so the
                        // saveInputString call in onDestroy stores empty text instead of the sent
                        // description.
                        shuoming.setText("");
                        titleText.setText("");
                        dianpuaddress.setText("");
                        phoneText.setText("");
                        AppContext.getInstance().SetStrMap("xiandaili_shenqing","");
                        Toast.makeText(TyXianDaiLiShenQingActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tijiao.setEnabled(true);
                Toast.makeText(TyXianDaiLiShenQingActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
            }
        });
        multipartRequest.addHeader("header-name", "value");
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();
        multipartEntity.addStringPart("uid", loginUid);
        multipartEntity.addStringPart("name",titleText.getText()+"");
        multipartEntity.addStringPart("mobile",phoneText.getText()+"");
        multipartEntity.addStringPart("explain",shuoming.getText()+"");
        multipartEntity.addStringPart("shop_address",dianpuaddress.getText()+"");
        // The category comes from the radio group, while classify is always sent as "1".
        multipartEntity.addStringPart("category",dailitype);
        multipartEntity.addStringPart("classify","1");
        // The coordinates are read from AppContext static fields, not from this screen's
        // myLocation result.
        multipartEntity.addStringPart("lat", AppContext.lat);
        multipartEntity.addStringPart("lon", AppContext.lng);

        // Each picture is sent from its compressed path under one repeated part name. The file
        // names are "imag1" plus the index, e.g. "imag10" for the first picture.
        for (int i = 0; i < selectList.size(); i++)
        {
            File file = new File(selectList.get(i).getCompressPath());
            multipartEntity.addFilePart("pictures[ ]", file, "imag1" + i);
        }
        // The request is queued through VolleyRequestUtil with a fixed tag rather than sent
        // directly.
        VolleyRequestUtil.AddMultipartRequest(multipartRequest,"100018");
    }
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The draft is saved before the picker opens because onResume reloads the description
            // from the map on return. Without this step, the text typed since the last save would
            // be replaced.
            saveInputString();
            // Opens the gallery for images only, with the camera allowed and compression on,
            // capped at maxSelectNum. The selection returns to onActivityResult under
            // CHOOSE_REQUEST.
            PictureSelector.create(TyXianDaiLiShenQingActivity.this)
                    .openGallery(chooseMode)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves selectList and the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // Appending stops once the cap is reached, e.g. with one picture already held
                    // and a cap of 1, nothing from a new pick is added.
                    for (int i = 0; i < result.size() && selectList.size() < maxSelectNum; i++) {
                        selectList.add(result.get(i));
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private Button tijiao;
    private TYActivityTitle back;
    /**
     * Stores the current description under the key that onResume reads and that a successful
     * submit empties.
     */
    private void saveInputString(){
        String input = shuoming.getText() + "";
        AppContext.getInstance().SetStrMap("xiandaili_shenqing",input);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // This runs on every destroy, so the last text in the description field survives until the
        // screen is opened again.
        saveInputString();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Restoring overwrites whatever the field holds with the stored draft, so every path that
        // leaves the screen must save first.
        if(shuoming != null){
            String input = AppContext.getInstance().GetStrMap("xiandaili_shenqing");
            shuoming.setText(input);
        }
    }
}
