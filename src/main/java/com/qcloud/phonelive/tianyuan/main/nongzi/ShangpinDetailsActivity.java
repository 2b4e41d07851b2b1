/*
 * Shows one product fetched by the id passed in the intent, and lets the user open its editor or
 * take it off or put it back on sale. initView reads the id and status extras, binds the views,
 * labels the toggle button from the status, and then starts GetProductInfo. That call parses the
 * JSON reply with Gson into ProductBean and fills the image and text views. widgetClick sends the
 * edit button to TyShangpinActivity, started for result with request code 1, and sends the toggle
 * button to a confirm dialog whose first button posts the listing request. A reply code of 200
 * closes the screen.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.qcloud.phonelive.utils.TCUtils;
import com.siberiadante.toastutils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangpinDetailsActivity extends BaseActivity {


    /**
     * Built once in initView from the id extra; GetProductInfo reads it, so initView must run
     * first.
     */
    private String url;
    private ActivityTitle back;
    private TextView name,des,time,type;
    private ImageView pic;
    private String id;
    /**
     * Read as a number by parseInt, so the extra must be a numeric string; parseInt throws on null
     * or non-numeric text.
     */
    private String status;
    private Button mag,xiajia;
    private ProductBean bean;
    Gson gson=new Gson();
    private Dialog dialog;
    private ProgressBar pg1;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_nongzi_message;
    }

    @Override
    public void initView(View view) {
        Intent i=getIntent();
        id=i.getStringExtra("id");
        status=i.getStringExtra("status");
        // The product id travels in the query string. A missing extra is concatenated as the text
        // null.
        url="http://admin.example/own_good?id="+id;
        back=(ActivityTitle)$(R.id.message_back);
        pic=(ImageView)view.findViewById(R.id.ty_product_image);
        name=(TextView)$(R.id.tv_product_name);
        des=(TextView)$(R.id.tv_product_des);
        time=(TextView)$(R.id.tv_product_time);
        type=(TextView)$(R.id.tv_product_type);
        mag=(Button)$(R.id.ty_product_mag);
        mag.setOnClickListener(this);
        xiajia=(Button)$(R.id.ty_product_xiajia);
        xiajia.setOnClickListener(this);
        // Status 0 gives the toggle the take-down label and 2 the put-up label; any other number
        // keeps the label from the layout.
        if(Integer.parseInt(status)==0) {
            xiajia.setText("下架");
        }
        else if(Integer.parseInt(status)==2) {
            xiajia.setText("上架");
        }
        // Called last, so every view field is bound before the reply callback writes to it.
        GetProductInfo();
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //商品信息
    private void GetProductInfo(){
        Map<String,String> mMap = new HashMap<>();
        // The parameter map stays empty because the id is already in the URL.
        VolleyRequestUtil.RequestPost(this, url, "GetProductInfo", mMap, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener){
            @Override
            public void onMySuccess(String result) {
                try {
                    // Any exception here, such as a null data object, jumps to the catch and shows
                    // the load-failure toast; fields set before the failure keep their new text.
                    bean = gson.fromJson(result,ProductBean.class);
                    // The relative picture path from the reply is appended to the server base.
                    TCUtils.showPicWithUrl(ShangpinDetailsActivity.this, pic,"http://admin.example/"+bean.getData().getPic(), R.mipmap.erro);
                    name.setText("产品名称 : "+bean.getData().getGood_name());
                    des.setText("产品描述 : "+bean.getData().getDescription());
                    // Appending "" turns the numeric create_time into the string
                    // DateUtils.timedate takes.
                    time.setText("创建时间 : "+ DateUtils.timedate(bean.getData().getCreate_time()+""));
                    // Only is_hot == 1 shows the hot label; 0 or any other value falls to the
                    // featured label.
                    if(bean.getData().getIs_hot()==1) {
                        type.setText("产品属性 : 热卖");
                    }
                    else {
                        type.setText("产品属性 : 精选");
                    }
                } catch (Exception w) {
                    w.printStackTrace();
                    ToastUtil.showSingletonShort("数据加载失败");
                }
            }
            // Network errors are ignored, so the views keep their layout defaults.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ty_product_mag:
                Product_Mag();
                break;
            case R.id.ty_product_xiajia:
                alertShow2();
                break;
        }
    }
    private void Product_Mag(){
        Intent i = new Intent(ShangpinDetailsActivity.this, TyShangpinActivity.class);
        i.putExtra("id",id);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from the editor closes this screen. Any other result leaves it open
        // with the data loaded earlier, which is not fetched again.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
    }
    public void alertShow2(){
        // Stays empty for a status other than 0 or 2, and the dialog then shows no message.
        String mess="";
        if(Integer.parseInt(status)==0) {
            mess="是否下架此商品";
        }
        else if(Integer.parseInt(status)==2) {
            mess="是否上架此商品";
        }
        new AlertView("提示", mess, null,
                new String[]{"确定","取消"}, null, this,
                AlertView.Style.Alert, new OnItemClickListener(){
            public void onItemClick(Object o,int position){
                // Position 0 is the first button; the second button and dismissal send nothing.
                if(position==0) {
                    Product_XiaJia();
                }
            }}).show();
    }
    //商品上下架
    private void Product_XiaJia() {
        String userId = AppContext.getInstance().getLoginUid();
        // Only the user and product ids are sent, whatever the current status, so one request
        // serves both directions.
        String url = "http://admin.example/sold_out_own_good";
        Map<String, String> mMap = new HashMap<>();
        mMap.put("users_id", userId);
        mMap.put("id", id);
        VolleyRequestUtil.RequestPost(this, url, "sold_out_own_good", mMap, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt returns 0 when code is absent, so a reply without it is treated as a
                    // failure.
                    int code = obj.optInt("code");
                    String message = obj.optString("message");
                    // The screen closes only on 200, but the server message is toasted in every
                    // parsed case.
                    if (code == 200) {
                        finish();
                    }
                    ToastUtil.showSingletonShort(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
    @Override
    public void doBusiness(Context mContext) {

    }
}
