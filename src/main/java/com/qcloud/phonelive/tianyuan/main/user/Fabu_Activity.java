/*
 * Collects a shop-upgrade application and posts it to a server as one multipart request. The form
 * has text fields, a location picked on a map screen, and five image slots. Each slot pairs a
 * RecyclerView, a GridImageAdapter, a LocalMedia list and an add-picture listener that opens the
 * gallery with its own request code; onActivityResult uses that code to refill the matching list
 * and adapter. The map screen runs under request code 1 and fills lat, lng and the area field.
 * widgetClick checks the fields in a fixed order before fabupi builds the upload. The submit
 * button stays disabled and hidden until the server replies or the request fails.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.BdMapActivity;
import com.qcloud.phonelive.tianyuan.common.FullyGridLayoutManager;
import com.qcloud.phonelive.tianyuan.common.GridImageAdapter;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.siberiadante.toastutils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fabu_Activity extends BaseActivity {
    /**
     * Text inputs read by widgetClick for checks and by fabupi as form parts; nongzi_jieshao also
     * drives the character counter in doBusiness.
     */
    private EditText nongzi_fanwei,nongzi_place,nongzi_jieshao,nongzi_phone,nongzi_zhenshi,nongzi_name;
    private Button mapselect;
    private TextView number;
    private TYActivityTitle back;
    private Button fabu;
    private Dialog dialog;
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fabu;
    }

    /**
     * Binds views and wires each of the five image slots to its list, adapter and gallery
     * listener. themeId is set first because the preview and gallery calls read it when the user
     * taps.
     */
    @Override
    public void initView(View view) {
        themeId = R.style.picture_default_style;
        nongzi_phone=(EditText) $(R.id.nongzi_phone);
        nongzi_zhenshi=(EditText) $(R.id.nongzi_zhenshi);
        nongzi_name=(EditText) $(R.id.nongzi_name);
        nongzi_fanwei=(EditText) $(R.id.nongzi_fanwei);
        nongzi_place=(EditText) $(R.id.nongzi_place);
        nongzi_jieshao=(EditText) $(R.id.nongzi_jianjie);
        number=(TextView) $(R.id.ty_renzheng_number);
        fabu=(Button) $(R.id.nongzi_button);
        mapselect=(Button) $(R.id.nongzi_button_map);
        recyclerView = (RecyclerView) $(R.id.recycler);
        recyclerView1 = (RecyclerView) $(R.id.recycler1);
        recyclerView_1 = (RecyclerView) $(R.id.recycler_1);
        recyclerView_2 = (RecyclerView) $(R.id.recycler_2);
        recyclerView_3 = (RecyclerView) $(R.id.recycler_3);
        back=(TYActivityTitle) $(R.id.fabu_back);
        // Both buttons register this activity as their click listener; widgetClick switches on
        // their ids.
        fabu.setOnClickListener(this);
        mapselect.setOnClickListener(this);
        // Asks for external-storage write permission before any picking happens; the result is
        // handled asynchronously in quanxian.
        quanxian();
        // Four columns for the shop-photo and licence grids, and one column for each of the three
        // single-image ID slots.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(Fabu_Activity.this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(Fabu_Activity.this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(Fabu_Activity.this, 1, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(Fabu_Activity.this, 1, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(Fabu_Activity.this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView1.setLayoutManager(manager1);
        recyclerView_1.setLayoutManager(manager2);
        recyclerView_2.setLayoutManager(manager3);
        recyclerView_3.setLayoutManager(manager4);
        adapter = new GridImageAdapter(Fabu_Activity.this, onAddPicClickListener);
        adapter1 = new GridImageAdapter(Fabu_Activity.this, onAddPicClickListener1);
        adapter_1 = new GridImageAdapter(Fabu_Activity.this, onAddPicClickListener_1);
        adapter_2 = new GridImageAdapter(Fabu_Activity.this, onAddPicClickListener_2);
        adapter_3 = new GridImageAdapter(Fabu_Activity.this, onAddPicClickListener_3);
        // Every adapter gets the same cap, maxSelectNum (1), so each grid shows at most one image
        // before offering its add tile.
        adapter_1.setSelectMax(maxSelectNum);
        adapter_2.setSelectMax(maxSelectNum);
        adapter_3.setSelectMax(maxSelectNum);
        adapter1.setSelectMax(maxSelectNum);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        recyclerView1.setAdapter(adapter1);
        recyclerView_1.setAdapter(adapter_1);
        recyclerView_2.setAdapter(adapter_2);
        recyclerView_3.setAdapter(adapter_3);


        // Each adapter is handed the list instance that onActivityResult later clears and refills
        // for that slot.
        adapter.setList(selectList);
        adapter1.setList(selectList1);
        adapter_1.setList(selectList_1);
        adapter_2.setList(selectList_2);
        adapter_3.setList(selectList_3);
        // Tapping a thumbnail previews it by media type: 1 opens the image viewer over the whole
        // list, 2 plays a video and 3 plays audio from the item's path. The size check skips the
        // preview when the list is empty.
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
                            PictureSelector.create(Fabu_Activity.this).themeStyle(themeId).openExternalPreview(position, selectList);

                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Fabu_Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Fabu_Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

        });
        // Same preview routing as the first grid, reading from the business-licence list.
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Fabu_Activity.this).themeStyle(themeId).openExternalPreview(position, selectList1);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Fabu_Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Fabu_Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // Preview routing for the first ID slot; with one column and a cap of 1, position is
        // always 0 here.
        adapter_1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList_1.size() > 0) {
                    LocalMedia media = selectList_1.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Fabu_Activity.this).themeStyle(themeId).openExternalPreview(position, selectList_1);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Fabu_Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Fabu_Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // Preview routing for the second ID slot.
        adapter_2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList_2.size() > 0) {
                    LocalMedia media = selectList_2.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Fabu_Activity.this).themeStyle(themeId).openExternalPreview(position, selectList_2);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Fabu_Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Fabu_Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // Preview routing for the third ID slot.
        adapter_3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList_3.size() > 0) {
                    LocalMedia media = selectList_3.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Fabu_Activity.this).themeStyle(themeId).openExternalPreview(position, selectList_3);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Fabu_Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Fabu_Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });




    }
    /**
     * Subscribes to the permission result. When granted, it clears the picture library's cache
     * directory so that earlier compressed files are not reused. When refused, it shows a toast
     * and leaves the screen usable. Errors and completion are ignored.
     */
    private void quanxian() {
        new RxPermissions(Fabu_Activity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(Fabu_Activity.this);
                        } else {
                            Toast.makeText(Fabu_Activity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 多图选择
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Business-licence images, filled from request code 1000 and uploaded as business_license
     * parts.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * First ID image, filled from request code 2001 and uploaded as member_positive. fabupi reads
     * index 0, so it must hold one item before submitting.
     */
    private List<LocalMedia> selectList_1 = new ArrayList<>();
    /**
     * Second ID image, filled from request code 2002 and uploaded as member_reverse.
     */
    private List<LocalMedia> selectList_2 = new ArrayList<>();
    /**
     * Third ID image, filled from request code 2003 and uploaded as member_positive_hand.
     */
    private List<LocalMedia> selectList_3 = new ArrayList<>();
    private RecyclerView recyclerView,recyclerView1,recyclerView_1,recyclerView_2,recyclerView_3;
    private GridImageAdapter adapter,adapter1,adapter_1,adapter_2,adapter_3;
    /**
     * Picture-library theme; assigned in initView and read by every gallery and preview call.
     */
    private int themeId;
    /**
     * Shared selection cap for all five gallery launches and adapters.
     */
    private int maxSelectNum = 1;
    /**
     * Limits the gallery to images, so previews normally follow the image branch.
     */
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Opens the gallery for shop photos under request code 188. It passes the current selectList
     * so the gallery shows it as pre-selected and returns the full set. compress(true) is what
     * fills getCompressPath, which fabupi uploads.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(Fabu_Activity.this).openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 ture or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .selectionMedia(selectList)// 传入已选图片
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(188);
        }
    };
    /**
     * Same gallery setup for licence images, returning under request code 1000 with selectList1
     * pre-selected.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(Fabu_Activity.this).openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 ture or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .selectionMedia(selectList1)// 传入已选图片
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(1000);
        }
    };
    /**
     * Gallery for the first ID slot under request code 2001. No current selection is passed, so
     * each pick starts fresh and onActivityResult replaces the slot's single item.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener_1 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(Fabu_Activity.this).openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 ture or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(2001);
        }
    };
    /**
     * Gallery for the second ID slot under request code 2002, otherwise the same as the first ID
     * slot.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener_2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(Fabu_Activity.this).openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 ture or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(2002);
        }
    };
    /**
     * Gallery for the third ID slot under request code 2003.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener_3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(Fabu_Activity.this).openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 ture or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(2003);
        }
    };
    /**
     * Coordinates from the map screen; they stay empty until a map result arrives, and widgetClick
     * refuses to submit while either one is empty.
     */
    private String lat="";
    private String lng="";

    /**
     * Lets the title bar's return control close the screen; nothing is saved.
     */
    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Keeps the counter in step with the description length. For example, 37 characters show
     * "37/200". The counter only displays the length and does not limit input.
     */
    @Override
    public void doBusiness(Context mContext) {
        nongzi_jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String jieshao=nongzi_jieshao.getText().toString();
                number.setText(jieshao.length()+"/200");
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The submit branch checks fields in order and stops at the first failure with a toast. A
     * request goes out only after every check passes. The map branch opens the picker screen.
     */
    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.nongzi_button:
                if (TextUtils.isEmpty(nongzi_name.getText()+"")) {
                    ToastUtil.showSingletonShort("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(nongzi_fanwei.getText()+"")) {
                    ToastUtil.showSingletonShort("经营范围不能为空");
                    return;
                }
                // All three ID slots must hold an image, because fabupi reads element 0 of each
                // list without checking.
                if (selectList_1.size()==0 ||selectList_2.size()==0||selectList_3.size()==0) {
                    ToastUtil.showSingletonShort("证件照不能为空");
                    return;
                }
                if (TextUtils.isEmpty(nongzi_place.getText()+"")) {
                    ToastUtil.showSingletonShort("店铺地区不能为空");
                    return;
                }
                // Requires a map pick; typing an area by hand does not set lat or lng.
                if (lat.length()<=0 || lng.length()<=0){
                    ToastUtil.showSingletonShort("为了准确起见，请先地图定位");
                    return;
                }
                if (TextUtils.isEmpty(nongzi_place.getText()+"")) {
                    ToastUtil.showSingletonShort("店铺地区不能为空");
                    return;
                }
                if (TextUtils.isEmpty(nongzi_jieshao.getText()+"")) {
                    ToastUtil.showSingletonShort("介绍不能为空");
                    return;
                }
                // Shop photos are required. Licence images are not checked here, and fabupi's
                // licence loop simply adds no parts when that list is empty.
                if (selectList.size()==0) {
                    ToastUtil.showSingletonShort("店铺照片不能为空");
                    return;
                }
                fabupi();
                break;
            case R.id.nongzi_button_map:
                // Request code 1 is the map case in onActivityResult, which reads the address, lat
                // and lng extras.
                startActivityForResult(new Intent(Fabu_Activity.this, BdMapActivity.class), 1);
                break;
        }

    }
    /**
     * Sends the application. The button is disabled and hidden first so it cannot be tapped again
     * while the request is in flight. A code of 200 shows the server message and closes the
     * screen. Any other code, a JSON parse failure or a network error shows a toast and restores
     * the button, so the user can retry with the form unchanged.
     */
    private void fabupi(){
        fabu.setEnabled(false);
        fabu.setVisibility(View.GONE);
        // The logged-in user id is sent as the userid part.
        String uid= AppContext.getInstance().getLoginUid();

        // 设置监听
        MultipartRequest multipartRequest = new MultipartRequest("https://admin.shop.example/upgrade_shop",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonObject) {
                        try {
                            // The reply must be JSON with an int "code" and a string "message". A
                            // missing key or a body that is not JSON throws JSONException and
                            // takes the generic failure path.
                            JSONObject jsonObject1=new JSONObject(jsonObject);
                            int errcode=jsonObject1.getInt("code");
                            String errmessage=jsonObject1.getString("message");
                            if(errcode==200){
                                Toast.makeText(Fabu_Activity.this,"等待审核"+errmessage,Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(Fabu_Activity.this,"失败 : "+errmessage,Toast.LENGTH_SHORT).show();
                                fabu.setEnabled(true);
                                fabu.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Fabu_Activity.this, "申请失败", Toast.LENGTH_SHORT).show();
                            fabu.setEnabled(true);
                            fabu.setVisibility(View.VISIBLE);
                        }
                    }
                } , new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError e) {
                Toast.makeText(Fabu_Activity.this, "申请失败", Toast.LENGTH_SHORT).show();
                fabu.setEnabled(true);
                fabu.setVisibility(View.VISIBLE);

            }
        });
        multipartRequest.addHeader("header-name", "value");
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();

        // Text parts are taken as typed. getText()+"" turns the Editable into a String, and lat
        // and lng come from the map result.
        multipartEntity.addStringPart("userid", uid);
        multipartEntity.addStringPart("shop_name", nongzi_name.getText()+"");
        multipartEntity.addStringPart("business", nongzi_fanwei.getText()+"");
        multipartEntity.addStringPart("shop_area", nongzi_place.getText()+"");
        multipartEntity.addStringPart("lat", lat);
        multipartEntity.addStringPart("lng", lng);
        multipartEntity.addStringPart("shop_description", nongzi_jieshao.getText()+"");
        multipartEntity.addStringPart("shop_phone", nongzi_phone.getText()+"");
        multipartEntity.addStringPart("member_name", nongzi_zhenshi.getText()+"");
        //多图
        for (int i = 0; i < selectList.size(); i++) {
            // Uploads the compressed copy made by the gallery's compress(true) option. The third
            // argument adds the loop index to a prefix, so the first shop photo is sent as
            // "imag10" and the second as "imag11".
            File file = new File(selectList.get(i).getCompressPath());
            multipartEntity.addFilePart("shop_pic", file, "imag1"+i);
        }
        // Licence images use the same loop with the "imag2" prefix, for example "imag20" for the
        // first one.
        for (int i = 0; i < selectList1.size(); i++) {
            File file1 = new File(selectList1.get(i).getCompressPath());
            multipartEntity.addFilePart("business_license", file1, "imag2"+i);
        }
        //单图
        File file2 = new File(selectList_1.get(0).getCompressPath());
        // Each ID slot holds exactly one item after its result case, so index 0 is its only image.
        // widgetClick has already confirmed that none of the three lists is empty.
        multipartEntity.addFilePart("member_positive", file2, "imag3");
        File file3= new File(selectList_2.get(0).getCompressPath());
        multipartEntity.addFilePart("member_reverse", file3, "imag4");
        File file4 = new File(selectList_3.get(0).getCompressPath());
        multipartEntity.addFilePart("member_positive_hand", file4, "imag5");

        // 开始请求
        VolleyRequestUtil.AddMultipartRequest(multipartRequest,"100010");
    }
    /**
     * Only RESULT_OK results are handled, so a cancelled gallery or map screen leaves all lists
     * and coordinates as they were. The request code decides which slot or field is updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> result = new ArrayList<>();
            int num=maxSelectNum;
            switch (requestCode) {
                case 1:
                    // 地图定位结果回调
                    String address = data.getStringExtra("address");
                    // The map screen returns address, lat and lng extras. The address is written
                    // into the area field so the user sees the picked place.
                    lat=data.getStringExtra("lat");
                    lng=data.getStringExtra("lng");
                    nongzi_place.setText(address);
                    break;
                case 188:
                    // 图片选择结果回调
                    result = PictureSelector.obtainMultipleResult(data);
                    // Clears the list before copying, so a new pick replaces the shop-photo
                    // selection rather than adding to it. The gallery was given the current
                    // selection, so its result already includes any images kept from before.
                    selectList.clear();
                    for(int i=0;i<result.size()&&selectList.size()<=num;i++){
                        selectList.add(result.get(i));
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 1000:
                    // 图片选择结果回调
                    result = PictureSelector.obtainMultipleResult(data);
                    // Same replace-then-copy step for licence images, followed by a refresh of
                    // their adapter.
                    selectList1.clear();
                    for(int i=0;i<result.size()&&selectList1.size()<=num;i++){
                        selectList1.add(result.get(i));
                    }
                    adapter1.setList(selectList1);
                    adapter1.notifyDataSetChanged();
                    break;
                case 2001:
                    // 图片选择结果回调
                    result = PictureSelector.obtainMultipleResult(data);
                    selectList_1.clear();
                    // Keeps only the first returned item, so each ID slot holds exactly one image
                    // after a successful pick.
                    selectList_1.add(result.get(0));
                    adapter_1.setList(selectList_1);
                    adapter_1.notifyDataSetChanged();
                    break;
                case 2002:
                    // 图片选择结果回调
                    result = PictureSelector.obtainMultipleResult(data);
                    selectList_2.clear();
                    // Second ID slot: replaced with the first returned image, then its grid is
                    // refreshed.
                    selectList_2.add(result.get(0));
                    adapter_2.setList(selectList_2);
                    adapter_2.notifyDataSetChanged();
                    break;
                case 2003:
                    // 图片选择结果回调
                    result = PictureSelector.obtainMultipleResult(data);
                    selectList_3.clear();
                    // Third ID slot: replaced with the first returned image, then its grid is
                    // refreshed.
                    selectList_3.add(result.get(0));
                    adapter_3.setList(selectList_3);
                    adapter_3.notifyDataSetChanged();
                    break;
            }

        }
    }

    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }
}
