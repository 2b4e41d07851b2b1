/*
 * Polls Chat.list for the room, passing every message newer than the last seen id to the listener,
 * and posts messages with Chat.send under the logged-in uid and token. The constructor starts
 * polling at once on a Handler of the creating thread, which must have a Looper. Each next poll is
 * scheduled one second after the previous answer or failure, so only one list request is out at a
 * time. close() ends the cycle.
 */
package com.qcloud.phonelive.api.remote;

import android.os.Handler;

import com.qcloud.phonelive.AppContext;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * A live room's chat: sends the room's messages to the chat server and hands every message of
 * the room, its own included, to the listener in order (it asks the server each second).
 * A message: {id, type, touid, touname, ct, uid, uname}.
 */
public class ChatServer {
    private static final String CHAT_URL = "http://www.liveapp.example//api/public/";
    private final String mRoom;
    private final ChatListener mListener;
    private final Handler mHandler = new Handler();
    /**
     * Id of the last message delivered, sent as "after" so each poll asks only for newer ones; it
     * is "0" before any message has arrived.
     */
    private String mLastId = "0";
    /**
     * Set by close(); it stops delivery and rescheduling for a request already in flight, which
     * removeCallbacks cannot cancel.
     */
    private boolean mClosed;

    public interface ChatListener {
        void onMessage(JSONObject msg);
    }

    public ChatServer(String room, ChatListener listener) {
        mRoom = room;
        mListener = listener;
        // mPoll is a field initializer, so it is already set when this constructor body runs.
        mHandler.post(mPoll);
    }

    /** Sends a message of a type ("1" chat, "3" red packet ...) with its text ct. */
    public void dosendCommonMsg(String type, String touid, String touname, String ct) {
        OkHttpUtils.post().url(CHAT_URL)
                .addParams("service", "Chat.send")
                .addParams("room", mRoom)
                .addParams("uid", AppContext.getInstance().getLoginUid())
                .addParams("token", AppContext.getInstance().getToken())
                .addParams("type", type)
                .addParams("touid", touid)
                .addParams("touname", touname)
                .addParams("ct", ct)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only for a network failure; a refused answer is toasted by
                        // checkIsSuccess instead.
                        AppContext.toast("发送消息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The result is unused: the sent message reaches the listener through a
                        // later poll, and this call only toasts a refused answer.
                        ApiUtils.checkIsSuccess(response);
                    }
                });
    }

    public void close() {
        mClosed = true;
        mHandler.removeCallbacks(mPoll);
    }

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            OkHttpUtils.get().url(CHAT_URL)
                    .addParams("service", "Chat.list")
                    .addParams("room", mRoom)
                    .addParams("after", mLastId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            next();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONArray info = ApiUtils.checkIsSuccess(response);
                            try {
                                // A refused or unreadable answer gives null and delivers nothing;
                                // mClosed is checked before each message so a close() inside
                                // onMessage stops the rest of the batch.
                                for (int i = 0; info != null && i < info.length() && !mClosed; i++) {
                                    JSONObject msg = info.getJSONObject(i);
                                    // Advanced before the listener runs, so a delivered message is
                                    // not asked for again even if a later one in this batch fails
                                    // to parse.
                                    mLastId = msg.getString("id");
                                    mListener.onMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Rescheduled whatever the outcome, a parse failure included, so
                            // polling goes on until close().
                            next();
                        }
                    });
        }
    };

    private void next() {
        if (!mClosed) {
            mHandler.postDelayed(mPoll, 1000);
        }
    }
}
