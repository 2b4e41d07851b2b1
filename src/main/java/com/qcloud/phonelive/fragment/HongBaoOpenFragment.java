/*
 * Dialog for opening one red packet, given its id and a start timestamp in the arguments. initView
 * asks the server for the packet's state with RedPackInfo, then shows the sender's avatar,
 * nickname and a state message. When the packet has not started yet, a Handler runnable counts
 * down once per second against the start timestamp and reveals the grab button when time is up.
 * Pressing the button calls RedPackGet; the reply shows the amount won and reports it through the
 * host activity's SendRedPackMsg. Several states also report the packet id through the same
 * method, and any pending countdown is removed in onDestroy.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.base.ShowLiveActivityBase;
import com.qcloud.phonelive.ui.customviews.ViewPagerIndicator;
import com.qcloud.phonelive.utils.DpOrSp2PxUtil;
import com.qcloud.phonelive.utils.TCUtils;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoOpenFragment extends AbsDialogFragment {
    private TextView text;
    private TextView time;
    private CircleImageView mHeadPic;
    private TextView name;
    private Button add;
    private View mRootView;
    private Context mContext;
    /**
     * Start moment as a millisecond timestamp string from the "starttime" argument; the countdown
     * parses it on every tick, so it must hold digits only.
     */
    private String starttime;
    private String redbagId;
    /**
     * Shared by the countdown runnable and onDestroy so that both post to and remove from the same
     * queue.
     */
    private Handler mHanderRedPack = new Handler();
    /**
     * Self-rescheduling countdown; each run redraws the remaining time and either reposts itself
     * one second later or stops and shows the grab button.
     */
    private Runnable mCounterRedPack = new Runnable() {
        @Override
        public void run() {
            String string = getDisTime(Long.parseLong(starttime));
            time.setText(string);
            // Stops when getDisTime returns its ready text, so this comparison and the return
            // value in getDisTime must stay identical.
            if(string.compareTo("开抢")  == 0){
                add.setVisibility(View.VISIBLE);
                mHanderRedPack.removeCallbacks(mCounterRedPack);
            } else {
                mHanderRedPack.postDelayed(this,1000);
            }
        }
    };

    /**
     * Same centred 319x412 dp dialog setup as the add dialog, using the open layout.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.BottomViewTheme_Transparent);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hongbaoopen, null, false);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);// 外部点击取消
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomToTopAnim);// 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpOrSp2PxUtil.dp2pxConvertInt(mContext, 319);
        lp.height = DpOrSp2PxUtil.dp2pxConvertInt(mContext, 412);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Re-inflates the layout and replaces mRootView, so initView binds the views of this copy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = inflater.inflate(R.layout.fragment_hongbaoopen, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Removing the runnable stops a running countdown from touching views after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        mHanderRedPack.removeCallbacks(mCounterRedPack);
        super.onDestroy();
    }

    /**
     * Reads "id" and "starttime" from the arguments, wires the buttons, then fires the info
     * request whose reply decides what the dialog shows.
     */
    public void initView() {
        redbagId = getArguments().getString("id");
        starttime = getArguments().getString("starttime");

        ViewPagerIndicator indicator= (ViewPagerIndicator) mRootView.findViewById(R.id.indicator2);

        mHeadPic    = (CircleImageView) mRootView.findViewById(R.id.iv_ui_head);
        name        = (TextView) mRootView.findViewById(R.id.name);
        text        = (TextView) mRootView.findViewById(R.id.text);
        time        = (TextView) mRootView.findViewById(R.id.time);
        add         =  (Button) mRootView.findViewById(R.id.add_button);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHongBao();
            }
        });
        mRootView.findViewById(R.id.closebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The info request sends only the uid and packet id, with no token, and its reply arrives
        // in callback.
        PhoneLiveApi.RedPackInfo(AppContext.getInstance().getLoginUid(),redbagId,callback);
    }

    /**
     * Requests a grab with uid, token and packet id; the result is handled by callbackget.
     */
    private void openHongBao() {
        PhoneLiveApi.RedPackGet(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(),redbagId, callbackget);
    }

    /**
     * Handles the info reply: the first array element holds avatar, nickname and a numeric state
     * string that picks the button visibility and the message.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            ToastUtil.showSingletonShort("发送查询消息失败:" + e.toString());
        }

        @Override
        public void onResponse(String s, int i) {
            // A null result from checkIsSuccess means the request failed, and only a generic toast
            // is shown.
            JSONArray array = ApiUtils.checkIsSuccess(s);
            if (array == null) {
                ToastUtil.showSingletonShort("发送回应消息出错");
                return;
            }
            try {
                if(array.length() > 0){
                    JSONObject object = array.getJSONObject(0);
                    if(object != null){
                        String avatar = object.getString("avatar");
                        String nickname = object.getString("nickname");
                        String state = object.getString("state");
                        // The grab button is shown only for state 1; every other value hides it,
                        // and for state 4 the countdown may reveal it again later.
                        if(Integer.parseInt(state) == 1){
                            add.setVisibility(View.VISIBLE);
                        } else {
                            add.setVisibility(View.INVISIBLE);
                        }
                        // States 2, 3 and 6 also send SendRedPackMsg(2, redbagId) to the host;
                        // state 5 sets the same text as 6 but sends nothing.
                        if(Integer.parseInt(state) == 2){
                            // 领取完了
                            text.setText("您来晚了，红包已经被抢光了");
                            ((ShowLiveActivityBase) getActivity()).SendRedPackMsg(2,redbagId);
                        } else if(Integer.parseInt(state) == 3){
                            //过期
                            text.setText("您来晚了，红包已经过期了");
                            ((ShowLiveActivityBase) getActivity()).SendRedPackMsg(2,redbagId);
                        } else if(Integer.parseInt(state) == 4){
                            // 未开始
                            text.setText("红包未到开抢时间");
                            // Starts the countdown at once; the runnable keeps reposting itself
                            // until the start time is reached.
                            mHanderRedPack.post(mCounterRedPack);
                        } else if(Integer.parseInt(state) == 5){
                            // 开始可以抢 本人已经抢过
                            text.setText("您已经领取过该红包了");
                        }  else if(Integer.parseInt(state) == 6){
                            // 开始可以抢 本人已经抢过
                            text.setText("您已经领取过该红包了");
                            ((ShowLiveActivityBase) getActivity()).SendRedPackMsg(2,redbagId);
                        }

                        // Avatar and nickname are filled in for every state, with R.mipmap.erro as
                        // the fallback image.
                        TCUtils.showPicWithUrl(getActivity(),mHeadPic, avatar, R.mipmap.erro);
                        name.setText(nickname);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the grab reply: reads the amount from the first array element, shows it and reports
     * it to the host.
     */
    private StringCallback callbackget = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            ToastUtil.showSingletonShort("发送抢红包消息失败:" + e.toString());
        }

        @Override
        public void onResponse(String s, int i) {
            // A null result means the grab failed; the text and button are left as they were.
            JSONArray array = ApiUtils.checkIsSuccess(s);
            if (array == null) {
                ToastUtil.showSingletonShort("发送回应消息出错");
                return;
            }
            try {
                if(array.length() > 0){
                    JSONObject object = array.getJSONObject(0);
                    if(object != null){
                        String amount = object.getString("amount");
                        text.setText("恭喜您抢到红包金额【"+ amount + "】");

                        // Joins packet id and amount with a comma; for id "7" and amount "0.50"
                        // the message is "7,0.50".
                        String messageText = String.format("%s,%s", redbagId, amount);
                        ((ShowLiveActivityBase) getActivity()).SendRedPackMsg(1,messageText);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    // time 为毫秒时间戳，返回剩余的 分:秒
    private String getDisTime(long time){
        // Compares the target against the device clock, so the countdown follows the phone's local
        // time.
        long dtCurrentTime = new Date().getTime();
        if(dtCurrentTime < time){
            // Integer division drops leftover milliseconds; for example 125,400 ms remaining gives
            // 125 seconds.
            long seconds = (time - dtCurrentTime) / 1000;
            int fenZhong = (int)(seconds / 60);
            int miao =  (int)(seconds % 60);
            // Minutes and seconds have no zero padding: 125 seconds gives "2:5", not "02:05".
            return String.format("%d:%d",fenZhong,miao);
        }
        else{
            // Returned once the current time reaches or passes the target, and the runnable stops
            // when it sees this exact text.
            return "开抢";
        }
    }
}
