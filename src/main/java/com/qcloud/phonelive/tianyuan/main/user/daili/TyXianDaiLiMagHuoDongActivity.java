/*
 * Lets the user edit three banner slots, each holding one picture and a text description, and
 * upload them together as one multipart request. initView binds the views, starts an asynchronous
 * location lookup, and builds three single-column picture grids, each backed by its own selection
 * list. initData attaches live character counters and then calls list(), which fetches the banners
 * already stored for the logged-in user into three preview images and their description fields.
 * Each grid's add button opens the gallery with its own request code (188, 189 or 190), and
 * onActivityResult uses that code to put the pick into the matching list. The submit button leads
 * to fabupi, which validates the three lists against the three descriptions and sends the
 * compressed image files plus all three texts.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.BdLocationUtil;
import com.qcloud.phonelive.tianyuan.common.FullyGridLayoutManager;
import com.qcloud.phonelive.tianyuan.common.GridImageAdapter;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.siberiadante.toastutils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Index 1, 2 and 3 in the field names always refers to the same slot across images, texts,
 * counters, grids, adapters, lists and request codes. initView must run before initData, because
 * initData uses the text fields that initView looks up.
 */
public class TyXianDaiLiMagHuoDongActivity extends BaseActivity {
    private TYActivityTitle back;
    /**
     * These images show the banners already on the server as loaded by list(). They are separate
     * from the recycler grids, which hold only newly picked local files.
     */
    private ImageView curimgs1,curimgs2,curimgs3;
    /**
     * Descriptions for the three slots, sent as intro1, intro2 and intro3. A slot that has a
     * picked picture must have non-empty text before fabupi sends anything.
     */
    private EditText jieshao1,jieshao2,jieshao3;
    private Button tijiao;
    /**
     * Counter labels showing the current length of the matching description over 500.
     */
    private TextView number1,number2,number3;
    private RecyclerView recyclerView1;
    private GridImageAdapter adapter1;
    private RecyclerView recyclerView2;
    private GridImageAdapter adapter2;
    private RecyclerView recyclerView3;
    private GridImageAdapter adapter3;
    /**
     * Set in initView and passed to the picture selector when an image is previewed.
     */
    private int themeId;
    /**
     * Each list is filled only in onActivityResult. The matching grid's item click reads it for
     * preview, and fabupi reads it for the upload.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    /**
     * 每组最多可选图片数
     */
    private int maxSelectNum = 1;

    /**
     * Limits the gallery to images, so previews normally take the image branch.
     */
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Holds the last response parsed by list().
     */
    private DaiLiLunBoBean bean;
    Gson gson = new Gson();

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_daili_xian_huodong;
    }

    @Override
    public void initView(View view) {
        // The lookup is asynchronous, so address and city stay null until a callback fires.
        myLocation();
        themeId = R.style.picture_default_style;
        jieshao1 = $(R.id.shuoming1);
        jieshao2 = $(R.id.shuoming2);
        jieshao3 = $(R.id.shuoming3);
        number1 = $(R.id.ty_renzheng_number);
        number2 = $(R.id.ty_renzheng_number2);
        number3 = $(R.id.ty_renzheng_number3);
        curimgs1 = $(R.id.curimgs1);
        curimgs2 = $(R.id.curimgs2);
        curimgs3 = $(R.id.curimgs3);
        back = $(R.id.fabu_back);
        tijiao = $(R.id.ty_fatie_button);
        // The activity itself is registered as the listener. widgetClick matches this button's id
        // and calls fabupi.
        tijiao.setOnClickListener(this);
        // Enabled at start. fabupi disables it while a request is in flight, and both failure
        // paths enable it again.
        tijiao.setEnabled(true);
        //返回
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TyXianDaiLiMagHuoDongActivity.this.finish();
            }
        });
        //选择图片1
        recyclerView1 = $(R.id.imgs1);
        // One column laid out vertically, so picked pictures stack in a single column.
        FullyGridLayoutManager manager0 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager0);
        // The add-picture listener opens the gallery with request code 188. That code is what
        // routes the result into selectList1 in onActivityResult.
        adapter1 = new GridImageAdapter(this, onAddPicClickListener1);
        adapter1.setList(selectList1);
        // With maxSelectNum at 1, this grid never holds more than one picture.
        adapter1.setSelectMax(maxSelectNum);
        recyclerView1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Skips the preview when nothing has been picked. Otherwise position indexes
                // directly into selectList1.
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    String pictureType = media.getPictureType();
                    // The case labels and their comments take 1 as image, 2 as video and 3 as
                    // audio. Any other value falls through and opens nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).themeStyle(themeId).openExternalPreview(position, selectList1);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        //选择图片2
        recyclerView2 = $(R.id.imgs2);
        // Same setup as slot 1, except this slot uses request code 189 and selectList2.
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(maxSelectNum);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).themeStyle(themeId).openExternalPreview(position, selectList2);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        //选择图片3
        recyclerView3 = $(R.id.imgs3);
        // Same setup as slot 1, except this slot uses request code 190 and selectList3.
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView3.setLayoutManager(manager3);
        adapter3 = new GridImageAdapter(this, onAddPicClickListener3);
        adapter3.setList(selectList3);
        adapter3.setSelectMax(maxSelectNum);
        recyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).themeStyle(themeId).openExternalPreview(position, selectList3);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        //说明字数统计
        jieshao1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = jieshao1.getText().toString();
                // For example, typing twelve characters shows "12/500".
                number1.setText(text.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        jieshao2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = jieshao2.getText().toString();
                number2.setText(text.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        jieshao3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = jieshao3.getText().toString();
                number3.setText(text.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs after the watchers are attached, so descriptions that list() fills in from the
        // server also update the counters.
        list();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View view) {
        // Only the submit button is handled here. Clicks on any other id do nothing.
        switch (view.getId()) {
            case R.id.ty_fatie_button:
                fabupi();
                break;
        }
    }
    private String address;
    private String city;
    /**
     * Registers a listener with the shared location helper. Either callback can overwrite address,
     * and only myLocation sets city.
     */
    private void myLocation(){
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation2(String location2) {
                // Strips the country name from the formatted address text.
                address = location2.replace("中国", "");
            }
            @Override
            public void myLocation(BDLocation location) {

                // When there is no location result, both fields get the same placeholder text.
                if (location == null){
                    address = "未知";
                    city = "未知";
                }else {
                    // 只采用网络定位结果
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                        address = location.getAddrStr().replace("中国", "");
                        // Joins province, city and district with no separator.
                        city = location.getProvince()+location.getCity()+location.getDistrict();
                    }
                }
            }
        });




    }
    /**
     * Validates the slots, disables the button, then builds and queues one multipart request that
     * carries the uid, all three descriptions and every picked file.
     */
    private void fabupi(){
       // At least one slot must have a picture. Otherwise the method shows a toast and sends
       // nothing.
       if (selectList1.size() == 0 && selectList2.size() == 0 && selectList3.size() == 0){
           Toast.makeText(TyXianDaiLiMagHuoDongActivity.this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
           return;
       }
       // A slot with a picture needs a description, but a description without a picture is
       // accepted. For example, a picture only in slot 2 and text only in slot 1 fails on the slot
       // 2 clause.
       if ((selectList1.size() > 0 && jieshao1.getText().length() == 0)||
               (selectList2.size() > 0 && jieshao2.getText().length() == 0)||
                   (selectList3.size() > 0 && jieshao3.getText().length() == 0)){
           Toast.makeText(TyXianDaiLiMagHuoDongActivity.this, "请填写对应说明", Toast.LENGTH_SHORT).show();
           return;
       }

       // Disabled before sending so repeated taps cannot queue duplicate uploads. It is only
       // turned back on in the failure paths below, because success finishes the activity.
       tijiao.setEnabled(false);
        String uid = AppContext.getInstance().getLoginUid();
        MultipartRequest multipartRequest = new MultipartRequest("http://admin.example/" +"setagent_banner", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Only a JSON body whose code is 200 counts as success. Any other code, or a
                    // body that fails to parse, falls through to re-enable the button and show the
                    // failure toast.
                    if (new JSONObject(s).getInt("code") == 200) {
                        // Clears the descriptions before the activity closes.
                        jieshao1.setText("");
                        jieshao2.setText("");
                        jieshao3.setText("");
                        Toast.makeText(TyXianDaiLiMagHuoDongActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        TyXianDaiLiMagHuoDongActivity.this.finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tijiao.setEnabled(true);
                Toast.makeText(TyXianDaiLiMagHuoDongActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tijiao.setEnabled(true);
                Toast.makeText(TyXianDaiLiMagHuoDongActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
        multipartRequest.addHeader("header-name", "value");
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();
        // All three intro parts are always sent, so a slot without a picture still sends its text,
        // or an empty string.
        multipartEntity.addStringPart("uid",uid);
        multipartEntity.addStringPart("intro1",jieshao1.getText()+"");
        multipartEntity.addStringPart("intro2",jieshao2.getText()+"");
        multipartEntity.addStringPart("intro3",jieshao3.getText()+"");
        // Uses the compressed path, which exists because every gallery call here sets
        // compress(true). With one picture per slot, each of these loops runs at most once.
        for (int i=0; i<selectList1.size(); i++) {
            multipartEntity.addFilePart("banner1[ ]", new File(selectList1.get(i).getCompressPath()),"imag1"+i);
        }
        for (int i=0; i<selectList2.size(); i++) {
            multipartEntity.addFilePart("banner2[ ]", new File(selectList2.get(i).getCompressPath()),"imag1"+i);
        }
        for (int i=0; i<selectList3.size(); i++) {
            multipartEntity.addFilePart("banner3[ ]", new File(selectList3.get(i).getCompressPath()),"imag1"+i);
        }
        
        // Hands the request to the shared Volley helper together with this tag string.
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100015");

    }
    /**
     * 添加照片(1)
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1= new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery for slot 1. The 188 result code is what onActivityResult matches.
        // Although the mode is MULTIPLE, maxSelectNum 1 limits each pick to a single image, and
        // compression produces the path that fabupi uploads.
        @Override
        public void onAddPicClick() {
            //打开相册
            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this)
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
                    .forResult(188);
        }
    };
    /**
     * 添加照片(2)
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2= new GridImageAdapter.onAddPicClickListener() {
        // Same gallery setup as slot 1, but it returns under request code 189, which fills
        // selectList2.
        @Override
        public void onAddPicClick() {
            //打开相册
            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this)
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
                    .forResult(189);
        }
    };
    /**
     * 添加照片(3)
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3= new GridImageAdapter.onAddPicClickListener() {
        // Same gallery setup as slot 1, but it returns under request code 190, which fills
        // selectList3.
        @Override
        public void onAddPicClick() {
            //打开相册
            PictureSelector.create(TyXianDaiLiMagHuoDongActivity.this)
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
                    .forResult(190);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves all three lists untouched.
        if (resultCode == RESULT_OK) {
            // This empty list is replaced by the selector's result in whichever case matches.
            // Unknown request codes leave it unused.
            List<LocalMedia> selectList = new ArrayList<>();
            switch (requestCode) {
                case 188:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Appends picks only while the slot is below maxSelectNum. For example, if
                    // selectList1 already holds one picture, size 1 is not below 1, so a new pick
                    // is dropped and the old one stays.
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList1.size() < maxSelectNum) {
                            selectList1.add(selectList.get(i));
                        }
                    }
                    // Re-binds the list and redraws the grid so the new pick appears.
                    adapter1.setList(selectList1);
                    adapter1.notifyDataSetChanged();
                    break;
                case 189:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList2.size() < maxSelectNum) {
                            selectList2.add(selectList.get(i));
                        }
                    }
                    adapter2.setList(selectList2);
                    adapter2.notifyDataSetChanged();
                    break;
                case 190:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList3.size() < maxSelectNum) {
                            selectList3.add(selectList.get(i));
                        }
                    }
                    adapter3.setList(selectList3);
                    adapter3.notifyDataSetChanged();
                    break;

            }
        }
    }
    /**
     * Posts the uid and, on a 200 code, fills the preview images and descriptions from the first
     * three returned entries in order.
     */
    private void list() {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        VolleyRequestUtil.RequestPost(TyXianDaiLiMagHuoDongActivity.this, "http://admin.example/" + "getagent_banner","getagent_banner", params, new VolleyListenerInterface(TyXianDaiLiMagHuoDongActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // A response with no data array throws NullPointerException in the loop. The
                    // catch below absorbs it and leaves the views as they were.
                    bean = gson.fromJson(result, DaiLiLunBoBean.class);
                    if (bean.getCode() == 200){
                        // The entry index picks the slot: entry 0 goes to slot 1, and so on.
                        // Entries past the third are ignored, and with fewer entries the remaining
                        // slots keep their empty layout state.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            DaiLiLunBoBean.DataBean dataBean = bean.getData().get(i);
                            if (i == 0){
                                // The returned url is relative and is prefixed with the server
                                // base. The error drawable is shown if the load fails.
                                GlideApp.with(TyXianDaiLiMagHuoDongActivity.this)
                                        .load("http://admin.example/" +dataBean.geturl())
                                        .error(R.mipmap.erro)
                                        .into(curimgs1);
                                // Filling the text triggers the matching counter watcher set up in
                                // initData.
                                jieshao1.setText(dataBean.getintro());
                            }else if (i == 1){
                                GlideApp.with(TyXianDaiLiMagHuoDongActivity.this)
                                        .load("http://admin.example/" +dataBean.geturl())
                                        .error(R.mipmap.erro)
                                        .into(curimgs2);
                                jieshao2.setText(dataBean.getintro());
                            }else if (i == 2){
                                GlideApp.with(TyXianDaiLiMagHuoDongActivity.this)
                                        .load("http://admin.example/" +dataBean.geturl())
                                        .error(R.mipmap.erro)
                                        .into(curimgs3);
                                jieshao3.setText(dataBean.getintro());
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // A request failure only shows a toast. The previews and descriptions stay empty.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
