/*
 * Shows and edits a county agent's store info, which is an intro text and one store photo.
 * initData posts the uid to fetch the current intro and photo path, fills the text box, and loads
 * the existing photo into a separate ImageView. The grid adapter opens the gallery to pick a new
 * photo, and onActivityResult appends the picks to the shared list. Submitting needs at least one
 * picked photo and uploads the uid, the intro and each compressed photo as multipart; only a JSON
 * reply with code 200 counts as success. Three of the four buttons start other activities; the
 * third only shows a toast.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.TCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TyXianDaiLiMagActivity extends BaseActivity{
    private EditText jieshao;
    /**
     * Displays the photo already stored on the server. New picks appear in the recycler grid
     * instead.
     */
    private ImageView imgsExist;

    private TextView number;
    private TYActivityTitle back;
    private Button   tijiao;

    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the picker's selection and the adapter's slots at one image.
     */
    private int maxSelectNum = 1;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;

    private String address;
    private String city;


    /**
     * 点击添加图片跳转
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Saves the draft under its key before the gallery opens; saveInputString skips empty
            // text.
            saveInputString();
            PictureSelector.create(TyXianDaiLiMagActivity.this)
                    .openGallery(chooseMode)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)//单选或多选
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
    public void initParms(Bundle parms) {
       setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_daili_xian_mag;
    }

    @Override
    public void initView(View view) {
        // Runs asynchronously and only fills the address and city fields.
        myLocation();
        themeId =  R.style.picture_default_style ;

        jieshao=$(R.id.shenqingshuoming);
        imgsExist= $(R.id.imgsExist);


        number =$(R.id.ty_renzheng_number);

        back=$(R.id.fabu_back);

        tijiao = $(R.id.ty_fatie_button);
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        back.setReturnListener(new View.OnClickListener() {
            public void onClick(View view) {
                ( TyXianDaiLiMagActivity.this).finish();
            }
        });

        recyclerView =  (RecyclerView) $(R.id.imgsFirst);
        // A one-column grid, so picked images stack vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 1, FullyGridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same selectList object that onActivityResult appends to and passes
        // back after each pick.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the lookup so the tap position is only read when the list has items.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The preview depends on the type code. Images open the gallery preview over
                    // the whole list, starting at the tapped position; video and audio play from
                    // the file's path.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片 可自定长按保存路径
                            PictureSelector.create(TyXianDaiLiMagActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyXianDaiLiMagActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyXianDaiLiMagActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });



        // Each of these buttons starts its screen without extras; this activity stays on the back
        // stack.
        $(R.id.btn1).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TyXianDaiLiMagActivity.this,TyXianDaiLiMagProductActivity.class);
                startActivity(intent);

            }
        });


        $(R.id.btn2).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TyXianDaiLiMagActivity.this,TyXianDaiLiMagHuoDongActivity.class);
                startActivity(intent);
            }
        });

        // Shows only a notice and opens no screen.
        $(R.id.btn3).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                 showToast("仅支持后台上传");
            }
        });

        $(R.id.btn4).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TyXianDaiLiMagActivity.this,TyXianDaiLiMagPingXuanActivity.class);
                 startActivity(intent);
            }
        });


    }

    @Override
    public void initData() {
        jieshao.addTextChangedListener(new TextWatcher() {
            // Recounts the full text on every change. For example, 120 characters shows "120/500".
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = jieshao.getText().toString();
                int len = input.length();
                number.setText( len+"/500");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after the watcher is attached, so filling the box from the server also updates the
        // counter.
        InitWithData();
    }

    @Override
    public void widgetClick(View v) {

       switch (v.getId()){
           // Only the submit button's id is dispatched, to fabupi.
           case R.id.ty_fatie_button:
               fabupi();
               break;
       }

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void myLocation(){

        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation2(String address) {

                // Removes every occurrence of that fixed string from the address.
                TyXianDaiLiMagActivity.this.address=address.replace("中国","");

            }

            @Override
            public void myLocation(BDLocation location) {
                // A null result stores the same placeholder in both fields.
                if(location==null){
                    TyXianDaiLiMagActivity.this.address="未知";
                    TyXianDaiLiMagActivity.this.city ="未知";
                    return;
                }
                int errorCode;
                // Network fixes are mapped to 161, and other types keep their own code. The fields
                // change only when the resulting code is 161.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    errorCode=161;
                }else {
                    errorCode= location.getLocType();
                }
                if (errorCode==161){
                    TyXianDaiLiMagActivity.this.address=location.getAddrStr().replace("中国","");
                    TyXianDaiLiMagActivity.this.city =location.getProvince()+location.getCity()+location.getDistrict();
                }
            }
        });

    }

    /**
     * 上传门店信息   门店图片
     */
    private void fabupi() {
        // A photo is required, but the intro may be empty because the text is not checked.
        if (selectList.size()<=0){
            Toast.makeText(this, "请选择店铺图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Prevents duplicate submissions. Both failure paths below turn it back on.
        tijiao.setEnabled(false);
        final String uid= AppContext.getInstance().getLoginUid();
        /**
         * uid	是	int	用户ID
         * intro	否	string	说明
         * photo[]	否	file	图片
         * **/
        MultipartRequest multipartRequest = new MultipartRequest(
                "http://admin.shop-demo.example/edit_storeinfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A code of 200 finishes the screen. Any other code, or a reply that
                            // is not valid JSON, falls through to the failure toast and re-enables
                            // the button.
                            if (new JSONObject(response).getInt("code") == 200) {
                                Toast.makeText(TyXianDaiLiMagActivity.this,
                                        "发布成功",Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(TyXianDaiLiMagActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                        tijiao.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                 // A network or HTTP error is handled the same way as a non-200 reply.
                 Toast.makeText(TyXianDaiLiMagActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                 tijiao.setEnabled(true);
            }
        });
        multipartRequest.addHeader("header-name", "value");
        MultipartEntity entity = multipartRequest.getMultiPartEntity();

        entity.addStringPart("uid", uid);
        // Sent as typed, possibly empty.
        entity.addStringPart("intro", jieshao.getText().toString());
        //添加图片
        for (int i=0;i<selectList.size();i++){
            // Uses the compressed copy's path, which relies on compress(true) in the picker call.
            File file = new File(selectList.get(i).getCompressPath());//根据path得到file文件
            //添加文件
            entity.addFilePart("photo[ ]", file, "imag1"+i);
        }

        // Queued through the shared utility under its own tag.
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100014");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results leave the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectListNew = new ArrayList<>();
                    selectListNew = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectListNew.size(); i++) {
                        if (selectList.size() > maxSelectNum) {
                            break;
                        } else {
                            selectList.add(selectListNew.get(i));
                        }
                    }
                    // The same list is handed back, and the grid is redrawn to show the new pick.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * 保存输入的内容
     */
    private void saveInputString(){
        // Empty text is never saved, so an empty box cannot overwrite an earlier draft.
        String contents ="" + jieshao.getText();
        if (contents.length() > 0) {
            AppContext.getInstance().SetStrMap("xiandaili_mag", contents);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Loads the current store info for the logged-in uid. The result only fills views, and
     * selectList is not touched.
     */
    private void InitWithData(){
        String uid = AppContext.getInstance().getLoginUid();

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);

        VolleyRequestUtil.RequestPost(this, "http://admin.shop-demo.example/myagent_store", "myagent_store", params,
                new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        /**
                         * {code:200,
                         *                         "data":{
                         *                         "intro":"xxxx",
                         *                         "photo":"1.jpg",
                         *                         }}
                         * **/
                        try {
                            JSONObject obj = new JSONObject(result);

                            int code = obj.getInt("code");
                            // A non-200 code is ignored silently and leaves the views as they are.
                            if (code == 200) {

                                // optJSONObject returns null when "data" is missing or not an
                                // object, and the null check skips filling the views.
                                JSONObject data = obj.optJSONObject("data");
                                if (data != null) {
                                // optString gives an empty string for a missing key, which clears
                                // the box.
                                String intro =  data.optString("intro");
                                jieshao.setText(intro);

                                String photo =  data.optString("photo");

                                // An empty photo value skips loading. Otherwise the relative path
                                // is appended to the server base address and loaded into
                                // imgsExist.
                                if (photo.length()>0){
                                    TCUtils.showPicWithUrl(TyXianDaiLiMagActivity.this, imgsExist,"http://admin.shop-demo.example/"+photo, R.mipmap.erro);
                                }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Fetch errors are ignored, so the screen stays empty and editable.
                    @Override
                    public void onMyError(VolleyError error) {


                    }
                });




    }

}
