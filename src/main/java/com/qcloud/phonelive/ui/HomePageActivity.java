/*
 * initView reads the profile owner's uid from the intent and sets a two-column grid, and initData
 * uses that uid, so it depends on initView running first. initData starts two independent
 * requests. One fills the header from the first object of the response's info array. The other
 * parses each info entry into an ActiveBean with Gson and sets the grid's adapter. Both error
 * callbacks do nothing, so a failed request leaves its part as laid out.
 */
package com.qcloud.phonelive.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.VideoAdapter;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.widget.AvatarView;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A user's page (extra "uid"): avatar, name and signature (User.getUserHome), and the user's
 * short videos (Video.getHomeVideo).
 */
public class HomePageActivity extends ToolBarBaseActivity {
    private String mUid;
    private RecyclerView mVideos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    public void initView() {
        // Null when the extra is missing, and passed on unchecked to both requests.
        mUid = getIntent().getStringExtra("uid");
        mVideos = (RecyclerView) findViewById(R.id.home_videos);
        mVideos.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void initData() {
        // The viewer's login uid goes first and the page owner's uid second.
        PhoneLiveApi.getHomePageUInfo(AppContext.getInstance().getLoginUid(), mUid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // If this returns null or an empty array, the header keeps its layout defaults.
                JSONArray info = ApiUtils.checkIsSuccess(response);
                try {
                    if (info != null && info.length() > 0) {
                        // Only the first element is read. A missing key throws a JSONException,
                        // which is caught below, so fields after it stay unset; a missing
                        // "signature", for example, still leaves the avatar and name filled.
                        JSONObject user = info.getJSONObject(0);
                        ((AvatarView) findViewById(R.id.home_avatar)).setAvatarUrl(user.getString("avatar"));
                        ((TextView) findViewById(R.id.home_name)).setText(user.getString("user_nicename"));
                        ((TextView) findViewById(R.id.home_signature)).setText(user.getString("signature"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Asks for page 1 only; no further pages are requested here.
        PhoneLiveApi.getHomeVideoInfo(mUid, 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JSONArray info = ApiUtils.checkIsSuccess(response);
                List<ActiveBean> list = new ArrayList<>();
                try {
                    // A null info skips the loop, so the grid gets an empty list.
                    for (int i = 0; info != null && i < info.length(); i++) {
                        // Each element is read back as a JSON string and parsed into one bean. A
                        // JSONException ends the loop but keeps the beans parsed so far.
                        list.add(new Gson().fromJson(info.getString(i), ActiveBean.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fresh adapter is set on each response.
                mVideos.setAdapter(new VideoAdapter(HomePageActivity.this, list));
            }
        });
    }
}
