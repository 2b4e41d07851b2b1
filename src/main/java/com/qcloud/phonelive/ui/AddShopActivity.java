/*
 * Screen for adding a shop product. The user picks one image through PictureSelector, fills in
 * name, price, specs, stock, description and details, chooses a public setting with a radio group,
 * and submits. initView wires the image grid, buttons and radio group, and initData adds the
 * preview click handler. onActivityResult puts picked images into selectList, which the grid
 * adapter shows. onClick checks the inputs in order and uploads through PhoneLiveApi.uplodshop.
 * The callback closes the screen when the response passes ApiUtils.newchecksuccess.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.tianyuan.common.FullyGridLayoutManager;
import com.qcloud.phonelive.tianyuan.common.GridImageAdapter;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddShopActivity extends ToolBarBaseActivity {
    @InjectView(R.id.add_recycler)
    RecyclerView recyclerView;
    @InjectView(R.id.add_button)
    Button add;
    @InjectView(R.id.add_name)
    EditText name;
    @InjectView(R.id.add_price)
    EditText price;
    @InjectView(R.id.add_specs)
    EditText specs;
    @InjectView(R.id.add_des)
    EditText des;
    @InjectView(R.id.add_details)
    EditText details;
    @InjectView(R.id.add_num)
    EditText number;
    @InjectView(R.id.add_titler)
    ActivityTitle back;
    /**
     * The grid adapter shares this list through setList. Only index 0 is uploaded.
     */
    private List<LocalMedia> selectList=new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Caps both the gallery selection and the grid's slots.
     */
    private int maxSelectNum=1;
    private int themeId;
    private int chooseMode= PictureMimeType.ofImage();
    private RadioGroup nRg1;
    /**
     * Sent as-is with the upload. It starts at "1", and the radio group sets it to "1" or "2".
     */
    private String productPublic="1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addshop;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.add_button){
            // Checks run in this order and return at the first failure, so each tap shows at most
            // one toast.
            if(0==selectList.size()){
                ToastUtil.showSingletonShort("请上传照片");
                return;
            }
            // A length is never negative, so this test only catches an empty field.
            if(0>=name.getText().length()){
                ToastUtil.showSingletonShort("请填写商品名");
                return;
            }
            if(0>=price.getText().length()){
                ToastUtil.showSingletonShort("请填写商品价格");
                return;
            }
            // Non-empty text can still fail to parse, for example ".", so parsing has its own
            // check, and a parsed value of 0 or less is also rejected. Input "12.50" parses to
            // 12.5 and is sent as "12.5" through ""+priceDou.
            double priceDou;
            try {
                priceDou=Double.parseDouble(price.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtil.showSingletonShort("请填写商品价格");
                return;
            }
            if(0>=priceDou){
                ToastUtil.showSingletonShort("请填写商品价格");
                return;
            }
            if(0>=specs.getText().length()){
                ToastUtil.showSingletonShort("请填写商品规格");
                return;
            }
            if(0>=number.getText().length()){
                ToastUtil.showSingletonShort("请填写商品库存");
                return;
            }
            // Details and description are not checked and may be sent empty. The file is built
            // from the first picked image's compressed path, which is requested by compress(true)
            // in the gallery call.
            PhoneLiveApi.uplodshop(AppContext.getInstance().getLoginUid(), name.getText().toString(), ""+priceDou,details.getText().toString(),

                    des.getText().toString(),new File(selectList.get(0).getCompressPath()), specs.getText().toString(), productPublic, number.getText().toString(), callback);
        }
    }

    @Override
    public void initView() {
        themeId= R.style.picture_default_style;
        // Four columns, matching imageSpanCount(4) in the gallery request.
        FullyGridLayoutManager manager=new FullyGridLayoutManager(this,4,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        // The adapter calls onAddPicClickListener from its add tile and holds the same selectList
        // instance.
        adapter=new GridImageAdapter(this,onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        add.setOnClickListener(this);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // rg_1 is not injected, so it is looked up here once the layout is in place.
        nRg1 = (RadioGroup) findViewById(R.id.rg_1);
        nRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves productPublic unchanged.
                if(checkedId== R.id.rb_1){
                    productPublic="1";
                }else if(checkedId== R.id.rb_2){
                    productPublic="2";
                }
            }
        });
    }

    @Override
    public void initData() {
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Clicks are ignored while nothing is selected. position indexes selectList
                // directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // Type 1 opens the image preview over the whole list, 2 plays a video and 3
                    // plays audio, each from the clicked item's path. Any other value does
                    // nothing.
                    int type = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (type) {
                        case 1:
                            PictureSelector.create(AddShopActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            PictureSelector.create(AddShopActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(AddShopActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result of the request that onAddPicClick starts.
        if(RESULT_OK==resultCode&&requestCode==PictureConfig.CHOOSE_REQUEST){
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
            // Picked items are appended to the existing list rather than replacing it.
            for(int i=0;i<resultList.size();i++){
                if(selectList.size()<=maxSelectNum)
                    selectList.add(resultList.get(i));
                else break;
            }
            // setList gets the same list instance again, and notifyDataSetChanged redraws the
            // grid.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }

    private  GridImageAdapter.onAddPicClickListener onAddPicClickListener=new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for chooseMode media, with a camera tile, at most maxSelectNum and
            // at least one pick, previews and compression turned on. The result comes back to
            // onActivityResult with CHOOSE_REQUEST.
            PictureSelector.create(AddShopActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum).minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    /**
     * Every upload uses this callback. A response that fails newchecksuccess leaves the screen
     * open, and this callback shows no toast for it.
     */
    private StringCallback callback=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.i("添加",e+"");
            ToastUtil.showSingletonShort("网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i("添加",response+"");
            String result=ApiUtils.newchecksuccess(response);
            if(result!=null){
                ToastUtil.showSingletonShort("上传成功");
                finish();
            }
        }
    };
}
