/*
 * Posting screen that collects a description with a live count shown against 500, a category from
 * a spinner, at most one image from the gallery picker, and the device location. It sends them all
 * as one multipart upload. initView starts the location request and sets up the image grid;
 * initData fills the spinner and the counter. Unsent text is kept in an app-wide string map under
 * "liaotian". It is saved when the gallery opens and on destroy, put back into the field on every
 * resume, and cleared after a successful post. The submit button stays disabled while a post is in
 * flight and is re-enabled only on failure. Success broadcasts an intent and closes the screen.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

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
import android.widget.RadioGroup;
import android.widget.Spinner;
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

public class TyShengDaiLiMagActivity extends BaseActivity {
    private EditText jieshao;
    private RecyclerView recyclerView;
    private TextView  number;
    private Button tijiao;
    private TYActivityTitle back;
    private GridImageAdapter adapter;
    /**
     * Picker theme used both for choosing images and for previewing them.
     */
    private int themeId; //正常
    private NiceSpinner catSpinner;
    /**
     * The same list object is given to the adapter, so adding to it and notifying redraws the
     * grid.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the picker and the merge in onActivityResult; with 1, only one image can ever be
     * held.
     */
    private int maxSelectNum = 1;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Category id sent with the post. It starts as "44" and is replaced from xiabiaoFB when a
     * spinner item is picked.
     */
    private String cat = "44";
    private Spinner spinProvince = null;

    /**
     * Set to "0" in initView and sent unchanged as the msg_type part.
     */
    private String msg_type;

    /**
     * address and city are filled later by the location callbacks; they stay null until one of
     * them fires.
     */
    private String address;
    private String city;
    private RadioGroup nRg1;
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle = intent.getExtras();
        msg_type = "0";
        // Started first so the location has time to arrive before the user submits.
        myLocation();
        themeId = R.style.picture_default_style;
        jieshao = (EditText) $(R.id.nongzi_jianjie);
        catSpinner = (NiceSpinner) $(R.id.ty_tiwen_time);
        number=(TextView) $(R.id.ty_renzheng_number);
        back = (TYActivityTitle) $(R.id.fabu_back);
        tijiao = (Button) $(R.id.ty_fatie_button);
        // The activity itself is the listener; widgetClick matches this button's id to start the
        // post.
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TyShengDaiLiMagActivity.this.finish();
            }
        });
        recyclerView = (RecyclerView) $(R.id.imgsFirst);
        // Four columns, matching imageSpanCount(4) in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Ignores clicks while nothing is selected; position indexes selectList directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The cases below treat 1 as image, 2 as video and 3 as audio; other values do
                    // nothing.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyShengDaiLiMagActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyShengDaiLiMagActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyShengDaiLiMagActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });


    }


    @Override
    public void initData() {
        catSpinner.setTextColor(Color.BLACK);

        // Labels come from titleFB and ids from xiabiaoFB at the same index, so both arrays must
        // keep the same length and order.
        final List<String> dataset = Arrays.asList(TyZhenduanActivity.titleFB);
        catSpinner.attachDataSource(dataset);
        // Index 0 is shown, but cat keeps "44" until the user actually picks an item.
        catSpinner.setSelectedIndex(0);
        catSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                cat = TyZhenduanActivity.xiabiaoFB[position];
            }
        });
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recounts the whole field on each change, so 12 characters shows "12/500". The
                // text is not cut at 500 here.
                String input = jieshao.getText().toString();
                number.setText(input.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation2(String str) {

                // Text address from the location service, with "中国" removed.
                address = str.replace("中国", "");
            }

            @Override
            public void myLocation(final BDLocation location) {
                // A null location sets both fields to "未知" (unknown).
                if (location == null) {
                    address = "未知";
                    city = "未知";
                } else {
                    // Only a network fix updates the fields; other location types leave earlier
                    // values, which may still be null.
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        address = location.getAddrStr().replace("中国", "");
                        city = location.getProvince() + location.getCity() + location.getDistrict();
                    }
                }
            }
        });
    }


    //发布
    private void fabupi() {
        // Disabled until a reply comes back, so repeated taps send only one post.
        tijiao.setEnabled(false);
        String userId = AppContext.getInstance().getLoginUid();
        MultipartRequest mVolleyMultipartRequest = new MultipartRequest("http://admin.service.example/create_article",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing the field first means onDestroy finds empty text and does not
                        // store a draft again.
                        jieshao.setText("");
                        AppContext.getInstance().SetStrMap("liaotian", "");
                        Toast.makeText(TyShengDaiLiMagActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        // Tells any receiver registered for this action that a post was made.
                        Intent intent = new Intent("com.abc.zhenduan");
                        sendBroadcast(intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Re-enabled so the user can retry after a failure.
                        tijiao.setEnabled(true);
                        Toast.makeText(TyShengDaiLiMagActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                });

        //添加的消息头
        mVolleyMultipartRequest.addHeader("header-name", "value");

        MultipartEntity mMultipartEntity = mVolleyMultipartRequest.getMultiPartEntity();
        mMultipartEntity.addStringPart("userid", userId);   //用户ID
        mMultipartEntity.addStringPart("type", "2");
        mMultipartEntity.addStringPart("cat", cat);
        mMultipartEntity.addStringPart("content", jieshao.getText() + "");  //发布的内容
        mMultipartEntity.addStringPart("times", "");        //定时发布的时间
        mMultipartEntity.addStringPart("address", address);
        mMultipartEntity.addStringPart("area", city);
        // Each image is sent from its compressed path, which relies on compress(true) in the
        // picker. The file name is "imag1" plus the index, so the first is "imag10".
        for (int i = 0; i < selectList.size(); i++) {
            mMultipartEntity.addFilePart("image[ ]", new File(selectList.get(i).getCompressPath()), "imag1" + i);
        }
        mMultipartEntity.addStringPart("msg_type", msg_type);
        // Hands the built request to VolleyRequestUtil to send; the listeners above receive the
        // outcome.
        VolleyRequestUtil.AddMultipartRequest(mVolleyMultipartRequest, "100012");
    }


    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Stores the draft first, because onResume runs on return from the gallery and
            // overwrites the field with the stored value.
            saveInputString();
            // 进入相册
            PictureSelector.create(TyShengDaiLiMagActivity.this)
                    .openGallery(chooseMode)//全部.PictureConfig.ALL();图片.ofImage();视频.ofVideo();音频.ofAudio()
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> tempSelectList = new ArrayList<>();
                    tempSelectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < tempSelectList.size(); i++) {
                        // Appends only while under maxSelectNum; with a limit of 1 and one image
                        // already held, new picks are dropped.
                        if (selectList.size() < maxSelectNum) {
                            selectList.add(tempSelectList.get(i));
                        }
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 保存输入的文本
     */
    private void saveInputString() {
        /** 保存未发送的文本 */
        String input = jieshao.getText() + "";
        // Empty text is not stored, so an earlier draft stays in the map.
        if (input.length() > 0) {
            AppContext.getInstance().SetStrMap("liaotian", input);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps unsent text for the next time this screen opens.
        saveInputString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否恢复数据
        if (jieshao != null) {
            // Runs on every resume, including the first one after initView, replacing whatever the
            // field holds.
            String mString = AppContext.getInstance().GetStrMap("liaotian");
            jieshao.setText(mString);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_daili_sheng_mag;
    }


    @Override
    public void doBusiness(Context mContext) {

    }

}
