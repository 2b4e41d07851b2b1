/*
 * Callers start this screen through the static helper with a LiveJson. initData reads that
 * LiveJson back to fill the room number, the stream, the header and the title, then plays the pull
 * address. Two requests then run side by side. The first enters the room, and its success opens
 * the chat. The second asks whether the viewer is an admin, and writes the shared admin flag,
 * which onDestroy resets to 0.
 */
package com.qcloud.phonelive.ui;

import android.content.Context;
import android.content.Intent;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.HttpCallback;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.ShowLiveActivityBase;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.widget.AvatarView;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.callback.StringCallback;

import android.widget.TextView;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * Watching a live: plays the room's stream, enters the room (Live.enterRoom) and joins its chat; a room admin
 * (User.getIsAdmin) manages the goods sheet's stock.
 */
public class VideoPlayerActivity extends ShowLiveActivityBase {
    /**
     * The extra key under which the LiveJson travels.
     */
    public static final String USER_INFO = "USER_INFO";
    private LiveJson mLive;
    private TXLivePlayer mPlayer;

    public static void startVideoPlayerActivity(Context context, LiveJson live) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(USER_INFO, live);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        mLive = (LiveJson) getIntent().getSerializableExtra(USER_INFO);
        // Fields of the base class, set before the room requests that send them.
        mRoomNum = mLive.uid;
        mStream = mLive.stream;
        ((AvatarView) findViewById(R.id.iv_live_emcee_head)).setAvatarUrl(mLive.avatar_thumb);
        ((TextView) findViewById(R.id.tv_live_emcee_name)).setText(mLive.user_nicename);
        ((TextView) findViewById(R.id.tv_live_title)).setText(mLive.title);
        mPlayer = new TXLivePlayer(this);
        mPlayer.setPlayerView((TXCloudVideoView) findViewById(R.id.video_view));
        mPlayer.startPlay(mLive.pull, 0);
        // Sends the viewer's uid, token and city along with the room number and the stream.
        PhoneLiveApi.enterRoom(AppContext.getInstance().getLoginUid(), mRoomNum, AppContext.getInstance().getToken(),
                AppContext.city, mStream, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppContext.toast("进入直播间失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The chat is joined only when the server accepts the entry; on a network
                        // error only a toast shows.
                        if (ApiUtils.checkIsSuccess(response) != null) {
                            enterChat();
                        }
                    }
                });
        PhoneLiveApi.isManage(mRoomNum, AppContext.getInstance().getLoginUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, JSONArray info) {
                // Takes isadmin from the first info object; optInt gives 0 when the key is absent.
                AppContext.getInstance().I_Am_Admin = info.optJSONObject(0).optInt("isadmin");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // true clears the last frame from the view.
        mPlayer.stopPlay(true);
        // Cleared so the next room starts as non-admin until its own check returns.
        AppContext.getInstance().I_Am_Admin = 0;
        super.onDestroy();
    }
}
