/*
 * Screen for composing a post: the user types text, picks up to nine images, chooses a category
 * and sends it all with a location as one multipart request. initView wires the views and image
 * grid and builds the one-entry arrays titleFB/xiabiaoFB, which initData then reads, so initView
 * must run first. myLocation fills address and city through a callback that arrives later, and
 * fabupi reads them, together with cat, msg_type and selectList, when the button is pressed. The
 * typed text is kept as a draft in AppContext's string map under "liaotian": it is saved before
 * the gallery opens and on destroy, put back in onResume, and cleared after a successful post.
 */
package com.qcloud.phonelive.tianyuan.main;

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
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class TyFatieActivity extends BaseActivity {
    /**
     * Images picked so far, in upload order; it only grows, in onActivityResult, and is handed to
     * the adapter again after each change.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * One cap used in three places: the gallery limit, the adapter limit and the merge in
     * onActivityResult, so repeated picks never push the list past nine.
     */
    private int maxSelectNum = 9;
    private RecyclerView recyclerView;
    private TextView number;
    private EditText jieshao;
    private NiceSpinner time;
    /**
     * Parallel static arrays: titleFB[i] is the label shown in the spinner and xiabiaoFB[i] is the
     * value sent as cat when that label is chosen; both are rebuilt on every initView.
     */
    public static String[] titleFB;
    public static String[] xiabiaoFB;
    private Button tijiao;
    private String city;
    private String address;
    private int themeId;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Starts equal to xiabiaoFB[0], so the post carries the same category whether or not the
     * spinner is touched.
     */
    private String cat = "44";

    private String msg_type;
    private TYActivityTitle back;

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_tiwen;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // The launching Intent must carry extras with "msg_type"; the value is sent unchanged as a
        // form field with every post.
        msg_type = intent.getExtras().getString("msg_type");
        // Starts the location request before the views exist; the answer comes back later through
        // the listener and only writes the address and city fields.
        myLocation();
        themeId = R.style.picture_default_style;
        jieshao = ((EditText) $(R.id.nongzi_jianjie));
        time = ((NiceSpinner) $(R.id.ty_tiwen_time));
        number = (TextView) $(R.id.ty_renzheng_number);
        recyclerView = (RecyclerView) $(R.id.recycler);
        back = (TYActivityTitle) $(R.id.fabu_back);
        tijiao = (Button) $(R.id.ty_fatie_button);
        tijiao.setOnClickListener(this);
        tijiao.setEnabled(true);
        // Four-column grid; the last argument false keeps items in top-to-bottom order.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // 加载图片路径

        adapter = new GridImageAdapter(this, onAddPicClickListener);

        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only indexes selectList when it holds images; pictureToVideo turns the stored
                // MIME string into a media kind, and a value other than 1, 2 or 3 opens nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TyFatieActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TyFatieActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TyFatieActivity.this).externalPictureAudio(media.getPath());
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
        // A single entry, so the spinner offers one label, and choosing it sets cat to "44", the
        // value cat already starts with.
        titleFB = new String[1];
        xiabiaoFB = new String[1];
        titleFB[0] = "菜价分享";
        xiabiaoFB[0] = "44";
    }

    @Override
    public void initData() {
        time.setTextColor(Color.BLACK);
        // Arrays.asList gives a fixed-size list view over titleFB, matching its one entry.
        List<String> datasetList = Arrays.asList(titleFB);
        time.attachDataSource(datasetList);
        time.setSelectedIndex(0);
        time.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes xiabiaoFB, so both arrays must keep the same length
                // and order.
                cat = xiabiaoFB[position];
            }
        });
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 1000, e.g. 12 typed characters gives "12/1000";
                // nothing here stops typing past 1000.
                number.setText(jieshao.getText().toString().length() + "/1000");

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


    /**
     * Two callbacks can set the fields: myLocation2 receives a ready address string, and
     * myLocation receives the full location object.
     */
    private void myLocation() {
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {


            @Override
            public void myLocation2(String location) {
                // Removes every occurrence of "中国" from the text; city is left as it was.
                address = location.replace("中国", "");
            }

            @Override
            public void myLocation(BDLocation bdLocation) {

                // With no location at all, both fields get the "未知" placeholder so the form never
                // sends them empty from this path.
                if (bdLocation == null) {
                    address = "未知";
                    city = "未知";
                    return;
                }
                // Only a network-type fix updates the fields; any other fix type leaves both as
                // they were.
                if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    address = bdLocation.getAddrStr().replace("中国", "");
                    // Province, city and district are joined with no separator into one area
                    // string.
                    city = bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict();
                }

            }
        });
    }

    private void fabupi() {
        // Disabled so a second tap cannot send a duplicate while the request is pending; only the
        // error listener enables it again, since success closes the screen.
        tijiao.setEnabled(false);
        String user_id = AppContext.getInstance().getLoginUid();
        String url = "http://api.example/create_article";
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing the field before finish means onDestroy's saveInputString finds empty
                // text and skips writing, so the draft cleared on the next line stays empty.
                jieshao.setText("");
                AppContext.getInstance().SetStrMap("liaotian", "");
                Toast.makeText(TyFatieActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // Notifies any receivers registered for this action that a new post exists.
                Intent intent = new Intent("com.abc.zhenduan");
                sendBroadcast(intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tijiao.setEnabled(true);
                Toast.makeText(TyFatieActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
        // 添加要上传的header数据
        multipartRequest.addHeader("header-name", "value");

        MultipartEntity entity = multipartRequest.getMultiPartEntity();

        // 添加要上传的text数据
        entity.addStringPart("userid", user_id);
        entity.addStringPart("type", "2");
        entity.addStringPart("cat", cat);
        // Concatenating with "" turns the Editable into its String text.
        entity.addStringPart("content", jieshao.getText() + "");
        entity.addStringPart("times", "");
        entity.addStringPart("address", address);
        entity.addStringPart("area", city);
        // Each image is sent from its compressed file, so the picker must have run with
        // compress(true); part names follow "imag1" plus the index, e.g. the third image becomes
        // "imag12".
        for (int i = 0; i < selectList.size(); i++) {
            entity.addFilePart("image[ ]", new File(selectList.get(i).getCompressPath()), "imag1" + i);
        }
        entity.addStringPart("msg_type", msg_type);
        // Hands the request to the shared Volley helper, tagged with the string "100003".
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100003");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick skips everything, so earlier selections stay as they were.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectListPIC = new ArrayList<>();

            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectListPIC = PictureSelector.obtainMultipleResult(data);

                    // Appends new picks after the old ones until the cap: with 7 already chosen
                    // and 5 new picks, only the first 2 are added and the rest are dropped.
                    for (int i = 0; i < selectListPIC.size(); i++) {
                        if (selectList.size() < maxSelectNum) {
                            selectList.add(selectListPIC.get(i));
                        }

                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * The adapter calls this from its add tile; the gallery is always offered the full nine, and
     * the merge in onActivityResult trims anything beyond the remaining room.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The draft is saved before leaving for the gallery so the text survives even if this
            // activity is recreated meanwhile; onResume reads it back on return.
            saveInputString();
            PictureSelector.create(TyFatieActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE )// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }

    };
    // 保存输入框中的内容
    private void saveInputString() {
        // Empty text is not written, so an earlier non-empty draft in the map is kept rather than
        // overwritten.
        String inputString = "" + jieshao.getText();
        if (inputString.length() > 0) {
            AppContext.getInstance().SetStrMap("liaotian", inputString);
        }
    }

    /**
     * 生命周期函数onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the draft as the screen closes; after a successful post the field was already
        // cleared, so nothing is written.
        saveInputString();
    }

    /**
     * 生命周期函数onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground overwrites the field with the stored draft, which is also
        // how text saved before opening the gallery comes back.
        if (jieshao != null) {
            jieshao.setText(AppContext.getInstance().GetStrMap("liaotian"));
        }
    }

    @Override
    public void doBusiness(Context context) {
    }
}
