/*
 * A bottom-anchored dialog fragment collects a product's name, price, specs, description, details,
 * stock count, visibility and one picture, then submits them through PhoneLiveApi.uplodshop. The
 * picture comes from outside the form: OnLoadImg receives a file path, stores it in filepath and
 * shows a preview. The add button checks that path and the text fields before sending. The shared
 * callback dismisses the dialog on a network error, or on a response that ApiUtils.newchecksuccess
 * accepts. Two static helpers write a bitmap to external storage and read one back from a path.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.base.ShowLiveActivityBase;
import com.qcloud.phonelive.ui.customviews.ViewPagerIndicator;
import com.qcloud.phonelive.utils.DpOrSp2PxUtil;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

public class ZhiBoAddProductFragment extends AbsDialogFragment {


    private Context mContext;
    private View mRootView;
    private RecyclerView mFollowView;
    private RecyclerView mNotFollowView;
    private TextView mTvIgnoreMessage;

    private Gson mGson = new Gson();
    private int mType;
    EditText name, price, specs, des, details, number;
    Button add, getpic, movedown, moveup;
    Dialog myDialog;
    ImageView img1;
    private RadioGroup nRg1;
    /**
     * Heights handed to DpOrSp2PxUtil.dp2pxConvertInt: minHeight sets the collapsed window (on
     * creation and via movedown), and maxHeight sets the expanded one via moveup.
     */
    int maxHeight = 400, minHeight = 40;
    /**
     * Empty until OnLoadImg runs; the add button treats an empty path as "no photo uploaded" and
     * refuses to submit.
     */
    String filepath = "";
    /**
     * Visibility flag sent with the upload; it starts as "1", the same value the rb_1 radio button
     * sets.
     */
    private String productPublic = "1";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // The window starts as a full-width minHeight strip pinned to the bottom; myDialog keeps
        // the dialog so that movedown and moveup can resize the same window later.
        Dialog dialog = new Dialog(mContext, R.style.BottomViewTheme_Transparent);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_zhiboaddproduct, null, false);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置可以显示的高度
        params.height = DpOrSp2PxUtil.dp2pxConvertInt(mContext, minHeight);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        myDialog = dialog;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // This second inflation replaces the mRootView set in onCreateDialog, so initView looks up
        // its widgets in the view returned here.
        mRootView = inflater.inflate(R.layout.fragment_zhiboaddproduct, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

    }
    private String userid;

    public void initView() {
        // getArguments() must carry "type" and "userid"; the userid becomes the first argument of
        // every upload.
        mType = getArguments().getInt("type");
        userid = getArguments().getString("userid");
        ViewPagerIndicator indicator = (ViewPagerIndicator) mRootView.findViewById(R.id.indicator2);
        name = (EditText) mRootView.findViewById(R.id.add_name);
        price = (EditText) mRootView.findViewById(R.id.add_price);
        specs = (EditText) mRootView.findViewById(R.id.add_specs);
        des = (EditText) mRootView.findViewById(R.id.add_des);
        details = (EditText) mRootView.findViewById(R.id.add_details);
        number = (EditText) mRootView.findViewById(R.id.add_num);
        add = (Button) mRootView.findViewById(R.id.add_button);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filepath.length()<=0){
                    ToastUtil.showSingletonShort("请上传照片");
                    return;
                }
                if(name.getText().length()<=0){
                    ToastUtil.showSingletonShort("请填写商品名");
                    return;
                }
                // Unparsable text falls to 0 so that the same check rejects it as a non-positive
                // price. For example, "abc" and "-3" both show the price toast, while "12" passes
                // and is sent as "12.0" because priceDou+"" formats the double.
                double priceDou;
                try {
                    priceDou=Double.parseDouble(price.getText().toString());
                } catch (NumberFormatException e) {
                    priceDou=0;
                }
                if(priceDou<=0){
                    ToastUtil.showSingletonShort("请填写商品价格");
                    return;
                }
                if(specs.getText().length()<=0){
                    ToastUtil.showSingletonShort("请填写商品规格");
                    return;
                }
                if(number.getText().length()<=0){
                    ToastUtil.showSingletonShort("请填写商品库存");
                    return;
                }
                // Details and description are not checked, so they may be sent empty; the file is
                // built from the path last given to OnLoadImg.
                PhoneLiveApi.uplodshop(userid,
                        name.getText().toString(),
                        priceDou+"",
                        details.getText().toString(),
                        des.getText().toString(),
                        new File(filepath),
                        specs.getText().toString(),
                        productPublic,
                        number.getText().toString(),
                        callback);
            }
        });
        getpic = (Button) mRootView.findViewById(R.id.getpic);
        // The host activity must be a ShowLiveActivityBase, or the cast throws; this button only
        // requests the capture, and the preview and filepath change only when OnLoadImg is called.
        getpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShowLiveActivityBase) getActivity()).requestScreenShot();
            }
        });
        movedown = (Button) mRootView.findViewById(R.id.movedown);
        movedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same window settings as onCreateDialog, so collapsing returns the dialog to its
                // initial minHeight strip.
                Window window = myDialog.getWindow();
                window.setWindowAnimations(R.style.BottomToTopAnim);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                //设置可以显示的高度
                params.height = DpOrSp2PxUtil.dp2pxConvertInt(mContext, minHeight);
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        });
        moveup = (Button) mRootView.findViewById(R.id.moveup);
        moveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Differs from movedown only in using maxHeight, which expands the same
                // bottom-anchored window.
                Window window = myDialog.getWindow();
                window.setWindowAnimations(R.style.BottomToTopAnim);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                //设置可以显示的高度
                params.height = DpOrSp2PxUtil.dp2pxConvertInt(mContext, maxHeight);
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        });
        img1 = (ImageView) mRootView.findViewById(R.id.img1);
        nRg1 = (RadioGroup) mRootView.findViewById(R.id.rg_1);
        nRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves productPublic unchanged.
                if (checkedId == R.id.rb_1) {
                    productPublic = "1";
                } else if (checkedId == R.id.rb_2) {
                    productPublic = "2";
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * onError always closes the dialog, while onResponse closes it only when newchecksuccess
     * returns non-null; otherwise the form stays open with its entries intact.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.i("添加",e+"");
            ToastUtil.showSingletonShort("网络错误");
            dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i("添加",response+"");

            if (ApiUtils.newchecksuccess(response) != null) {
                ToastUtil.showSingletonShort("上传成功");
                dismiss();
            }
        }
    };
    /**
     * Always writes to the same name, tianyuanimgs/zhiboproduct.jpg, so each call overwrites the
     * previous picture; mkdir creates only that one directory level.
     */
    public static void saveToSystemGallery(Context context, Bitmap bmp) {

        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "tianyuanimgs");
        if (!appDir.exists()) {
            appDir.mkdir();// 创建文件夹
        }
        File file = new File(appDir, "zhiboproduct.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; compress writes into fos, which is flushed
            // and closed before the gallery is told.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();// 刷新流
            fos.close();// 关闭流
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 然后通知图库更新
        try {
            // Runs even if writing failed above, because those exceptions are only printed.
            // insertImage adds a gallery entry, and the broadcast then asks the media scanner to
            // index the file.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                    "zhiboproduct.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent sendBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file));
        context.sendBroadcast(sendBroadcast);
    }
    /**
     * Returns null when the file cannot be opened; BitmapFactory.decodeStream also returns null
     * for data it cannot decode, and the finally block closes the stream either way.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis); ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void OnLoadImg(String s) {
        // filepath is stored before decoding, so the add button's photo check passes once this
        // runs, even if bmp turns out null.
        filepath = s;
        Bitmap bmp = getLoacalBitmap(s); //从本地取图片
        img1.setImageBitmap(bmp);
    }
}
