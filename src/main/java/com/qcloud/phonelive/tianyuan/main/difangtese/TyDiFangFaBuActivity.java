/*
 * Lets a signed-in user publish a local feature post. The post has one cover image, a title, a
 * category, and either a web link or text with up to nine content images. initView sets up two
 * image grids, each with its own selection list and picker request code, and a radio group that
 * sets the category and shows or hides inputs. onActivityResult fills those lists from the picker.
 * A submit click runs fabupi, which validates, disables the button and sends a multipart upload
 * whose callbacks either close the screen or re-enable the button.
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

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

import org.json.JSONException;
import org.json.JSONObject;

public class TyDiFangFaBuActivity extends BaseActivity {
    /**
     * recyclerView and adapter show the cover grid backed by selectList; recyclerView2 and
     * adapter2 show the content grid backed by selectList2. Each adapter is given the list object
     * that onActivityResult later appends to.
     */
    private RecyclerView recyclerView,recyclerView2;
    private GridImageAdapter adapter,adapter2;
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * The cover grid and its picker allow one image, and fabupi refuses to submit without it; the
     * content grid allows up to maxSelectNum2.
     */
    private int maxSelectNum = 1; //相册可选择数量
    private int maxSelectNum2 = 9; //相册可选择数量

    private int themeId;
    /**
     * Both pickers open with this mode, so they offer images only.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private TYActivityTitle back;
    private EditText jieshao,title, urltext;
    private TextView number;
    /**
     * rbtype is sent as "classify": "1" is a link post that needs a URL, and "2" and "3" are posts
     * that need text. It starts at "1" to match the hidden content section set at the end of
     * initView.
     */
    private String address, city, ti_time = "44", rbtype = "1";

    private Button tijiao;
    private RadioGroup nRg1;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_difang_fabu;
    }

    @Override
    public void initView(View view) {
        // Starts the location request before any field is read. The result arrives through
        // callbacks that assign address and city later, so these can still be null at submit time.
        myLocation();
        themeId = R.style.picture_default_style;
        jieshao = (EditText) $(R.id.nongzi_jianjie);
        title = (EditText) $(R.id.titleText);
        urltext = (EditText) $(R.id.urltext);
        number = (TextView) $(R.id.ty_renzheng_number);
        back = (TYActivityTitle) $(R.id.fabu_back);
        tijiao = (Button) $(R.id.ty_fatie_button);
        // The submit button uses the activity as its click listener, and widgetClick routes its
        // clicks by id.
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //最上方图片recycle初始化
        recyclerView = (RecyclerView) $(R.id.imgsFirst);
        // Four columns per row; the content grid below uses the same layout.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The add tile opens the picker with request code 188, and the content grid's uses 999.
        // onActivityResult tells the two grids apart by these codes.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check avoids indexing an empty list; position is then used directly as
                // an index into selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The media kind derived from the MIME type picks the preview: 1 opens the
                    // image gallery at position, 2 the video player and 3 the audio player. Any
                    // other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyDiFangFaBuActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyDiFangFaBuActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyDiFangFaBuActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //内容图片，Recycleview初始化
        recyclerView2 = (RecyclerView) $(R.id.recycler);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(maxSelectNum2);
        recyclerView2.setAdapter(adapter2);
        // Same preview logic as the cover grid, but over selectList2, so the image preview pages
        // through content images only.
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
                            PictureSelector.create(TyDiFangFaBuActivity.this).themeStyle(themeId).openExternalPreview(position, selectList2);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyDiFangFaBuActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyDiFangFaBuActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
/**
 * RadioGroup1
 */
        nRg1 = (RadioGroup) findViewById(R.id.rg_1);

        // Each choice updates rbtype and the visible inputs together, so what fabupi validates
        // matches what the user sees. An id outside the three leaves both unchanged.
        nRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    rbtype = "1";
                    findViewById(R.id.urllayer).setVisibility(View.VISIBLE);
                    showNeiRong(false);
                } else if (checkedId == R.id.rb_2) {
                    rbtype = "2";
                    findViewById(R.id.urllayer).setVisibility(View.GONE);
                    showNeiRong(true);
                }else if (checkedId == R.id.rb_3) {
                    rbtype = "3";
                    findViewById(R.id.urllayer).setVisibility(View.GONE);
                    showNeiRong(true);
                }
            }
        });
        // Sets the starting layout for category "1", with the content text and content images
        // hidden. The URL row's starting visibility comes from the layout file.
        showNeiRong(false);
    }

    /**
     * Shows or hides the content-text block and the content-image block together. GONE removes
     * them from the layout instead of leaving blank space.
     */
    private void showNeiRong(boolean show){
        if(show){
            $(R.id.fabuneirong).setVisibility(View.VISIBLE);
            $(R.id.shangchuantupian).setVisibility(View.VISIBLE);
        }else{
            $(R.id.fabuneirong).setVisibility(View.GONE);
            $(R.id.shangchuantupian).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        //动态监听编辑框输入字数
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String data = jieshao.getText().toString();
                // Reads the field itself rather than s; for 12 characters it shows "12/500". The
                // 500 is display only, since nothing here caps the length.
                number.setText(data.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }
        });

    }


    @Override
    public void doBusiness(Context mContext) {


    }

    @Override
    public void widgetClick(View v) {
        // Only the submit button is handled; clicks on other ids do nothing.
        switch (v.getId()) {
            case R.id.ty_fatie_button:
                fabupi();
                break;
        }
    }


    /**
     * 获取地理位置
     */

    private void myLocation() {
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation2(String location_address) {
                // Stores the address string with every occurrence of a fixed substring removed.
                address = location_address.replace("中国", "");
            }

            @Override
            public void myLocation(BDLocation bdLocation) {
                // A null result sets both address and city to a fixed placeholder text. Only
                // network-based fixes update the fields; other location types leave them
                // unchanged.
                if (bdLocation == null) {
                    address = "未知";
                    city = "未知";
                } else {
                    int type = bdLocation.getLocType();
                    if (type == BDLocation.TypeNetWorkLocation) {
                        address = bdLocation.getAddrStr().replace("中国", "");
                        // Concatenates province, city and district with no separator.
                        city = bdLocation.getProvince()+ bdLocation.getCity()+ bdLocation.getDistrict();
                    }
                }
            }
        });
    }

    /**
     * 执行发布操作
     */

    private void fabupi() {
        // Checks run in order, and the first failure shows a toast and returns before the button
        // is disabled, so the user can correct the input and retry at once.
        if (selectList.size() <= 0) {
            Toast.makeText(this, "请选择封面图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (title.getText().length() <= 0) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        // Link posts require a URL but not text; the other categories require text but not a URL.
        // Content images are optional in every category.
        if(rbtype.compareTo("1") == 0){
            String contetn = urltext.getText().toString();
            // Requires at least eight characters. This also keeps both substring calls below in
            // range, because substring(0,8) needs a length of eight.
            if(contetn.length() <= 7){
                Toast.makeText(this, "请输入完整url内容，包括 http://", Toast.LENGTH_SHORT).show();
                return;
            }
            if(contetn.substring(0,7).compareTo("http://") == 0 || contetn.substring(0,8).compareTo("https://") == 0){
            }
            else {
                Toast.makeText(this, "请输入完整url内容，包括 http://", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (jieshao.getText().length() <= 0) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        //防止重复点击
        tijiao.setEnabled(false);
        String uid = AppContext.getInstance().getLoginUid();
        MultipartRequest multipartRequest = new MultipartRequest("http://admin.publish-server.example/issue_feature", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // Both fields are read as strings, so the code compares against the text
                    // "200". A missing field throws JSONException and lands in the catch.
                    if ("200".equals(code)) {
                        jieshao.setText("");
                        Toast.makeText(TyDiFangFaBuActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        tijiao.setEnabled(true);
                        Toast.makeText(TyDiFangFaBuActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tijiao.setEnabled(true);
                    Toast.makeText(TyDiFangFaBuActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tijiao.setEnabled(true);
                Toast.makeText(TyDiFangFaBuActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
        multipartRequest.addHeader("header-name", "value");
        // Parts are added after the listeners are set and before the request is queued at the end.
        // Every field is sent for every category, so a link post still sends content and a text
        // post sends the path, possibly empty.
        MultipartEntity mpe = multipartRequest.getMultiPartEntity();
        mpe.addStringPart("uid", uid);
        mpe.addStringPart("title", title.getText()+"");
        mpe.addStringPart("content", jieshao.getText()+"");
        mpe.addStringPart("classify", rbtype);

        // Province and coordinates come from AppContext's shared values, not from the address or
        // city that myLocation fills.
        mpe.addStringPart("province", AppContext.province);
        mpe.addStringPart("path", urltext.getText()+"");

        mpe.addStringPart("lat", AppContext.lat);
        mpe.addStringPart("lon", AppContext.lng);


        // Uploads each selected file from its compressed path, which the picker's compress(true)
        // option produces. With maxSelectNum at 1, this loop runs at most once and names the part
        // "imag10".
        for (int i = 0; i < selectList.size(); i++) {
            File compressFile1 = new File(selectList.get(i).getCompressPath());
            mpe.addFilePart("img[ ]", compressFile1, "imag1" + i);
        }

        // Content images go under a separate field with file names "imag20", "imag21" and so on;
        // an empty list adds no parts.
        for (int i = 0; i < selectList2.size(); i++) {
            File compressFile1 = new File(selectList2.get(i).getCompressPath());
            mpe.addFilePart("pictures[ ]", compressFile1, "imag2" + i);
        }
        // Queues the request; the response callbacks above run when it completes.
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100006");
    }


    /**
     * Opens the picker for the cover grid, with a per-call limit equal to the grid's limit. The
     * result returns to onActivityResult under code 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(TyDiFangFaBuActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 PictureConfig.MULTIPLE or 单选 PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    };
    /**
     * Opens the same picker for the content grid, limited to maxSelectNum2, with the result
     * returned under code 999.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(TyDiFangFaBuActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(maxSelectNum2)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 PictureConfig.MULTIPLE or 单选 PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(999);//结果回调onActivityResult code
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, and both lists keep their current items.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择结果回调
                case 188:
                    List<LocalMedia> temp = new ArrayList<LocalMedia>();
                    temp = PictureSelector.obtainMultipleResult(data);
                    // New picks are appended rather than replacing earlier ones, and the loop
                    // stops once the list reaches its cap. For the cover, once one image is held,
                    // a later pick adds nothing.
                    for (int i=0 ;  i < temp.size() && selectList.size() < maxSelectNum ;i ++ ){
                        selectList.add(temp.get(i));
                    }
                    // Sets the list again and notifies the adapter so the grid redraws with the
                    // added items.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 999:
                    List<LocalMedia> temp2 = new ArrayList<LocalMedia>();
                    temp2 = PictureSelector.obtainMultipleResult(data);
                    // Same capped append for content images. For example, with 7 already chosen
                    // and 5 new ones picked, only the first 2 are added, for a total of 9.
                    for (int i=0 ;  i < temp2.size() && selectList2.size() < maxSelectNum2 ;i ++ ){
                        selectList2.add(temp2.get(i));
                    }
                    adapter2.setList(selectList2);
                    adapter2.notifyDataSetChanged();
                    break;
            }
        }
    }
}
