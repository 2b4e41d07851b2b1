/*
 * Runs the room screen on activity_live_room: a chat list, a horizontal audience row and buttons
 * for chat, red packets, goods and closing. Chat runs through a ChatServer made in enterChat().
 * Each message it delivers is kept raw in mChats and as display text in mChatTexts at the same
 * index, so a tapped row finds its message. Sending chat or red packet news needs enterChat() to
 * have run first, since both go through mChatServer, and onDestroy closes the chat so polling
 * stops with the screen.
 */
package com.qcloud.phonelive.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qcloud.phonelive.fragment.ZhiBoAddProductFragment;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.ChatServer;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.bean.SimpleUserInfo;
import com.qcloud.phonelive.fragment.HongBaoAddFragment;
import com.qcloud.phonelive.fragment.HongBaoOpenFragment;
import com.qcloud.phonelive.fragment.MessageFragment;
import com.qcloud.phonelive.fragment.UserListFragment;
import com.qcloud.phonelive.widget.AvatarView;
import com.qcloud.phonelive.widget.BlackButton;
import com.qcloud.phonelive.widget.BlackEditText;
import com.qcloud.phonelive.widget.BlackTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import okhttp3.Call;

/**
 * The live room shared by the viewer (VideoPlayerActivity) and the host (StartLiveActivity):
 * the host's head, the audience, the room chat through mChatServer, red packets and the goods
 * sheet (MessageFragment). A subclass gives the room (mRoomNum = host uid, mStream) and calls enterChat().
 * Chat message types: "1" text, "3" red packet sent ("id,start,end"), "4" red packet taken
 * ("id,amount"), "5" red packet gone (id).
 */
public abstract class ShowLiveActivityBase extends ToolBarBaseActivity {
    /**
     * These views are first used in initView, which ToolBarBaseActivity calls after
     * ButterKnife.inject; none of them is assigned in this class.
     */
    Chronometer chronometer;
    LinearLayout ll_time;
    RelativeLayout mRoot;
    RelativeLayout mRlLiveGift;
    LinearLayout mShowGiftAnimator;
    RelativeLayout mLiveContent;
    BlackTextView mTvLiveNum;
    BlackTextView mTvYpNum;
    ListView mLvChatList;
    ImageView mLiveChat;
    AvatarView mEmceeHead;
    LinearLayout mButtonMenu;
    RelativeLayout mButtonMenuFrame;
    LinearLayout mLiveChatEdit;
    LinearLayout mLiveLade;
    BlackEditText mChatInput;
    TextView mTvLiveNumber;
    RecyclerView mRvUserList;
    ImageView room_user_list_btn;
    BlackButton mBtnDanMu;
    BlackTextView mTvJoinRoomAnimation;
    BlackTextView mTvJoinRoomAnimation2;
    LinearLayout mLlGif;
    ImageView mIvGif;
    TextView mTvGif;
    LinearLayout mLlPan;
    ImageView mUnReadRedPoint;
    IDanmakuView mDanmakuView;
    RelativeLayout mRtcView;
    ImageView mIvCameraControl;
    ImageView mIvLiveMeiyan;
    ImageView mEmceeLevel;

    public ChatServer mChatServer;
    /**
     * The host's uid, used as the chat room, for the audience request, for the red packet sheet
     * and as the goods sheet's room owner.
     */
    protected String mRoomNum;
    protected String mStream;
    /**
     * Refilled, not appended to, on each audience answer.
     */
    protected List<SimpleUserInfo> mUserList = new ArrayList<>();
    /**
     * Kept in step with mChats: both grow together in onMessage, so index i in each is the same
     * message.
     */
    private final List<String> mChatTexts = new ArrayList<>();
    private final List<JSONObject> mChats = new ArrayList<>();
    private ArrayAdapter<String> mChatAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initView() {
        // The adapter wraps mChatTexts itself, so adding to that list and calling
        // notifyDataSetChanged is enough to show a new line.
        mChatAdapter = new ArrayAdapter<>(this, R.layout.item_live_chat, mChatTexts);
        mLvChatList.setAdapter(mChatAdapter);
        mLvChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only red packet offers react. Their ct "id,start,end" gives the open sheet the
                // packet id and start time, for example "12,1000,1060" passes id 12 and starttime
                // 1000.
                JSONObject msg = mChats.get(position);
                if ("3".equals(msg.optString("type"))) {
                    String[] packet = msg.optString("ct").split(",");
                    HongBaoOpenFragment fragment = new HongBaoOpenFragment();
                    Bundle args = new Bundle();
                    args.putString("id", packet[0]);
                    args.putString("starttime", packet[1]);
                    fragment.setArguments(args);
                    fragment.show(getSupportFragmentManager(), "HongBaoOpenFragment");
                }
            }
        });
        mRvUserList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This activity is the listener for every button; onClick below sorts them by view id.
        room_user_list_btn.setOnClickListener(this);
        mLiveChat.setOnClickListener(this);
        findViewById(R.id.iv_live_hongbao).setOnClickListener(this);
        findViewById(R.id.iv_live_shop).setOnClickListener(this);
        findViewById(R.id.iv_live_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hl_room_user_list_btn:
                showUserList();
                break;
            case R.id.iv_live_chat:
                String text = mChatInput.getText().toString().trim();
                // Blank or space-only input sends nothing; the box is cleared at once, and the
                // line appears only when a later poll returns it.
                if (text.length() > 0) {
                    mChatServer.dosendCommonMsg("1", "", "", text);
                    mChatInput.setText("");
                }
                break;
            case R.id.iv_live_hongbao:
                HongBaoAddFragment fragment = new HongBaoAddFragment();
                Bundle args = new Bundle();
                // The sheet gets the room so the packet is sent into it.
                args.putString("mRoomNum", mRoomNum);
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), "HongBaoAddFragment");
                break;
            case R.id.iv_live_shop:
                MessageFragment goods = new MessageFragment();
                Bundle goodsArgs = new Bundle();
                goodsArgs.putString("roommasterid", mRoomNum);
                goods.setArguments(goodsArgs);
                goods.show(getSupportFragmentManager(), "MessageFragment");
                break;
            case R.id.iv_live_close:
                finish();
                break;
        }
    }

    /** Joins the room's chat and asks for its audience. */
    protected void enterChat() {
        // Creating the ChatServer starts polling straight away.
        mChatServer = new ChatServer(mRoomNum, new ChatServer.ChatListener() {
            @Override
            public void onMessage(JSONObject msg) {
                mChats.add(msg);
                mChatTexts.add(chatText(msg));
                mChatAdapter.notifyDataSetChanged();
            }
        });
        PhoneLiveApi.getUserLists(mRoomNum, mStream, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JSONArray info = ApiUtils.checkIsSuccess(response);
                if (info == null) {
                    return;
                }
                try {
                    // Only the first info entry is read: its userlist, each element turned back
                    // into a string and parsed as SimpleUserInfo, and its nums as the viewer
                    // count.
                    JSONArray list = info.getJSONObject(0).getJSONArray("userlist");
                    // Cleared first so a repeated call does not list viewers twice.
                    mUserList.clear();
                    for (int i = 0; i < list.length(); i++) {
                        mUserList.add(new Gson().fromJson(list.getString(i), SimpleUserInfo.class));
                    }
                    mTvLiveNum.setText(info.getJSONObject(0).getString("nums") + "人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns a message into one display line by type; for example type "4" with ct "12,5" from
     * uname A gives "A 抢到红包【5】", and any unknown type shows uname and ct as a plain chat line.
     */
    private String chatText(JSONObject msg) {
        String uname = msg.optString("uname");
        switch (msg.optString("type")) {
            case "3":
                return uname + " 发了一个红包，点击领取";
            case "4":
                return uname + " 抢到红包【" + msg.optString("ct").split(",")[1] + "】";
            case "5":
                return "红包已经抢完了";
            default:
                return uname + "：" + msg.optString("ct");
        }
    }

    /** The audience, in a bottom sheet. */
    protected void showUserList() {
        UserListFragment fragment = new UserListFragment();
        ArrayList list = new ArrayList();
        list.add(mUserList);
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "UserListFragment");
    }

    /** Red packet news from HongBaoOpenFragment: 1 = taken ("id,amount"), 2 = gone (id). */
    public void SendRedPackMsg(int type, String text) {
        // Type 1 sends "4" (taken); any other number sends "5" (gone).
        mChatServer.dosendCommonMsg(type == 1 ? "4" : "5", "", "", text);
    }

    /**
     * Takes a picture of the room's screen for the product being added: saved to the gallery, then
     * handed to the open ZhiBoAddProductFragment.
     */
    public void requestScreenShot() {
        View root = getWindow().getDecorView();
        // Width and height are at least 1 because Bitmap.createBitmap rejects a zero size, which
        // the view has before layout.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        ZhiBoAddProductFragment.saveToSystemGallery(this, bmp);
        // This path is rebuilt here rather than returned by saveToSystemGallery, so it must name
        // the file that call writes.
        String path = new File(new File(Environment.getExternalStorageDirectory(), "tianyuanimgs"), "zhiboproduct.jpg").getPath();
        // Every attached ZhiBoAddProductFragment gets the path; with none attached, the picture is
        // only saved.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ZhiBoAddProductFragment) {
                ((ZhiBoAddProductFragment) f).OnLoadImg(path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null when enterChat never ran; closing before super stops the once-a-second poll from
        // outliving the screen.
        if (mChatServer != null) {
            mChatServer.close();
        }
        super.onDestroy();
    }
}
