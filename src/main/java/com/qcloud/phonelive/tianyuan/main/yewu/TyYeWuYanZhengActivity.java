/*
 * Lets the user pick one image, shows it in a four-column grid, and uploads it with the login uid
 * as a multipart request. The add tile opens the picture selector, onActivityResult merges the
 * returned pick into selectList, and the adapter is refreshed from that same list. Tapping a tile
 * previews it, and the submit button calls fabupi. A JSON reply whose code is 200 closes the
 * screen. Any other reply, a parse failure or a network error re-enables the button so the user
 * can retry.
 */
package com.qcloud.phonelive.tianyuan.main.yewu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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

public class TyYeWuYanZhengActivity extends BaseActivity {

    private Button tijiao;
    private TYActivityTitle back;
    /**
     * Picked media, shared by the grid adapter, the preview call and the upload loop; only
     * onActivityResult adds to it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    private int themeId;
    /**
     * Caps both the picker and the merge in onActivityResult, so while one image is held, any
     * further pick is dropped.
     */
    private int maxSelectNum = 1;
    private int chooseMode = PictureMimeType.ofImage();

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_yewu_yanzheng;
    }

    @Override
    public void initParms(Bundle parms) {
        //设置app全平台屏幕是否旋转
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        Intent intent2 = getIntent();
        Bundle bundle2 = new Bundle();
        bundle2 = intent2.getExtras();
        themeId = R.style.picture_default_style;
        recyclerView = (RecyclerView) $(R.id.recycler);
        back = (TYActivityTitle) $(R.id.fabu_back);
        tijiao = (Button) $(R.id.ty_fatie_button);
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        // Four columns match imageSpanCount(4) in the picker, so the grid and the gallery look
        // alike.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectList. Only type 1 (image) opens a preview, and a tap
                // on another media type does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyYeWuYanZhengActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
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
    }

    @Override
    public void initData() {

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

    private void fabupi() {

                    // The upload needs at least one file part, so an empty selection stops here
                    // before the button is disabled.
                    if (selectList.isEmpty()) {
                        Toast.makeText(TyYeWuYanZhengActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Disabling prevents a second request while one is in flight. Both failure
                    // paths below turn it back on; success finishes the activity instead.
                    tijiao.setEnabled(false);

                    MultipartRequest multipartRequest = new MultipartRequest
                            ("http://admin.app.example/art_business_upload", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // Success needs a reply that parses as JSON with an
                                        // integer "code" of 200. A missing key or bad JSON throws
                                        // JSONException, which falls through to the failure toast,
                                        // as does any other code.
                                        if (new JSONObject(response).getInt("code") == 200) {
                                            Toast.makeText(TyYeWuYanZhengActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    tijiao.setEnabled(true);
                                    Toast.makeText(TyYeWuYanZhengActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    tijiao.setEnabled(true);
                                    Toast.makeText(TyYeWuYanZhengActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                    multipartRequest.addHeader("header-name", "value");
                    MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();
                    multipartEntity.addStringPart("uid", AppContext.getInstance().getLoginUid());
                    for (int i = 0; i < selectList.size(); i++) {
                        // Uses the compressed path, which relies on compress(true) in the picker
                        // config. Part file names are "imag1" followed by the index, so the single
                        // image is sent as imag10.
                        multipartEntity.addFilePart("img[]", new File(selectList.get(i).getCompressPath()), "imag1" + i);
                    }

                    VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100024");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, which leaves the current
        // selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // This local list shadows the field. The loop appends picks to the field until
                    // maxSelectNum is reached. For example, with an empty field and a cap of 1,
                    // only the first returned item is kept.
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

    /**
     * A field initializer runs when the object is constructed, before initView, so the adapter
     * built there receives a non-null listener.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // Single-selection mode together with maxSelectNum keeps the gallery to one image. The
            // result comes back through onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(TyYeWuYanZhengActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(2*1024)// 不压缩的最小图片大小
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };


}
