/*
 * initData marks the user as the room's admin, creates the pusher and starts the camera preview.
 * The start button sends the title and the logged-in user's fields to createLive. Its reply gives
 * the room number, the stream and the push address, after which pushing starts and the chat is
 * entered. The music button toggles a panel whose fragment is added only once, and startMusicURL
 * and stopMusic route music into the pusher. onDestroy stops music, push and preview, closes the
 * live only if a stream was obtained, and clears the admin flag.
 */
package com.qcloud.phonelive.ui;

import android.view.View;
import android.widget.EditText;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ShowLiveActivityBase;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.fragment.SearchMusicNetFragment;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Broadcasting: the camera's picture, a title, then the live starts (Live.createRoom) and is
 * pushed to the address the server gives; the music panel (SearchMusicNetFragment) plays
 * background music into the live. Closing ends the live (Live.stopRoom). While it is open the user is the room's
 * host (AppContext.I_Am_Admin), who manages the goods sheet's stock.
 */
public class StartLiveActivity extends ShowLiveActivityBase {
    private TXLivePusher mPusher;

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ll_start_live).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_start_live).setOnClickListener(this);
        findViewById(R.id.iv_live_music).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_live_music).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Set first so that anything reading the flag treats the broadcaster as host; onDestroy
        // resets it to 0.
        AppContext.getInstance().I_Am_Admin = 1;
        mPusher = new TXLivePusher(this);
        // The preview runs before any push, so the user sees the camera while typing a title.
        mPusher.startCameraPreview((TXCloudVideoView) findViewById(R.id.video_view));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_live:
                startLive();
                break;
            case R.id.iv_live_music:
                View panel = findViewById(R.id.fl_music);
                // Toggles the panel: visible becomes gone, and any other state becomes visible.
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The fragment is added only the first time, so later taps just show or hide the
                // same instance.
                if (getSupportFragmentManager().findFragmentById(R.id.fl_music) == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_music, new SearchMusicNetFragment()).commit();
                }
                break;
            default:
                // Any other id falls through to the base class's handler.
                super.onClick(v);
        }
    }

    private void startLive() {
        // Precondition: a user is logged in, since the user's fields are read directly.
        UserBean user = AppContext.getInstance().getLoginUser();
        String title = ((EditText) findViewById(R.id.et_live_title)).getText().toString();
        PhoneLiveApi.createLive(user.id, user.avatar, user.avatar_thumb, title, user.token, user.user_nicename,
                null, "0", "", "0", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppContext.toast("开播失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONArray info = ApiUtils.checkIsSuccess(response);
                        // On null nothing changes, and the start form stays visible for another
                        // try.
                        if (info == null) {
                            return;
                        }
                        try {
                            JSONObject live = info.getJSONObject(0);
                            // mRoomNum and mStream are fields of the base class. Once mStream is
                            // set, onDestroy closes the live on the server.
                            mRoomNum = live.getString("uid");
                            mStream = live.getString("stream");
                            mPusher.startPusher(live.getString("push"));
                            // The form is hidden only after pushing has started.
                            findViewById(R.id.ll_start_live).setVisibility(View.GONE);
                            // The chat is entered last, once the room number and the stream are
                            // known.
                            enterChat();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void startMusicURL(String url) {
        mPusher.playBGM(url);
    }

    public void stopMusic() {
        mPusher.stopBGM();
    }

    @Override
    protected void onDestroy() {
        // Stops music, then the push, then the preview; true clears the last frame from the view.
        mPusher.stopBGM();
        mPusher.stopPusher();
        mPusher.stopCameraPreview(true);
        // The live is closed on the server only if one was created; passing a null callback
        // ignores the reply.
        if (mStream != null) {
            PhoneLiveApi.closeLive(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(), mStream, null);
        }
        // Reset before super.onDestroy so no later screen sees this user as host.
        AppContext.getInstance().I_Am_Admin = 0;
        super.onDestroy();
    }
}
