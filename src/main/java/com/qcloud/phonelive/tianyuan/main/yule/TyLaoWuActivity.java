/*
 * Collects a labour posting, either hiring or job seeking, and uploads it as a multipart form. The
 * form holds a name, a specialty, a phone number, a description and up to nine images. initView
 * wires the image grid, its preview handler and the hiring/job-seeking radio group, and starts a
 * location request that fills address and city in the background. Images are picked through
 * PictureSelector, and the result arrives in onActivityResult, which appends it to selectList, the
 * same list the grid adapter shows. The description is saved to an app-wide string map under the
 * key liaotian and restored from it on resume, and a successful upload clears both.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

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

/**
 * 发布劳务信息页面：招工和求职
 */
public class TyLaoWuActivity extends BaseActivity {
    private TextView number;
    private EditText jieshao;
    private TYActivityTitle back;
    private Button tijiao;
    private EditText name, adept, phone;
    private RadioGroup nRg1;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Shared with the grid adapter and sent as file parts on submit, so the order here is both the
     * display order and the upload order.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the selector's pick count and also the total kept in selectList across repeated picks.
     */
    private int maxSelectNum = 9;
    private int themeId;
    /**
     * Restricts the gallery opened by the add tile to images.
     */
    private int chooseMode = PictureMimeType.ofImage();

    private String msg_type;
    /**
     * Sent as the cat form field on every submit; nothing in this class changes it.
     */
    private String strcat = "161";
    /**
     * Filled asynchronously by the location callback started from initView.
     */
    private String address;
    private String city;
    /**
     * Sent as the category field: 1 when rb_1 is checked (hiring), 2 for any other checked button
     * (job seeking); stays 1 until the radio group reports a change.
     */
    private String laowuType = "1";//招工 求职

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_laowu_fabu;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        Intent in = getIntent();
        Bundle b = new Bundle();
        // getExtras() is dereferenced directly, so the starting intent must carry a bundle;
        // showLaoWu in the section page supplies one.
        msg_type = in.getExtras().getString("msg_type");
        // Started early so that address and city may already be set by the time the user submits;
        // the result comes back later through a callback.
        myLocation();
        themeId = R.style.picture_default_style;
        jieshao = (EditText) $(R.id.nongzi_jianjie);
        name = (EditText) $(R.id.username);
        adept = (EditText) $(R.id.shanchanglingyu);
        phone = (EditText) $(R.id.lianxifangshi);

        number = (TextView) $(R.id.ty_renzheng_number);
        recyclerView = (RecyclerView) $(R.id.recycler);
        back = (TYActivityTitle) $(R.id.fabu_back);
        tijiao = (Button) $(R.id.ty_fatie_button);
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);

        // Four images per row, matching the selector's imageSpanCount of 4.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Ignores taps while nothing is picked; position indexes selectList directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The mapped type picks the previewer: 1 for image, 2 for video, 3 for audio,
                    // per the cases below; any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyLaoWuActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyLaoWuActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyLaoWuActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nRg1 = (RadioGroup) findViewById(R.id.rg_1);

        nRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    //招工
                    laowuType = "1";
                } else {
                    //求职
                    laowuType = "2";
                }
            }
        });
    }

    @Override
    public void initData() {
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the full length on each change instead of using count; a 12-character
                // description shows 12/1000.
                String jiesh = jieshao.getText().toString();
                int size = jiesh.length();
                number.setText(size + "/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ty_fatie_button:
                fabupi();
                break;
        }
    }

    private void myLocation() {
        BdLocationUtil.getInstance()
                .requestLocation2(new BdLocationUtil.MyLocationListener2() {
                    @Override
                    public void myLocation(BDLocation bdLocation) {
                        // A null location sets both fields to 未知; a non-null result that is not a
                        // network fix leaves them as they were, which is null if never set.
                        if (bdLocation == null) {
                            address = "未知";
                            city = "未知";
                        } else {
                            if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                                // Strips the country name from the address; city joins province,
                                // city and district with no separator.
                                address = bdLocation.getAddrStr().replace("中国", "");
                                city = bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict();
                            }
                        }


                    }

                    @Override
                    public void myLocation2(String address) {
                        // This callback delivers only an address string, and it overwrites
                        // whatever the other callback stored.
                        TyLaoWuActivity.this.address = address.replace("中国", "");
                    }
                });
    }

    private void fabupi() {
        // Fields are checked in the order name, specialty, phone, description, and the first empty
        // one stops the submit with a toast; images are optional, and with none selected no file
        // parts are sent.
        if (name.getText().length() <= 0) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (adept.getText().length() <= 0) {
            Toast.makeText(this, "请输入擅长领域", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.getText().length() <= 0) {
            Toast.makeText(this, "请输入电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (jieshao.getText().length() <= 0) {
            Toast.makeText(this, "请输入简介", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before sending to block duplicate submits; only the error listener re-enables
        // it, because success finishes the activity.
        tijiao.setEnabled(false);
        String url = "https://admin.farmapp.example/create_other";
        String loginUid = AppContext.getInstance().getLoginUid();
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Clearing the field first means the saveInputString call in onDestroy finds it
                // empty and does not write the draft back after the map entry is reset.
                jieshao.setText("");
                AppContext.getInstance().SetStrMap("liaotian", "");
                Toast.makeText(TyLaoWuActivity.this, "发布成功", Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tijiao.setEnabled(true);
                Toast.makeText(TyLaoWuActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
        multipartRequest.addHeader("header-name", "value");
        //填写表单
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();
        multipartEntity.addStringPart("userid", loginUid);
        multipartEntity.addStringPart("cat", strcat);
        // Appending an empty string turns each Editable into a String; all values are read at send
        // time, not when typed.
        multipartEntity.addStringPart("content", jieshao.getText() + "");
        multipartEntity.addStringPart("name", name.getText() + "");
        multipartEntity.addStringPart("adept", adept.getText() + "");
        multipartEntity.addStringPart("mobile", phone.getText() + "");
        multipartEntity.addStringPart("category", laowuType);

        //添加图片
        for (int i = 0; i < selectList.size(); i++) {
            // Uses the compressed path, which depends on compress(true) in the selector call; part
            // names are imag1 plus the index, e.g. imag10, imag11 for two images.
            multipartEntity.addFilePart("image[ ]", new File(selectList.get(i).getCompressPath()), "imag1" + i);
        }
        // Queues the request; one of the two listeners above runs when it completes.
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100026");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> newPhotoList = new ArrayList<LocalMedia>();
                    // 图片选择
                    newPhotoList = PictureSelector.obtainMultipleResult(data);
                    // Appends only while room remains: with 7 images kept and 4 returned, the
                    // first 2 are added to reach 9 and the rest are dropped.
                    for (int i = 0; i < newPhotoList.size() && selectList.size() < maxSelectNum; i++) {
                        selectList.add(newPhotoList.get(i));
                    }
                    // Re-sets the same list instance and notifies so the grid redraws with the new
                    // items.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Saves the draft before leaving for the gallery so onResume can put it back on
            // return.
            saveInputString();
            PictureSelector.create(TyLaoWuActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .synOrAsy(true)// 同步or异步压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };

    /**
     * Empty text is never written, so an existing saved draft is kept rather than erased.
     */
    private void saveInputString() {
        String liao = jieshao.getText() + "";
        if (liao.length() > 0) {
            AppContext.getInstance().SetStrMap("liaotian", liao);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveInputString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the field with the saved draft on every resume, including the first, so a draft
        // from an earlier visit reappears.
        if (jieshao != null) {
            jieshao.setText(AppContext.getInstance().GetStrMap("liaotian"));
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
