/*
 * Shows the detail page for one entry. initData reads the "id" extra and sends it through
 * PhoneLiveApi.getpingqing with the shared callback. Once a code-200 reply arrives, the callback
 * fills the header, texts, phone button and HTML description. The callback writes into the view
 * fields bound in initView, so those fields must be set before a response is handled.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pinqing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzhoujay.richtext.RichText;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PinqingMessageActivity extends BaseActivity {

    private CircleImageView head;
    private TextView name;
    private TextView tech;
    private TextView work;
    private TextView description;
    private Button phone;
    private Gson gson = new Gson();
    /**
     * Replaced by each successful response. The views are filled from this object right after
     * parsing.
     */
    private MessBean bean;
    private String id;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_pingqing;
    }

    @Override
    public void initView(final View view) {
        phone = (Button) $(R.id.message_phone);
        head = (CircleImageView) $(R.id.message_head);
        name = (TextView) $(R.id.message_name);
        tech = (TextView) $(R.id.message_dengji);
        work = (TextView) $(R.id.message_fanwei);
        description = (TextView) $(R.id.pingqing_text);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the launcher did not put an "id" extra, this is null and is passed to the request
        // unchanged.
        id = intent.getStringExtra("id");
        PhoneLiveApi.getpingqing(id, callback);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * As a field initializer this callback exists from construction, so it is ready before
     * initData hands it to the request.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            // The reply can arrive after the activity is gone, and Glide rejects a destroyed
            // activity, so nothing is bound in that case.
            if (isDestroyed()) {
                return;
            }
            try {
                // The status code is checked with org.json before Gson binding. A non-200 reply or
                // unparsable text leaves the screen unfilled.
                if (new JSONObject(response).getInt("code") != 200) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            bean = gson.fromJson(response, MessBean.class);

            name.setText(bean.getData().getName());
            // The avatar path is appended to the fixed base URL. A failed load shows the erro
            // placeholder.
            GlideApp.with(PinqingMessageActivity.this).load("http://api.example/" + bean.getData().getAvatar()).error(R.mipmap.erro).into(head);
            tech.setText(bean.getData().getTech());
            work.setText(bean.getData().getWork());
            phone.setText(bean.getData().getPhone());
            // The description field holds HTML, which RichText renders into the TextView.
            RichText.fromHtml(bean.getData().getDescription()).into(description);

        }
    };

}
