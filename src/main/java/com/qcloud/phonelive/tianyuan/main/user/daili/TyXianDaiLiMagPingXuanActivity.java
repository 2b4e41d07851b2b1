/*
 * Lets an online agent publish a selection event: a title, an introduction, one picture, and a
 * start and end time, all sent in one multipart POST. `initView` wires up the picture grid, the
 * two time pickers and the submit button, and starts a location lookup that sets `city`. Picked
 * images come back through `onActivityResult` into `selectList`, which the grid adapter and the
 * upload share. `fabupi` checks every input, disables the button, builds the request and queues
 * it. Success clears the text and closes the screen; failure re-enables the button so the user can
 * retry.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.TimePickerView;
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
import com.qcloud.phonelive.videoeditor.TCConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 线上代理 又评选活动
 *
 */
public class TyXianDaiLiMagPingXuanActivity extends BaseActivity {
    private TYActivityTitle back;
    private Button tijiao;
    private EditText titletext;
    private EditText jieshao;
    /**
     * Counter label beside the introduction box, kept up to date by the watcher set in initData.
     */
    private TextView number;
    private TimePickerView timePickerViewStart;
    private TimePickerView timePickerViewEnd;
    /**
     * These two TextViews hold the formatted picker output; their text is both what the user sees
     * and what fabupi validates and submits as startTime and endTime.
     */
    private TextView timestart;
    private TextView timeend;


    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);//设置当前的界面强制 横屏或者是竖屏
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_daili_xian_pingxuan;
    }

    @Override
    public void initView(View view) {
        // Started before the form is built so that `city` already has a value when the user
        // submits.
        myLocation();
        // Used later by the image preview through themeStyle.
        themeId = R.style.picture_default_style;
        jieshao= $(R.id.shenqingshuoming);
        titletext = $(R.id.titletext);
        number = $(R.id.ty_renzheng_number);//发帖内容的 长度
        back = $(R.id.fabu_back);
        tijiao = $(R.id.ty_fatie_button);//发帖提交操作
        tijiao.setOnClickListener(this);
        // fabupi disables this button while an upload is in flight, and only the error listener
        // turns it back on.
        tijiao.setEnabled(true);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//关闭当前的activity
            }
        });
        //照片选择操作
        recyclerView = $(R.id.imgsFirst);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter is given the same `selectList` instance, so items added in
        // `onActivityResult` appear after `notifyDataSetChanged` without copying.
        adapter.setList(selectList);
        // With maxSelectNum at 1, the grid offers a single slot.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // The `position` comes from the grid, so it indexes `selectList` directly; an
                // empty list skips preview entirely.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The code handles 1 as image preview, 2 as video and 3 as audio; any other
                    // value falls through the switch and does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyXianDaiLiMagPingXuanActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyXianDaiLiMagPingXuanActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyXianDaiLiMagPingXuanActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        //时间选择器
        timePickerViewStart = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Produces text such as year-month-day hour:minute:second, which is sent to the
                // server unchanged.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timestart.setText(formatter.format(date));
            }
        })
                .setLabel("", "", "", "时", "分", "秒")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(Calendar.getInstance())
                .build();
        timePickerViewEnd = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeend.setText(formatter.format(date));
            }
        })
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(Calendar.getInstance())
                .build();
        // The pickers are built before these views are looked up. That order works because the
        // select listeners only run after show(), which is called from these views' own click
        // handlers.
        timestart = $(R.id.timestart);
        timeend = $(R.id.timeend);
        timestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerViewStart.show();
            }
        });
        timeend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerViewEnd.show(); //弹出时间选择器
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData() {
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts the whole current text rather than the change, so typing 12 characters
                // shows "12/500".
                String string = jieshao.getText().toString();
                int length = string.length();
                number.setText(length+"/500");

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

    private String address;//当前的定位地址
    private String city;//当前的定位地址
    /**
     * 定位我所在的区域
     *
     */
    private void myLocation() {
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation2(String city) {
                // The parameter `city` shadows the field here, so this callback only updates
                // `address` and leaves the `city` field untouched.
                address = city.replace("中国", "");
            }

            @Override
            public void myLocation(BDLocation bdLocation) {
                // A null result marks both values as unknown. A non-null result changes them only
                // when it is a network fix; any other location type keeps the previous values.
                if (bdLocation == null) {
                    address = "未知";
                    city = "未知";
                } else {
                    if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                        address = bdLocation.getAddrStr();//获取详细地址信息;
                        address = address.replace("中国", "");
                        // Joins province, city and district with no separator; this string is what
                        // fabupi sends as "city".
                        city = bdLocation.getProvince()+bdLocation.getCity()+bdLocation.getDistrict();
                    }
                }
            }
        });
        // Assigned right after the request is issued. If the listener later reports null or a
        // network fix, that result replaces this value.
        city = TCConstants.Addres_city;
    }


    //图片选择的操作

    private int themeId;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Shared by the grid adapter, the preview, the upload loop and onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the gallery's maxSelectNum and how many results onActivityResult accepts.
     */
    private int maxSelectNum = 1;//图片数量
    private int chooseMode = PictureMimeType.ofImage();//图片类型


    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery with compression on; the chosen items return through
            // onActivityResult under PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(TyXianDaiLiMagPingXuanActivity.this).openGallery(chooseMode).maxSelectNum(maxSelectNum).minSelectNum(1)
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

    /**
     * Checks run in a fixed order: introduction, title, picture, start time, end time. The first
     * empty one shows its toast and returns before anything is sent.
     */
    private void fabupi() {


        if (jieshao.getText().length() <= 0) {
            Toast.makeText(TyXianDaiLiMagPingXuanActivity.this, "请输入介绍", Toast.LENGTH_SHORT).show();

            return;
        }

        if (titletext.getText().length() <= 0) {
            Toast.makeText(TyXianDaiLiMagPingXuanActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();

            return;
        }


        if (selectList.size() <= 0) {
            Toast.makeText(TyXianDaiLiMagPingXuanActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();

            return;
        }
        if (timestart.getText().length() <= 0) {
            Toast.makeText(TyXianDaiLiMagPingXuanActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();

            return;
        }
        if (timeend.getText().length() <= 0) {
            Toast.makeText(TyXianDaiLiMagPingXuanActivity.this, "请选择结束时间", Toast.LENGTH_SHORT).show();

            return;
        }

        // Disabled only after every check passes, so a failed check never leaves the button stuck.
        tijiao.setEnabled(false);//上传的时候 先取消以娟的点击事件  失败的话 重新允许点击


        /*
        * 需要用post多部分传输的方式
        * 多部分传输 图片
        */
        String uid = AppContext.getInstance().getLoginUid();
        String url = "http://api.example/issue_appraise";
        // The success path clears the introduction and finishes the activity. The error path below
        // re-enables submit and keeps the form as it is.
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //发布成功了
                jieshao.setText("");
                Toast.makeText(TyXianDaiLiMagPingXuanActivity.this, "发布成功", Toast.LENGTH_SHORT).show();

                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //发布失败了
                tijiao.setEnabled(true);
                Toast.makeText(TyXianDaiLiMagPingXuanActivity.this, "发布失败", Toast.LENGTH_SHORT).show();


            }
        });
        multipartRequest.addHeader("header-name", "value");


        // Text fields are added as string parts on the request's own entity before the request is
        // queued.
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();
        multipartEntity.addStringPart("uid",uid);                                 //uid
        multipartEntity.addStringPart("title",titletext.getText()+"");            //标题
        multipartEntity.addStringPart("explain",jieshao.getText()+"");            //说明
        multipartEntity.addStringPart("city",city);                               //城市
        multipartEntity.addStringPart("startTime",timestart.getText()+"");        //开始时间
        multipartEntity.addStringPart("endTime",timeend.getText()+"");            //结束时间
        //多部分传输多文件

        for (int i = 0; i < selectList.size(); i++) {

            // Sends the compressed file path, which the picker fills because compress(true) is
            // set. Every file goes under the part name "img[ ]" with filename "imag1" plus its
            // index, so the first is "imag10".
            multipartEntity.addFilePart("img[ ]", new File(selectList.get(i).getCompressPath()), "imag1" + i);

        }


        // Queues the request with the tag "100016"; the listeners above run when it completes.
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100016");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and selectList stays unchanged.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> resultList = new ArrayList<>();
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    resultList = PictureSelector.obtainMultipleResult(data);
                    // Appends only while the list is below maxSelectNum. With the cap at 1, once
                    // one image is held, any newly picked images are dropped.
                    for (int i = 0; i < resultList.size(); i++) {
                        if (selectList.size() < maxSelectNum) {
                            selectList.add(resultList.get(i));
                        }
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }


    }
}
