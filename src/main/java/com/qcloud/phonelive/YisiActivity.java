/*
 * Shows a screen with a title bar and a text view, then posts a request for the agreement content
 * and puts the returned data.content string into the text view. The back control only finishes the
 * activity, and request or parse failures are reported by short toasts.
 */
package com.qcloud.phonelive;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.siberiadante.toastutils.ToastUtil;

import org.json.JSONObject;

public class YisiActivity extends Activity {
    TextView tv;
    private TYActivityTitle back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.app_start_yinsi, null);
        setContentView(view);
        tv=(TextView)findViewById(R.id.tv);
        back=(TYActivityTitle)findViewById(R.id.fabu_back);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after tv is assigned, because the success callback writes into tv.
        getYinsiTxt();
    }


    void getYinsiTxt(){
        VolleyRequestUtil.RequestPost(this,
                "http://admin.example/agreement_content",
                "agreement_content", null,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            // optJSONObject gives null when "data" is missing or not an object,
                            // and getString then fails; a missing "content" key throws too, and
                            // both land in the catch below, which toasts the exception text.
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            String content=jsonObjectData.getString("content");
                            tv.setText(content);

                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showSingletonShort("获取隐私政策失败:"+e.toString());
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Transport or server failures show a fixed retry message, unlike parse
                        // failures, which include the exception text.
                        ToastUtil.showSingletonShort("获取隐私政策失败，请稍后重试");
                    }
                });
    }
}
