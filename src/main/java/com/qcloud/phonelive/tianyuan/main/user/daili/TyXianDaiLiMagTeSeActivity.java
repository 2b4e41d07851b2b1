/*
 * Lets an agent publish a feature post with a title, text, one cover image and up to five extra
 * pictures, sent as one multipart request. The two picker launches use request codes 188 and 189,
 * so onActivityResult can route results to selectList1 (cover) or selectList2 (pictures). Each
 * list is shown by its own grid adapter. fabupi validates title, content and cover in that order,
 * disables the submit button, and uploads cover files under "img[ ]" and extra pictures under
 * "pictures[ ]". Any reply received finishes the screen, while a Volley error re-enables the
 * button. A background location lookup fills address and city.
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

/**
 * 特色发布:标题、内容、封面图片与配图。
 */
public class TyXianDaiLiMagTeSeActivity extends BaseActivity {
    /****上传图片*****/
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * Extra pictures; optional, since fabupi uploads however many are present, including none.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * Cover grid adapter, one column and limited to one item.
     */
    private GridImageAdapter adapter1;
    /**
     * Pictures grid adapter, three columns and limited to five items.
     */
    private GridImageAdapter adapter2;
    /**
     * Both pickers open in image-only mode.
     */
    private  int chooseMode = PictureMimeType.ofImage();
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    /**
     * Preview style set in initView and shared by the previews of both grids.
     */
    private int themeId;
    /*****上传图片*****/
    private TYActivityTitle back;
    private EditText jieshao;
    private EditText title;


    /**
     * Shows the live character count of jieshao as "n/500".
     */
    private TextView number;
    /**
     * Submit button; disabled while an upload is in flight so a second tap cannot send a
     * duplicate.
     */
    private Button tijiao;

    /**
     * Written by the location callbacks; null until one of them runs.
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
        return R.layout.ty_activity_daili_xian_tese;
    }
    @Override
    public void initView(View view) {
        // The location lookup is asynchronous; its callbacks write only address and city.
        myLocation();
        themeId = R.style.picture_default_style;
        jieshao = (EditText) $(R.id.shenqingshuoming);
        title = (EditText) $(R.id.title);
        number = (TextView) $(R.id.ty_renzheng_number);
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
        recyclerView1 = (RecyclerView) $(R.id.imgsFirst);
        // One column, so the cover grid shows a single tile per row.
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager1);
        // onAddPicClickListener1 is a field declared further down; it is already set because field
        // initialisers run before initView.
        adapter1 = new GridImageAdapter(this, onAddPicClickListener1);
        adapter1.setList(selectList1);
        // Cap matches maxSelectNum(1) in onAddPicClickListener1.
        adapter1.setSelectMax(1);
        recyclerView1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards get(position) against an empty cover list.
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    String pictureType = media.getPictureType();
                    // Converts the MIME type to a kind code; codes 1, 2 and 3 open the image
                    // preview, video player or audio player, and any other code does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(TyXianDaiLiMagTeSeActivity.this).themeStyle(themeId).openExternalPreview(position, selectList1);
                            break;
                        case 2:
                            PictureSelector.create(TyXianDaiLiMagTeSeActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(TyXianDaiLiMagTeSeActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        /*****上传图片*****/
        recyclerView2 = (RecyclerView) $(R.id.imgsSecond);
        // Three columns for the extra pictures.
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2);
        adapter2.setList(selectList2);
        // Cap of 5, the same as maxSelectNum(5) in onAddPicClickListener2 and the size check for
        // request 189 in onActivityResult.
        adapter2.setSelectMax(5);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards get(position) and previews from selectList2, not the cover list.
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(TyXianDaiLiMagTeSeActivity.this).themeStyle(themeId).openExternalPreview(position, selectList2);
                            break;
                        case 2:
                            PictureSelector.create(TyXianDaiLiMagTeSeActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(TyXianDaiLiMagTeSeActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }
    @Override
    public void initData() {
        // Relies on jieshao and number bound in initView; each edit recounts the whole text, e.g.
        // "hello" shows "5/500".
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
        // Only the submit button id is handled; other view ids are ignored.
        switch (v.getId()){
            case R.id.ty_fatie_button:
                fabupi();
                break;
        }
    }
    /**
     * Cover picker: one image, compressed, returned under request code 188, which onActivityResult
     * routes to selectList1.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(TyXianDaiLiMagTeSeActivity.this)
                    .openGallery(chooseMode)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);
            //结果回调onActivityResult code
        }
    };
    /**
     * Pictures picker: up to five images under request code 189, routed to selectList2. It differs
     * from the cover picker only in cap and request code.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(TyXianDaiLiMagTeSeActivity.this)
                    .openGallery(chooseMode)
                    .maxSelectNum(5)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(189);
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
     * Checks title, content and cover in that order; the first missing item shows its toast and
     * stops. Extra pictures are not required.
     */
    private void fabupi(){//特色发布
        if(title.getText().length()<=0){
            Toast.makeText(TyXianDaiLiMagTeSeActivity.this,"请输入标题",Toast.LENGTH_SHORT).show();
            return;
        }
        if(jieshao.getText().length()<=0){
            Toast.makeText(TyXianDaiLiMagTeSeActivity.this,"请输入内容",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectList1.size()<=0){
            Toast.makeText(TyXianDaiLiMagTeSeActivity.this,"请选择封面图片",Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request is built. Only the error listener re-enables it, since any
        // response finishes the activity.
        tijiao.setEnabled(false);
        String uid= AppContext.getInstance().getLoginUid();
        MultipartRequest mr = new MultipartRequest("http://admin.agri-shop.example/issue_yield",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Any response body, whatever its content, takes this path: the text is
                        // cleared, a success toast is shown and the activity is finished.
                        jieshao.setText("");
                        Toast.makeText(TyXianDaiLiMagTeSeActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors restore the button so the user can retry.
                tijiao.setEnabled(true);
                Toast.makeText(TyXianDaiLiMagTeSeActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
            }
        });
        mr.addHeader("header-name", "value");
        MultipartEntity entity = mr.getMultiPartEntity();
        // Fields are sent as text parts, each Editable turned into a String by concatenation with
        // "".
        entity.addStringPart("uid",uid);
        entity.addStringPart("title",title.getText()+"");
        entity.addStringPart("content",jieshao.getText()+"");
        // Cover files go under "img[ ]", using the compressed path produced because the picker was
        // opened with compress(true).
        for (int i = 0; i < selectList1.size(); i++) {
            entity.addFilePart("img[ ]", new File(selectList1.get(i).getCompressPath()), "imag1"+i);
        }
        // Extra pictures go under "pictures[ ]"; when selectList2 is empty no such part is added.
        for (int i = 0; i < selectList2.size(); i++) {
            entity.addFilePart("pictures[ ]", new File(selectList2.get(i).getCompressPath()), "imag1"+i);
        }
        // Hands the built request to VolleyRequestUtil; the reply reaches the listeners above.
        VolleyRequestUtil.AddMultipartRequest(mr,"100000");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, or any result other than RESULT_OK, leave both selections unchanged.
        if (resultCode == RESULT_OK) {
            // This local list shadows the fields, hence this.selectList1 and this.selectList2 for
            // the stored selections.
            List<LocalMedia> selectList = new ArrayList<>();
            switch (requestCode) {
                // Result from the cover picker opened by onAddPicClickListener1.
                case 188:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        if (this.selectList1.size() <= 1) {
                            this.selectList1.add(selectList.get(i));
                        }
                    }
                    // Re-sets the cover list and redraws its grid.
                    adapter1.setList(this.selectList1);
                    adapter1.notifyDataSetChanged();
                    break;
                // Result from the pictures picker opened by onAddPicClickListener2.
                case 189:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        // Adds picks only while below five: holding 3 and picking 4 adds the first
                        // 2 and drops the rest, leaving 5.
                        if (this.selectList2.size() < 5) {
                            this.selectList2.add(selectList.get(i));
                        }
                    }
                    // Re-sets the pictures list and redraws its grid.
                    adapter2.setList(this.selectList2);
                    adapter2.notifyDataSetChanged();
                    break;
            }
        }
    }
}
