/*
 * Lets the user describe a problem to the expert whose id arrives in the launching intent, attach
 * up to nine pictures, and post both as one multipart request. Picked pictures live in selectList,
 * which the grid adapter shares. Picker results are appended to it in onActivityResult, and the
 * submit click checks it before fabupi uploads it. The typed text is kept as a draft under the
 * app-wide key "zhuanjia": it is saved when the picker opens and on destroy, and restored in
 * onResume. A successful post clears the draft and returns result code 2.
 */
package com.qcloud.phonelive.tianyuan.main.user.zhuajia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.CatBean;
import com.qcloud.phonelive.tianyuan.common.FullyGridLayoutManager;
import com.qcloud.phonelive.tianyuan.common.GridImageAdapter;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.siberiadante.toastutils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 咨询专家
public class ZixunActivity extends BaseActivity {


    /**
     * Picked pictures, in pick order. The adapter is given this same list object, so anything
     * appended here appears after notifyDataSetChanged. fabupi uploads every entry.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    // 最多9张图片
    private int maxSelectNum = 9;
    /**
     * Restricts both the gallery and the camera in the picker to images.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    private int themeId;
    private TextView chanpin, number;
    private RadioGroup rg;
    private LinearLayout lin;
    private EditText jieshao, name;
    private TYActivityTitle back;
    private Button tijiao;
    private CatBean bean;
    private Gson gson = new Gson();
    /**
     * Expert id read from the intent extra "id" and sent unchanged as expert_id.
     */
    private String id;
    private String module;

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_shangpin;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }


    @Override
    public void initView(View view) {
        id = getIntent().getStringExtra("id");
        themeId = R.style.picture_default_style;

        chanpin = $(R.id.chanpin_title);
        rg = $(R.id.shop_rg);

        // The layout also holds views this form does not fill: the title, the radio group, the
        // name field and the LinearLayout. They are hidden so only the description and the picture
        // grid remain.
        chanpin.setVisibility(View.GONE);
        rg.setVisibility(View.GONE);

        lin = $(R.id.zixun_lin);
        jieshao = $(R.id.nongzi_jianjie);
        name = $(R.id.nongzi_name);
        name.setVisibility(View.GONE);
        number = $(R.id.ty_renzheng_number);
        recyclerView = $(R.id.recycler);
        back = $(R.id.fabu_back);
        tijiao = $(R.id.ty_fatie_button);
        tijiao.setOnClickListener(this);
        lin.setVisibility(View.GONE);
        jieshao.setHint("详细描述你所遇到的问题....");
        back.setTitle("咨询专家");
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Four-column grid. The adapter gets onAddPicClickListener for its add tile, shares
        // selectList, and is capped at maxSelectNum entries.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a click arriving while the list is empty, where get(position)
                // would throw.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ZixunActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(ZixunActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(ZixunActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        jieshao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field on each change, so the counter shows the total length (for
                // example "37/200"). The 200 is only displayed; nothing in this class limits the
                // input length.
                String string = jieshao.getText().toString();
                number.setText(string.length() + "/200");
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
                // Checked in order: an empty description stops the submit before the picture count
                // is checked, and at least one picture is required before fabupi runs.
                if (TextUtils.isEmpty(jieshao.getText())) {
                    ToastUtil.showSingletonShort("产品介绍不能为空");
                    return;
                }
                if (selectList.size() == 0) {
                    ToastUtil.showSingletonShort("产品图片不能为空");
                    return;
                }
                fabupi();
                break;
        }
    }

    /**
     * Builds and queues the upload. The request fields are the fixed msg_type, the logged-in uid,
     * the expert id, the description and one file part per picture. The listeners run when the
     * reply or the failure comes back.
     */
    private void fabupi() {
        String loginUid = AppContext.getInstance().getLoginUid();
        MultipartRequest request = new MultipartRequest("http://admin.app-server.example/create_consult", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // On code 200 the text and the stored draft are both emptied before finish().
                    // The later onDestroy call to saveInputString then sees an empty field and
                    // stores nothing, so no stale draft returns next time.
                    if (code == 200) {
                        jieshao.setText("");
                        AppContext.getInstance().SetStrMap("zhuanjia", "");
                        Toast.makeText(ZixunActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        intent.putExtra("data", "1");
                        // Result code 2 with extra data="1" tells the caller the post succeeded.
                        // Any other code only shows the server's message, and the screen stays
                        // open.
                        setResult(2, intent);
                        finish();
                    } else {
                        ToastUtil.showSingletonShort(message);
                    }


                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks code or message, is only logged;
                    // the user gets no toast.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ZixunActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });

        request.addHeader("header-name", "value");

        MultipartEntity multiPartEntity = request.getMultiPartEntity();
        multiPartEntity.addStringPart("msg_type", "tiwenzhuanjia");
        multiPartEntity.addStringPart("users_id", loginUid);
        multiPartEntity.addStringPart("expert_id", id);

        // Appending "" turns the Editable into its plain text.
        multiPartEntity.addStringPart("content", jieshao.getText() + "");

        // Uses each picture's compressed file path, which the picker produces because compression
        // is switched on in onAddPicClick. The part name is built left to right, so "imag" + 1 + i
        // gives "imag10", "imag11" and so on.
        for (int i = 0; i < selectList.size(); i++) {
            multiPartEntity.addFilePart("pic[ ]", new File(selectList.get(i).getCompressPath()), "imag" + 1 + i);
        }
        VolleyRequestUtil.AddMultipartRequest(request, "100022");
    }


    /**
     * Runs when the grid's add tile is tapped. It opens a multi-select image picker whose result
     * arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {


            // Saves the text before the picker covers this screen, so onResume can put it back
            // when the picker returns.
            saveInputString();

            // 进入相册
            PictureSelector.create(ZixunActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed picker result is handled. A cancelled pick or other request codes leave
        // the list unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = new ArrayList<>();
            selectList = PictureSelector.obtainMultipleResult(data);
            // New picks are appended only while room remains. For example, with 7 already held and
            // 4 picked, the first 2 are added and the rest dropped.
            for (int i = 0; i < selectList.size(); i++) {
                if (this.selectList.size() < maxSelectNum) {
                    this.selectList.add(selectList.get(i));
                }
            }
            // Re-sets the same list and refreshes the grid so the new tiles show.
            adapter.setList(this.selectList);
            adapter.notifyDataSetChanged();
        }
    }

    // 编辑 文案 存起来
    private void saveInputString() {
        String input = jieshao.getText() + "";
        // An empty field stores nothing, so a draft saved earlier stays as it was.
        if (input.length() > 0) {
            AppContext.getInstance().SetStrMap("zhuanjia", input);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the current text as a draft when the activity is torn down, unless the field is
        // empty.
        saveInputString();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the stored draft each time the screen comes back, including after the picker.
        // It skips the call if the field has not been bound yet.
        if (jieshao != null) {
            jieshao.setText(AppContext.getInstance().GetStrMap("zhuanjia"));
        }

    }

    @Override
    public void doBusiness(Context context) {

    }
}
