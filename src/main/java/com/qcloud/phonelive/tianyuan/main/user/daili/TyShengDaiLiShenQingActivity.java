/*
 * Collects a provincial-agent application (shop name, shop phone, a description and a province
 * chosen from a spinner) and sends it as a multipart POST. initView binds the views and starts an
 * asynchronous location lookup that fills the address and city fields. initData adds a live
 * character counter to the description box. Submitting validates the three text boxes, disables
 * the button, and posts the uid, the form text, the province, classify "2" and the app-wide
 * lat/lon. On success it clears the box, broadcasts an intent and finishes; on error it re-enables
 * the button. The description is saved to an app-wide string map on destroy and reloaded on every
 * resume.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.qcloud.phonelive.tianyuan.common.GridImageAdapter;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.List;

public class TyShengDaiLiShenQingActivity extends BaseActivity{
    private EditText jieshao;
    private TextView number;
    private TYActivityTitle back;
    private Button   tijiao;

    /**
     * Media picked through the gallery. onActivityResult appends to it but stops once it holds
     * maxSelectNum items, so with a limit of 1 only the first pick is kept.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 1;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    private String ti_time="44";
    private String address;
    private String city;
    /**
     * Sent as the province part of the request. It keeps this default until the spinner listener
     * replaces it with the selected item's text.
     */
    private String province = "北京";
    private Spinner spinProvince = null;

    private EditText titleText;
    private EditText phoneText;
    /**
     * 点击添加图片跳转
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The draft is stored before the picker covers this screen. onResume reloads it from
            // the same key when the activity returns.
            saveInputString();
            PictureSelector.create(TyShengDaiLiShenQingActivity.this)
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
        return R.layout.ty_activity_daili_sheng_shenqing;
    }

    @Override
    public void initView(View view) {
        // The lookup is asynchronous. Its callbacks only write the address and city fields and
        // touch no views, so it can start before the views below are bound.
        myLocation();
        themeId =  R.style.picture_default_style ;

        jieshao=$(R.id.shenqingshuoming);

        number =$(R.id.ty_renzheng_number);

        back=$(R.id.fabu_back);

        tijiao = $(R.id.ty_fatie_button);
        // The activity itself is the click listener. widgetClick matches this button's id and
        // calls fabupi.
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        back.setReturnListener(new View.OnClickListener() {
            public void onClick(View view) {
                ( TyShengDaiLiShenQingActivity.this).finish();
            }
        });
        spinProvince = $(R.id.province);
        // Without a selection event, province stays at its initial value.
        spinProvince.setOnItemSelectedListener(new ProvOnItemSelectedListener());

        titleText = $(R.id.titleText);
        phoneText = $(R.id.phoneText);


    }

    @Override
    public void initData() {
        jieshao.addTextChangedListener(new TextWatcher() {
            // Recounts the whole text on every change. For example, 37 characters shows "37/500".
            // The 500 is only label text; this code checks no limit.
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
    }

    @Override
    public void widgetClick(View v) {

       // Only the submit button is handled; any other id falls through and nothing happens.
       switch (v.getId()){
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

                // Strips every occurrence of that fixed string from the reverse-geocoded address.
                TyShengDaiLiShenQingActivity.this.address=address.replace("中国","");

            }

            @Override
            public void myLocation(BDLocation location) {
                // A null result sets both fields to the same placeholder string and skips the type
                // check.
                if(location==null){
                    TyShengDaiLiShenQingActivity.this.address="未知";
                    TyShengDaiLiShenQingActivity.this.city ="未知";
                    return;
                }
                int errorCode;
                // Network fixes are forced to 161, and any other type keeps its own code. So the
                // fields update only when the type is network or already equals 161; any other
                // result leaves the previous values in place.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    errorCode=161;
                }else {
                    errorCode= location.getLocType();
                }
                if (errorCode==161){
                    TyShengDaiLiShenQingActivity.this.address=location.getAddrStr().replace("中国","");
                    // The city field is the concatenation of province, city and district with no
                    // separator.
                    TyShengDaiLiShenQingActivity.this.city =location.getProvince()+location.getCity()+location.getDistrict();
                }
            }
        });

    }

    /**
     * 检测数据
     * **/
    private boolean check(){

        if (jieshao.getText().length()<=0){
            Toast.makeText(this, "请输入说明", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (titleText.getText().length()<=0){
            Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phoneText.getText().length()<=0){
            Toast.makeText(this, "请输入店铺电话", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }








    /**
     * 提交省代理申请
     */
    private void fabupi() {
        // Validation runs before the button is disabled, so a failed check leaves it clickable.
        if (!check()){
            return;
        }
        // Blocks repeated taps while the request is in flight. Only the error listener re-enables
        // it, because success finishes the activity.
        tijiao.setEnabled(false);
        final String uid= AppContext.getInstance().getLoginUid();
        /**
         * uid	代理商用户ID
         * name	店铺名称
         * mobile	店铺电话
         * explain	说明
         * province	省份
         * classify	2:省代理
         * lat	纬度
         * lon	经度
         * **/
        MultipartRequest multipartRequest = new MultipartRequest(
                "http://admin.shop-demo.example/apply_agent",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing the box before finishing means onDestroy saves an empty draft,
                        // so a completed application is not restored next time.
                        jieshao.setText("");
                        Toast.makeText(TyShengDaiLiShenQingActivity.this,
                                "发布成功",Toast.LENGTH_SHORT).show();

                        // Notifies any receiver registered for this action string that the
                        // submission went through.
                        Intent intent2 = new Intent("com.abc.zhenduan");
                        sendBroadcast(intent2);

                        finish();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                 // Re-enabled so the user can retry with the same input.
                 tijiao.setEnabled(true);
                 Toast.makeText(TyShengDaiLiShenQingActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
        multipartRequest.addHeader("header-name", "value");
        MultipartEntity entity = multipartRequest.getMultiPartEntity();

        entity.addStringPart("uid", uid);

        // String concatenation turns the Editable into plain text. check has already ensured these
        // fields are non-empty.
        entity.addStringPart("name",""+titleText.getText());
        entity.addStringPart("mobile", ""+phoneText.getText());

        entity.addStringPart("explain", ""+jieshao.getText());
        entity.addStringPart("province", province);

        entity.addStringPart("classify", "2");

        // Coordinates come from AppContext's static fields, not from this screen's location
        // callback, which only sets address and city.
        entity.addStringPart("lat", AppContext.lat);
        entity.addStringPart("lon", AppContext.lng);
        // The request is queued through the shared utility under its own tag.
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100013");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks (any result other than RESULT_OK) are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectListNew = new ArrayList<>();
                    selectListNew = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectListNew.size(); i++) {
                        // Example: if selectList is empty and the picker returns 3 items with
                        // maxSelectNum 1, the first item is added and the loop breaks on the
                        // second.
                        if (selectList.size() >= maxSelectNum) {
                            break;
                        } else {
                            selectList.add(selectListNew.get(i));
                        }
                    }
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
        // Stores the text even when it is empty. That is what lets the cleared box after a
        // successful submit overwrite the old draft.
        String contents ="" + jieshao.getText();
        AppContext.getInstance().SetStrMap("shengdaili_shenqing", contents);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving after super.onDestroy still works because it only reads the EditText's text.
        saveInputString();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards against a resume before initView has bound the box. Restoring
        // replaces whatever is currently typed with the saved copy.
        if (jieshao != null) {
            String savedText = AppContext.getInstance().GetStrMap("shengdaili_shenqing");
            jieshao.setText(savedText);
        }
    }

    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Reads the text through the spinner's selected item rather than through pos.
            province =  spinProvince.getSelectedItem().toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

            // Only shows a toast; province keeps its previous value.
            Toast.makeText(getApplicationContext(), "什么也没选！",
                    Toast.LENGTH_LONG).show();
        }
    }
}
