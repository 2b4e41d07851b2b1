/*
 * Publishes a supply/demand or second-hand post. The post carries free text, a demand field, a
 * price, up to nine images and a category code held in strcat, which two radio groups rewrite.
 * fabupi checks the field that the category requires, then sends everything as a multipart
 * request. Any delivered reply counts as success and closes the screen. The intro text is kept as
 * a draft under the AppContext key "liaotian": it is saved before opening the picker and on
 * destroy, restored on every resume, and cleared on success. A location lookup started from
 * initView fills address and city asynchronously.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class TyGongXuErShouActivity extends BaseActivity {
    /**
     * jieshao is the intro text and drives the character counter. gongxutext is required for
     * categories 159 and 162, and gongxutext2 (price) is required for 160.
     */
    private EditText jieshao,gongxutext,gongxutext2;
    private TextView number;//已输入字数
    private Button tijiao;
    private NiceSpinner  time;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the merge in onActivityResult. The picker also allows nine per trip, but only the merge
     * accounts for images already held.
     */
    private int maxSelectNum = 9;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    private RadioGroup nRg1,nRg2;
    /**
     * Category code sent as "cat". It starts at 159 to match the initially visible type_1 panel.
     * It becomes 160 for the second rg_1 option and 162 for the non-"提供" rg_2 option.
     */
    private String strcat = "159";
    private String msg_type;
    private TYActivityTitle back;
    private String address,city;


    @Override
    public int bindLayout() {
        return R.layout.ty_activity_gongxuershou_fabu;
    }

    @Override
    public void initParms(Bundle parms) {
        //设置app全平台屏幕是否旋转
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        // getExtras() is dereferenced directly, so the launching Intent must carry extras or this
        // throws.
        msg_type = getIntent().getExtras().getString("msg_type");

        // Starts the asynchronous lookup. Its callbacks only write address and city, so the order
        // relative to view binding does not matter.
        myLocation();

        themeId = R.style.picture_default_style;
        jieshao=(EditText)$(R.id.nongzi_jianjie);
        gongxutext = (EditText)$(R.id.gongxutext);
        gongxutext2= (EditText)$(R.id.gongxutext2);
        time=(NiceSpinner)$(R.id.ty_tiwen_time);
        number=(TextView)$(R.id.ty_renzheng_number);
        recyclerView=(RecyclerView)$(R.id.recycler);
        back=(TYActivityTitle)$(R.id.fabu_back);
        tijiao=(Button)$(R.id.ty_fatie_button);
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyGongXuErShouActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyGongXuErShouActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyGongXuErShouActivity.this).externalPictureAudio(media.getPath());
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

        // INVISIBLE keeps the hidden panel's layout space. This starting state matches strcat's
        // default of 159.
        findViewById(R.id.type_1).setVisibility(View.VISIBLE);
        findViewById(R.id.type_2).setVisibility(View.INVISIBLE);
        nRg1 = (RadioGroup) findViewById(R.id.rg_1);
        nRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // The branch is chosen by comparing the button's label text, so a label change in
                // the layout changes the behaviour. Checking rb_21 fires nRg2's listener, which
                // sets strcat again from that button's label.
                if (rb.getText().toString().equals("发布供需")) {
                    findViewById(R.id.type_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.type_2).setVisibility(View.INVISIBLE);
                    strcat = "159";
                    RadioButton rbt = (RadioButton) findViewById(R.id.rb_21);
                    rbt.setChecked(true);
                } else {
                    findViewById(R.id.type_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.type_2).setVisibility(View.VISIBLE);
                    strcat = "160";
                }
            }
        });

        nRg2 = (RadioGroup) findViewById(R.id.rg_2);
        nRg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // Only "提供" maps to 159. Every other rg_2 button maps to 162.
                if (rb.getText().toString().equals("提供")) {
                    strcat = "159";
                } else {
                    strcat = "162";
                }
            }
        });
    }

    @Override
    public void initData() {
        time.setTextColor(Color.BLACK);
        // Options come from TyZhenduanActivity's static titleFB array, and the first one is
        // preselected.
        List<String> dataset = Arrays.asList(TyZhenduanActivity.titleFB);
        time.attachDataSource(dataset);
        time.setSelectedIndex(0);
        time.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts the whole field on every change. For example, 12 characters typed shows
                // "12/1000".
                String strall = "" + jieshao.getText();
                count = strall.length();
                number.setText(count+"/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.ty_fatie_button) {
            fabupi();
        }
    }

    private void myLocation() {
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation(BDLocation location) {
                // A null fix sets both fields to "未知". A fix that is not a network location leaves
                // both as they were, which is null until some callback sets them.
                if (location == null) {
                    address="未知";
                    city="未知";
                }else{
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        address = location.getAddrStr().replace("中国", "");
                        city =location.getProvince()+location.getCity()+location.getDistrict();
                    }
                }
            }

            @Override
            public void myLocation2(String str) {
                // This callback only updates address; city keeps its earlier value.
                address=str.replace("中国", "");
            }
        });
    }

    private void fabupi() {
        // Validation depends on the category. 160 needs a price, while 159 and 162 need
        // gongxutext. The images and jieshao are optional for every category.
        if(strcat.compareTo("160")==0){
            if(gongxutext2.getText().length()<=0){
                Toast.makeText(TyGongXuErShouActivity.this,"请输入价格",Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            if(gongxutext.getText().length()<=0){
                Toast.makeText(TyGongXuErShouActivity.this,"请输入供需信息",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        tijiao.setEnabled(false);
        String loginUid=AppContext.getInstance().getLoginUid();
        MultipartRequest multipartRequest = new MultipartRequest
                ("http://admin.app.example/create_other", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response2) {
                        // The reply body is not inspected. Clearing jieshao before finish()
                        // matters, because onDestroy then calls saveInputString with empty text
                        // and the cleared draft stays cleared.
                        jieshao.setText("");
                        AppContext.getInstance().SetStrMap("liaotian", "");
                        gongxutext.setText("");
                        Toast.makeText(TyGongXuErShouActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only network errors re-enable the button, because the success handler
                        // always finishes the activity.
                        tijiao.setEnabled(true);
                        Toast.makeText(TyGongXuErShouActivity.this,"发布失败",Toast.LENGTH_SHORT).show();
                    }
                });
        multipartRequest.addHeader("header-name", "value");
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();
        multipartEntity.addStringPart("userid", loginUid);
        multipartEntity.addStringPart("cat",strcat);
        multipartEntity.addStringPart("content",jieshao.getText()+"");
        multipartEntity.addStringPart("demand",gongxutext.getText()+"");
        multipartEntity.addStringPart("price",gongxutext2.getText()+"");
        for (int i = 0; i < selectList.size(); i++) {
            // Each image is sent from its compressed path, so this relies on compress(true) in the
            // picker. File names run imag10, imag11, and so on.
            multipartEntity.addFilePart("image[ ]", new File(selectList.get(i).getCompressPath()), "imag1" + i);
        }

        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100025");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Appends until nine are held. For example, with 7 held and 4 picked, only the
                    // first 2 are added and the rest are dropped.
                    List<LocalMedia> selectList = new ArrayList<>();
                    selectList = PictureSelector.obtainMultipleResult(data);

                    for (int i = 0; i < selectList.size(); i++) {
                        if (this.selectList.size() < maxSelectNum) {
                            this.selectList.add(selectList.get(i));
                        }
                    }
                    adapter.setList(this.selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Saves the draft before the picker takes over, so onResume can restore it when the
            // user returns.
            saveInputString();
            PictureSelector.create(TyGongXuErShouActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 不压缩的最小图片大小
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * Only non-empty text is written, so an emptied field leaves any earlier stored draft in
     * place.
     */
    private void saveInputString() {
        String strall = "" + jieshao.getText();
        if (strall.length() >0) {
            AppContext.getInstance().SetStrMap("liaotian", strall);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Saving at destroy keeps an unsent draft for the next visit. After a successful post,
        // jieshao is already empty, so nothing is written.
        saveInputString();
    }

    /**
     * Runs after every return, including from the picker. It overwrites jieshao with the stored
     * draft, which fires the TextWatcher and so refreshes the counter. The null check covers a
     * resume that happens before the view is bound.
     */
    public void onResume() {
        super.onResume();
        if (null!=jieshao){
            jieshao.setText(AppContext.getInstance().GetStrMap("liaotian"));
        }

    }

}
