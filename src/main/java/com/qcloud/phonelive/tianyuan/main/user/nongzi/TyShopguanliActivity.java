/*
 * Edits the logged-in user's shop profile. ziliao() loads the current shop info into the form when
 * the screen opens. The user can pick one photo through PictureSelector (request 188) and a
 * location through BdMapActivity (request 1). fabupi() then posts all fields and the compressed
 * photo as a multipart update_shop request. lat/lng and selectList are shared state: they are
 * filled by the load or by the result callbacks and then read when saving. The save button is
 * disabled while a submit is in flight and after a failed load.
 */
package com.qcloud.phonelive.tianyuan.main.user.nongzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.BdMapActivity;
import com.qcloud.phonelive.tianyuan.common.FullyGridLayoutManager;
import com.qcloud.phonelive.tianyuan.common.GridImageAdapter;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TyShopguanliActivity extends BaseActivity {
    private ImageView dianpu_pic;
    private TextView dianpu_name;
    private EditText jianjie;
    private EditText phone;
    private EditText fanwei;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Caps the picker's selection, the grid's slots and how far onActivityResult fills selectList;
     * with 1, the shop has a single photo.
     */
    private int maxSelectNum = 1;
    private int themeId;
    /**
     * The same list is given to the grid adapter and read by fabupi(), so picks appended in
     * onActivityResult show after a notify and are the files that get uploaded.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private Button save;
    private int chooseMode = PictureMimeType.ofImage();
    private ZiliaoBean bean;
    private Gson gson = new Gson();
    private TYActivityTitle back;
    private EditText nongzi_place;
    /**
     * Coordinates as strings; they come from the loaded shop info or the map result, stay null if
     * neither supplied them, and are sent unchanged in fabupi().
     */
    private String lat;
    private String lng;
    private Button nongzi_button_map;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(final View view) {
        themeId = R.style.picture_default_style;
        recyclerView = $(R.id.dianpu_picture1);
        jianjie = $(R.id.dianpu_jianjie);
        fanwei = $(R.id.dianpu_fanwei);
        phone = $(R.id.dianpu_phone);
        save = $(R.id.dianpu_save);
        // Both buttons register the activity itself as their listener; widgetClick switches on
        // these two ids.
        save.setOnClickListener(this);
        nongzi_button_map = $(R.id.nongzi_button_map);
        nongzi_button_map.setOnClickListener(this);

        nongzi_place = $(R.id.nongzi_place);


        dianpu_pic = $(R.id.dianpu_pic);
        dianpu_name = $(R.id.dianpu_name);
        back = $(R.id.nzd_guanli_title);
        back.setVisibility(View.VISIBLE);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called after every form view is looked up, because the response callback writes straight
        // into them.
        ziliao();
    }
    private void ziliao(){
        // The shop to load is chosen only by the logged-in user's id.
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String,String> map = new HashMap<>();
        map.put("users_id", loginUid);
        VolleyRequestUtil.RequestPost(this,"https://admin.farmshop.example/get_shop_info", "get_shop_info", map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result,ZiliaoBean.class);
                    // Fields are only filled for code 200. Otherwise the form stays empty and
                    // lat/lng stay null. Malformed JSON is logged and disables saving.
                    if (bean.getCode() == 200) {
                        GlideApp.with(TyShopguanliActivity.this).load("https://admin.farmshop.example/"+bean.getData().getShop_pic()).error(R.mipmap.erro).into(dianpu_pic);
                        dianpu_name.setText("店铺名称 : "+bean.getData().getshop_name());
                        jianjie.setText(bean.getData().getShop_description());
                        phone.setText(bean.getData().getShop_phone());
                        fanwei.setText(bean.getData().getBusiness());
                        nongzi_place.setText(bean.getData().getshop_area());
                        lat = bean.getData().getlat();
                        lng = bean.getData().getlng();
                    }
                }catch (JsonSyntaxException ex){
                    ex.printStackTrace();
                    save.setEnabled(false);
                    Toast.makeText(TyShopguanliActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onMyError(VolleyError error) {
                // A network failure disables saving, so a form that never loaded cannot be
                // submitted.
                save.setEnabled(false);
                Toast.makeText(TyShopguanliActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void initData() {

        // A four-column grid showing the selected photos plus an add tile that opens the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, so this guard keeps an empty list from being
                // indexed.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyShopguanliActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);

                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyShopguanliActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyShopguanliActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }
    /**
     * Opened from the grid's add tile; the picked media comes back through onActivityResult under
     * request code 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(TyShopguanliActivity.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    };
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.dianpu_save : fabupi();
            break;

            // Request code 1 matches the case in onActivityResult that reads the address, lat and
            // lng extras.
            case R.id.nongzi_button_map :startActivityForResult(new Intent(TyShopguanliActivity.this,BdMapActivity.class),1);
            break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the location and the selection stay as they were.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The map result replaces both coordinates together with the shown address
                    // text.
                    String address = data.getStringExtra("address");
                    lat = data.getStringExtra("lat");
                    lng = data.getStringExtra("lng");
                    nongzi_place.setText(address);
                    break;
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> emptyList = new ArrayList<>();
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    // The size check runs before each add, so the list stops at maxSelectNum
                    // entries. Earlier picks are kept, and new ones are appended after them.
                    for (int i = 0;i<localMediaList.size() && selectList.size() < maxSelectNum;i++){
                      selectList.add(localMediaList.get(i));
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * 自定义压缩存储地址
     */
    private String getPath() {
        // Builds a directory path under external storage; mkdirs returns true only when it creates
        // the folder now, and the same path is returned either way.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    private void fabupi(){
        // Disabled before sending so a second tap cannot post twice; the failure paths enable it
        // again, and on success the screen closes instead.
        save.setEnabled(false);
        String loginUid = AppContext.getInstance().getLoginUid();

        MultipartRequest multipartRequest = new MultipartRequest("https://admin.farmshop.example/update_shop", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    // Code 200 shows the message and closes the screen; any other code shows it as a
                    // failure and re-enables saving. A missing field throws JSONException, which is
                    // logged and re-enables saving, and the screen stays open.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        Toast.makeText(TyShopguanliActivity.this, "等待审核"+message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(TyShopguanliActivity.this, "失败 : "+message, Toast.LENGTH_SHORT).show();
                        save.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    save.setEnabled(true);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TyShopguanliActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                save.setEnabled(true);
            }
        });
        multipartRequest.addHeader("header-name", "value");
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();
        multipartEntity.addStringPart("users_id",loginUid);//用户ID
        // Concatenating with "" turns each Editable into a String, so an empty field is sent as an
        // empty value.
        multipartEntity.addStringPart("business",fanwei.getText()+"");//业务范围
        multipartEntity.addStringPart("shop_description",jianjie.getText()+"");//店铺简介
        multipartEntity.addStringPart("shop_phone",phone.getText()+"");//店铺电话
        if (selectList.size() != 0){
            for (int i = 0;i<selectList.size();i++){
                // Uses the compressed copy, which exists because the picker was opened with
                // compress(true).
                File file = new File(selectList.get(i).getCompressPath());
                // The name is evaluated left to right: "imag" + 1 gives "imag1", then i is
                // appended as text, so the first file is named "imag10".
                multipartEntity.addFilePart("shop_pic",file,"imag"+1+i);//店铺图片

            }
        }
        // The shop name is always sent as an empty string; the loaded name is only displayed.
        multipartEntity.addStringPart("shop_name","");//店铺名称
        multipartEntity.addStringPart("shop_area",nongzi_place.getText()+"");//店铺所在地区
        // Whatever lat/lng hold at this moment are sent, whether they came from the load or from
        // the map.
        multipartEntity.addStringPart("lat",lat);//经纬度
        multipartEntity.addStringPart("lng",lng);//经纬度

        // The request is queued through the shared helper under this tag.
        VolleyRequestUtil.AddMultipartRequest(multipartRequest,"100021");
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_shopguanli_activity;
    }
}
