/*
 * Collects a name, phone number, delivery address and optional remarks for exchanging one product,
 * checks them, and posts them with the user id and product id as a multipart request through
 * Volley. The product id comes from the "id" extra set by JifendeActivity. Success and failure
 * both set TySopActivity.bBackFromProduct, so the shop screen reloads the points balance when it
 * resumes. On a response the server's message is shown and the screen closes; on an error it stays
 * open so the user can resubmit.
 */
package com.qcloud.phonelive.tianyuan.main.user.jifen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.MultipartEntity;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.siberiadante.toastutils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JifendeInputActivity extends BaseActivity {
    private TYActivityTitle back;
    private WebView webView;
    private ProgressBar pg1;
    private EditText name, phone, address, info;
    private Button submit;
    private String productid;
    private Dialog dialog;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_jifeninput;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // Sent as "integral_id" in submit; it is null if the extra is missing.
        productid = intent.getStringExtra("id");
        back = $(R.id.jifen_back);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (EditText) $(R.id.jifenduihuan_name);
        phone = (EditText) $(R.id.jifenduihuan_phone);
        address = (EditText) $(R.id.jifenduihuan_address);
        info = (EditText) $(R.id.jifenduihuan_info);
        submit = (Button) $(R.id.jifenduihuan_submit);
        // The activity itself is the listener, and the clicks reach widgetClick.
        submit.setOnClickListener(this);
    }

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more. "13812345678" matches,
     * "12812345678" fails on the second digit, and a ten-digit number fails on length.
     */
    private static final String telephoneRegex = "^1[3-9][0-9]{9}$";

    /**
     * Null input returns false instead of reaching matches().
     */
    private boolean telePhoneNumber(String str) {
        if (str == null)
            return false;
        else
            return str.matches(telephoneRegex);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.jifenduihuan_submit:
                // Appending "" turns the Editable into a String. Only empty text fails, so a name
                // made only of spaces passes.
                if (TextUtils.isEmpty(name.getText() + "")) {
                    ToastUtil.showSingletonShort("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phone.getText() + "")) {
                    ToastUtil.showSingletonShort("手机号不能为空");
                    return;
                }
                // The number is trimmed for this check, but submit sends the untrimmed text.
                if (!telePhoneNumber(phone.getText().toString().trim())) {
                    ToastUtil.showSingletonShort("手机号格式不正确");
                    return;
                }
                // Remarks have no check and may be sent empty.
                if (TextUtils.isEmpty(address.getText() + "")) {
                    ToastUtil.showSingletonShort("送货地区不能为空");
                    return;
                }

                // Runs only when every check passes. Each failed check shows its own toast and
                // returns, so only the first bad field is reported.
                submit();
                break;
            default:
                break;
        }
    }


    private void submit() {
        // The logged-in user's id goes in the "userid" part.
        String userid = AppContext.getInstance().getLoginUid();

        String url = "https://admin.points.example/pay_integral_product";
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                String message;
                try {

                    // A body that is not JSON or has no "message" key skips the toast. The flag is
                    // still set and the screen still closes.
                    JSONObject json = new JSONObject(jsonObject);
                    message = json.getString("message");
                    Toast.makeText(JifendeInputActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set before finish so that TySopActivity.onResume sees it and fetches the new
                // balance.
                TySopActivity.bBackFromProduct = true;
                finish();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is set here too, but finish is not called, so the form stays filled for
                // another try.
                TySopActivity.bBackFromProduct = true;
                Toast.makeText(JifendeInputActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        };

        MultipartRequest multipartRequest = new MultipartRequest(url, listener, errorListener);
        //数据封装到报文体中
        multipartRequest.addHeader("header-name", "value");
        // The form fields are read at send time, each turned into a String by appending "".
        MultipartEntity multipartEntity = multipartRequest.getMultiPartEntity();
        multipartEntity.addStringPart("userid", userid);
        multipartEntity.addStringPart("integral_id", productid);
        multipartEntity.addStringPart("name", name.getText() + "");
        multipartEntity.addStringPart("tel", phone.getText() + "");
        multipartEntity.addStringPart("address", address.getText() + "");
        multipartEntity.addStringPart("remarks", info.getText() + "");
        // 加入到网络请求队列中
        VolleyRequestUtil.AddMultipartRequest(multipartRequest, "100019");
    }


    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void initData() {
    }
}
