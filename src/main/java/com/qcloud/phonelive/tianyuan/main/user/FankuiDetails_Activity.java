/*
 * Shows one feedback entry with its status and the reply to it. initView reads the entry id from
 * the launching Intent, binds the five text views, and then sends the id to the opinion_info
 * endpoint. The success callback parses the response into a FanKuiReplyBean and writes the fields
 * into those views. The request has to start after the views are bound, because the callback
 * writes straight into them. The back button in the title only closes the screen.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.siberiadante.toastutils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈详情
 */
public class FankuiDetails_Activity extends BaseActivity {

    private ActivityTitle back;
    private Gson gson = new Gson();
    private FanKuiReplyBean bean;
    private TextView txt,time,status,txtreplay,timereplay;
    private String opinionId = "";
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fankui_details;
    }

    @Override
    public void initView(View view) {
        // Read before listchanpin runs at the end of this method, because the request body carries
        // it as its only parameter.
        opinionId = getIntent().getStringExtra("opinionId");
        back = $(R.id.fankui_back);
        txt = $(R.id.fankui_text);
        time = $(R.id.fankui_time);
        status = $(R.id.fankui_status);
        txtreplay = $(R.id.fankui_reply_text);
        timereplay = $(R.id.fankui_reply_time);
        // Called last so that every TextView the callback writes to is already bound.
        listchanpin();
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }


    private void listchanpin() {
        Map<String, String> map = new HashMap<>();

        map.put("opinionId", opinionId);

        VolleyRequestUtil.RequestPost(this, "http://admin.api-host.example/opinion_info", "opinion_info", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            bean = gson.fromJson(result, FanKuiReplyBean.class);
                            // On any code other than 200 the views keep their layout text and no
                            // message is shown.
                            if (bean.getCode() != 200) {
                                return;

                            }
                            txt.setText(bean.getData().content);
                            time.setText(bean.getData().time);
                            String sta = "待回复";
                            // State "2" shows 已回复 (replied), and any other value shows 待回复
                            // (awaiting reply). A null state throws here and is caught below,
                            // which leaves status and both reply views unset.
                            if (bean.getData().state.compareTo("2") == 0) {
                                sta = "已回复";
                            }
                            status.setText(sta);
                            txtreplay.setText(bean.getData().reply);
                            timereplay.setText(bean.getData().reply_time);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A network or server failure only shows a toast, and the screen stays
                        // empty.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });

    }
}
