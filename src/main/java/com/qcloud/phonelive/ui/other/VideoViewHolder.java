/*
 * Plays one short video on a full-screen page and handles its social actions: like, step, follow,
 * comment, share and opening the author's page or live room. The constructor looks up views and
 * wires listeners through initView. Once videoBean is set, play calls initData, which fills the
 * author info, lets initRoomInfo choose a play type from the video URL and start the player, and
 * then fetches like, follow and count state. A successful fetch starts a polling loop on mHander
 * that checks every 5 seconds whether the author is live. videoPlayerEnd and videoPlayerStop
 * release the player and stop both handlers, and closePlayer also finishes the host activity,
 * which must be a SmallVideoPlayer2Activity because context is cast to it throughout.
 */
package com.qcloud.phonelive.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.bean.SimpleUserInfo;
import com.qcloud.phonelive.bean.UserInfo;
import com.qcloud.phonelive.fragment.CommentDialogFragment;
import com.qcloud.phonelive.fragment.CommentFragment;
import com.qcloud.phonelive.fragment.UserInfoDialogFragment;
import com.qcloud.phonelive.fragment.VideoShareFragment;
import com.qcloud.phonelive.ui.SmallVideoPlayer2Activity;
import com.qcloud.phonelive.ui.VideoPlayerActivity;
import com.qcloud.phonelive.ui.dialog.LiveCommon;
import com.qcloud.phonelive.utils.StringUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.widget.AvatarView;
import com.qcloud.phonelive.widget.LoadUrlImageView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewHolder extends BaseRecViewHolder implements ITXLivePlayListener, View.OnClickListener, VideoShareFragment.deleteClick {
  /**
   * The injected fields are also assigned by findViewById in initView, so the holder works whether
   * or not ButterKnife injection runs.
   */
  @InjectView(R.id.video_view) protected TXCloudVideoView mTXCloudVideoView;
  @InjectView(R.id.iv_live_look_loading_bg) protected LoadUrlImageView mIvLoadingBg; // 用于loading期间的背景

  @InjectView(R.id.tv_attention) protected ImageView mIvAttention;//关注按钮
  @InjectView(R.id.iv_live_emcee_head_live) protected ImageView mHeadLive;

  @InjectView(R.id.iv_live_emcee_head) protected AvatarView mAvEmcee;
  @InjectView(R.id.tv_video_commrntnum) protected TextView mTvCommentNum;//评论数
  @InjectView(R.id.tv_video_laudnum) protected TextView mTvLaudNum;//点赞数
  @InjectView(R.id.iv_video_laud) protected ImageView mIvLaud;//点赞
  @InjectView(R.id.iv_video_laudgif) protected ImageView mIvGif;

  @InjectView(R.id.tv_name) protected TextView mUName;
  @InjectView(R.id.title) protected TextView mTitle;
  @InjectView(R.id.btn_comment) protected TextView mComment;//弹出评论框
  @InjectView(R.id.btn_cai) protected ImageView mCai;
  @InjectView(R.id.share_nums) protected TextView mShareCount;
  /**
   * Created lazily by startPlay and set back to null by videoPlayerEnd and videoPlayerStop, so a
   * later startPlay builds a new player.
   */
  public TXLivePlayer mTXLivePlayer;
  /**
   * The same config object is reused and re-applied on every startPlay.
   */
  private TXLivePlayConfig mTXPlayConfig = new TXLivePlayConfig();

  /**
   * initRoomInfo replaces this with the video's href before any check or playback.
   */
  private String mPlayUrl = "http://2527.vod.myqcloud.com/2527_000007d04afea41591336f60841b5774dcfd0001.f0.flv";
  private boolean mPlaying = false;
  /**
   * Written by checkPlayUrl as a side effect and then passed to startPlay.
   */
  private int mPlayType = 0;
  protected boolean mIsLivePlay = true;

  private UserInfo mUserInfo;
  /**
   * Created in initData and only hides the like animation when its delayed message arrives;
   * showLaudGif needs it to be non-null.
   */
  private Handler mHandler;
  private Dialog mLoadingDialog;
  private int mScreenHeight; //屏幕的高度，根据其变化判断键盘的隐藏跟弹出
  private UserInfoDialogFragment mUserInfoDialog;
  SimpleUserInfo mEmceeInfo=new SimpleUserInfo();
  /**
   * Stays -1 until getVideoInfo or addLikes answers; click paths test it for 0, so before a reply
   * the like-button branch sends addLikes without the animation.
   */
  private int mIsLike=-1;
  public String mCurURL;
  String uid;
  /**
   * This handler is separate from mHandler and drives only the mCounter polling loop, on the
   * looper of the thread that builds the holder.
   */
  private Handler mHander=new Handler();
  private MediaMetadataRetriever mmr;
  ActiveBean videoBean;
  private CommentFragment mCommentFragment;
  private CommentDialogFragment mDialogFragment;
  public View rootView;
  Context context;

  /**
   * The view's context is kept because later code casts it to SmallVideoPlayer2Activity to get its
   * window, its fragment manager and finish().
   */
  public VideoViewHolder(View v) {
    super(v);
    context=v.getContext();
    rootView=v;
    initView();
  }

  public void play() {
    Log.i("视频播放时间统计", "VideoViewHolder：play " + String.valueOf(System.currentTimeMillis()));
    initData();
  }

  /**
   * Most buttons send clicks to this holder's onClick, but the video surface gets mClickListener
   * so that a tap on the video means like. The global layout listener on the root lets keyboard
   * show and hide events reach the comment fragment.
   */
  public void initView()  {
    //视频播放的地方
    mTXCloudVideoView = (TXCloudVideoView) rootView.findViewById(R.id.video_view);
    mIvLoadingBg = (LoadUrlImageView) rootView.findViewById(R.id.iv_live_look_loading_bg);

    mIvAttention = (ImageView) rootView.findViewById(R.id.tv_attention);
    mHeadLive = (ImageView) rootView.findViewById(R.id.iv_live_emcee_head_live);
    mAvEmcee = (AvatarView) rootView.findViewById(R.id.iv_live_emcee_head);
    mTvCommentNum = (TextView) rootView.findViewById(R.id.tv_video_commrntnum);
    mTvLaudNum = (TextView) rootView.findViewById(R.id.tv_video_laudnum);
    mIvLaud = (ImageView) rootView.findViewById(R.id.iv_video_laud);
    mIvGif = (ImageView) rootView.findViewById(R.id.iv_video_laudgif);
    mUName = (TextView) rootView.findViewById(R.id.tv_name);
    mTitle = (TextView) rootView.findViewById(R.id.title);
    mCai = (ImageView) rootView.findViewById(R.id.btn_cai);
    mShareCount = (TextView) rootView.findViewById(R.id.share_nums);
    mComment = (TextView) rootView.findViewById(R.id.btn_comment);

    mCai.setOnClickListener(this);
    mComment.setOnClickListener(this);

    rootView.findViewById(R.id.iv_video_more).setOnClickListener(this);//分享
    rootView.findViewById(R.id.iv_video_comment).setOnClickListener(this);//评论
    rootView.findViewById(R.id.iv_video_laud).setOnClickListener(this);//点赞
    rootView.findViewById(R.id.iv_video_share).setOnClickListener(this);//分享
    rootView.findViewById(R.id.iv_video_close).setOnClickListener(this);//关闭
    rootView.findViewById(R.id.tv_attention).setOnClickListener(this);//关注按钮
    rootView.findViewById(R.id.iv_live_emcee_head).setOnClickListener(this);//头像
    mTXCloudVideoView.setOnClickListener(mClickListener); // 视频区域的点击监听
    rootView.findViewById(R.id.rl_live_root).getViewTreeObserver()
            .addOnGlobalLayoutListener(mOnGlobalLayoutListenernew); // 监听屏幕布局的变化，一般为键盘的弹出隐藏造成的


  }

  /**
   * Dereferences videoBean throughout, so videoBean must be set before play is called.
   */
  public void initData() {
    mUserInfo = videoBean.getUserinfo();
    mEmceeInfo.id=videoBean.getUid();
    mEmceeInfo.user_nicename= videoBean.getUserinfo().getUser_nicename();
    mUName.setText(mEmceeInfo.user_nicename);
    mHandler= new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (mIvGif != null && mIvGif.getVisibility() == View.VISIBLE) {
          mIvGif.setVisibility(View.GONE);
        }
      }
    };
    // uid has to be set before initRoomInfo, which calls uid.equals on it to tell the viewer's own
    // videos from others.
    uid= AppContext.getInstance().getLoginUid();
    ((SmallVideoPlayer2Activity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    initRoomInfo();
    mUserInfoDialog = new UserInfoDialogFragment();
    PhoneLiveApi.getVideoInfo(videoBean.getId(), new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {

      }

      @Override
      public void onResponse(String response, int id) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          // The reply is used only when ret is the string "200" and data.code is 0, and then only
          // the first element of info is read.
          if ("200".equals(jsonObject.getString("ret"))) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data.getInt("code")==0) {
              JSONObject json_obj = data.getJSONArray("info").getJSONObject(0);
              mIsLike = json_obj.getInt("islike");
              // This path only turns the like icon on; it never sets the unliked icon, so the
              // state from initRoomInfo stays when islike is 0.
              if (1 == mIsLike) {
                mIvLaud.setBackgroundResource(R.drawable.lauded);
              }
              int isattent= json_obj.getInt("isattent");
              if (isattent == 1) {
                mIvAttention.setVisibility(View.GONE);
              }

              String comments= json_obj.getString("comments");
              String shares= json_obj.getString("shares");
              String likes= json_obj.getString("likes");
              mTvLaudNum.setText(likes);
              mTvCommentNum.setText(comments);
              mShareCount.setText(shares);
              // The live-status polling starts only after this successful reply; a failed or
              // malformed reply leaves the badge unchecked.
              mHander.post(mCounter);

            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });



  }

  /**
   * Any login uid that StringUtils.toInt turns into 0 counts as logged out.
   */
  private boolean isLogin() {
    return StringUtils.toInt(AppContext.getInstance().getLoginUid()) != 0;
  }

  /**
   * Validation runs on the mPlayUrl field, not on playUrl, so callers pass mPlayUrl here.
   * mPlayType is set during that check.
   */
  protected void startPlay(String playUrl, int playType) {
    if (!checkPlayUrl()) {
      return;
    }

    if (mTXLivePlayer == null) {
      mTXLivePlayer = new TXLivePlayer(context);
    }

    mTXLivePlayer.enableHardwareDecode(true);
    mTXLivePlayer.setPlayerView(mTXCloudVideoView);
    mTXLivePlayer.setRenderRotation(0); // 竖屏
    mTXLivePlayer.setRenderMode(0); // 铺满屏幕
    mTXLivePlayer.setPlayListener(this);
    // With auto-adjust on and both its minimum and maximum at 1, the buffer is held at one second.
    mTXPlayConfig.setAutoAdjustCacheTime(true);
    mTXPlayConfig.setMinAutoAdjustCacheTime(1);
    mTXPlayConfig.setMaxAutoAdjustCacheTime(1);
    mTXPlayConfig.setCacheTime(1); // 设置播放器缓冲区间
    mTXLivePlayer.setConfig(mTXPlayConfig);

    int result = mTXLivePlayer.startPlay(playUrl, playType);

    // Any nonzero result pauses the view, stops the player with the last frame cleared and closes
    // the whole activity through closePlayer.
    if (result != 0) {
      Intent intent = new Intent();

      if (-1 == result) {
        intent.putExtra("activity_result", "非腾讯云链接，若要放开限制请联系腾讯云商务团队");
      } else {
        intent.putExtra("activity_result", "非腾讯云链接，若要放开限制请联系腾讯云商务团队");
      }
      mTXCloudVideoView.onPause();
      stopPlay(true);
      closePlayer();
    } else {
      mPlaying = true;
    }
  }

  /**
   * The listener is removed before stopping, so no later play or network events reach this holder.
   */
  private void stopPlay(boolean clearLastFrame) {
    if (mTXLivePlayer != null) {
      mTXLivePlayer.setPlayListener(null);
      mTXLivePlayer.stopPlay(clearLastFrame);
      mPlaying = false;
    }
  }

  // 根据地址确定播放类型：0 rtmp，2 flv，3 hls，4 http直播流或mp4
  private boolean checkPlayUrl() {
    if (TextUtils.isEmpty(mPlayUrl) || (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://") && !mPlayUrl.startsWith("rtmp://"))) {
      showToast2("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
      return false;
    }

    if (mIsLivePlay) {
      if (mPlayUrl.startsWith("rtmp://")) {
        mPlayType = 0;
      } else if (mPlayUrl.startsWith("http://")) {
        mPlayType = 4;
      } else {
        showToast2("播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
        return false;
      }
    } else {
      if (mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) {
        // The order of tests matters: a URL containing both ".flv" and ".mp4" gets 2.
        if (mPlayUrl.contains(".flv")) {
          mPlayType = 2;
        } else if (mPlayUrl.contains(".m3u8")) {
          mPlayType = 3;
        } else if (mPlayUrl.toLowerCase().contains(".mp4")) {
          mPlayType = 4;
        } else {
          showToast2("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
          return false;
        }
      } else {
        showToast2("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
        return false;
      }
    }
    return true;
  }

  public void setShareCount(String msg){
    mShareCount.setText(msg);
  }
  public void setCommentNum(String msg){
    mTvCommentNum.setText(msg);
  }

  /**
   * Needs uid and mUserInfo, both set earlier in initData. On the viewer's own video the follow
   * button and mCai are hidden, and the like, follow and step flags are not applied.
   */
  private void initRoomInfo() {
    mIvLoadingBg.setVisibility(View.VISIBLE);
    mIvLoadingBg.setImageLoadUrl(videoBean.getThumb());
    mAvEmcee.setAvatarUrl(mUserInfo.getAvatar());
    mTitle.setText(videoBean.getTitle());
    if (!uid.equals(videoBean.getUid())) {
      if ("1".equals(videoBean.getIslike())) {
        mIvLaud.setBackgroundResource(R.drawable.lauded);
      }
      if ("1".equals(videoBean.getIsattent())) {
        mIvAttention.setVisibility(View.GONE);
      }
      if (1 == videoBean.getIsstep()) {
        mCai.setImageResource(R.drawable.icon_video_cai_selected);
      }
    } else {
      mIvAttention.setVisibility(View.GONE);
      mCai.setVisibility(View.GONE);
    }

    // The href is copied into mPlayUrl before checkPlayUrl runs, so mPlayType matches this video.
    // startPlay then runs the same check again.
    mPlayUrl = videoBean.getHref();
    checkPlayUrl();
    Log.i("视频播放时间统计", "initRoomInfo： before startPlay  " + String.valueOf(System.currentTimeMillis()));
    startPlay(mPlayUrl, mPlayType);
    Log.i("视频播放时间统计", "initRoomInfo： after startPlay  " + String.valueOf(System.currentTimeMillis()));

  }

  /**
   * Set by the polling callback when the author has a live entry; it decides whether an avatar tap
   * opens the live room or the home page.
   */
  LiveJson mlive=null;
  /**
   * Each gated action checks isLogin first and, when it fails, shows a toast and opens the login
   * screen instead of acting.
   */
  @OnClick({R.id.btn_cai,R.id.btn_comment,R.id.iv_video_more,R.id.iv_video_comment,R.id.iv_video_laud,R.id.iv_video_share,R.id.iv_video_close,R.id.tv_attention,R.id.iv_live_emcee_head})
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cai:
        if (!isLogin()){
          showToast2("请先登录");
          UIHelper.showLoginSelectActivity(context);
          return;
        }
        cai();
        break;
      case R.id.btn_comment:
        if (!isLogin()){
          showToast2("请先登录");
          UIHelper.showLoginSelectActivity(context);
          return;
        }
        showCommentDialog2();
        break;
      case R.id.tv_attention:
        if (!isLogin()){
          showToast2("请先登录");
          UIHelper.showLoginSelectActivity(context);
          return;
        }
        // On success the follow icon becomes INVISIBLE, which hides it but keeps its layout space,
        // unlike the GONE used elsewhere.
        PhoneLiveApi.showFollow(AppContext.getInstance().getLoginUid(), videoBean.getUid(), AppContext.getInstance().getToken(), new PhoneLiveApi.AttentionCallback() {
          @Override
          public void callback(boolean success) {
            if (success) {
              mIvAttention.setVisibility(View.INVISIBLE);
              showToast2("关注成功");
            }

          }
        });
        break;
      case R.id.iv_live_emcee_head:
        // 正在直播则进入直播间，否则进入个人主页
        closePlayer();
        // closePlayer finishes this activity first, and the next screen is then started from the
        // same context.
        if (mlive == null)
          UIHelper.showHomePageActivity(context, mUserInfo.getId());
        else
          VideoPlayerActivity.startVideoPlayerActivity(context, mlive);
        break;
      case R.id.ll_live_room_info:
        UIHelper.showHomePageActivity(context,videoBean.getUid());
        break;
      case R.id.iv_video_close://关闭
        closePlayer();
        break;
      // Both ids fall through to the same share sheet.
      case R.id.iv_video_more:
      case R.id.iv_video_share:
        if (!isLogin()){
          showToast2("请先登录");
          UIHelper.showLoginSelectActivity(context);
          return;
        }
        showSharePopWindow2();
        break;
      case R.id.iv_video_laud:
        // 点赞
        if (!isLogin()){
          showToast2("请先登录");
          UIHelper.showLoginSelectActivity(context);
          return;
        }
        // The animation plays only when the video is not yet liked. addLikes is sent either way,
        // and the server's reply sets the icon.
        if (mIsLike == 0) {
          showLaudGif();
        }
        addLikes();
        break;
      case R.id.iv_video_comment:
        //显示评论框
        if (!isLogin()){
          showToast2("请先登录");
          UIHelper.showLoginSelectActivity(context);
          return;
        }
        showCommentDialog();
        break;
    }
  }

  /**
   * Returns early once the bean is already marked as stepped. The server message is toasted
   * whenever ret is "200", even when code is nonzero.
   */
  private void cai() {
    if (videoBean.getIsstep()==1) {
      return;
    }
    PhoneLiveApi.addVideoStep(videoBean.getId(), new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {

      }

      @Override
      public void onResponse(String response, int id) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          if ("200".equals(jsonObject.getString("ret"))) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data.getInt("code")==0) {
              JSONObject json_obj = data.getJSONArray("info").getJSONObject(0);
              if (json_obj.getInt("isstep")==1) {
                videoBean.setIsstep(1);
                mCai.setImageResource(R.drawable.icon_video_cai_selected);
              }
            }
            AppContext.toast(data.getString("msg"));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onPlayEvent(int event, Bundle param) {
    Log.i("视频播放时间统计", "onPlayEvent event = " + String.valueOf(event) + "    " + String.valueOf(System.currentTimeMillis()));
    if (event == 2004) { // 开始播放
      if (mIvLoadingBg != null) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (mIvLoadingBg != null) {
              mIvLoadingBg.setVisibility(View.GONE);
            }
          }
        }, 500);
        Log.i("视频播放时间统计", "隐藏封面 " + String.valueOf(System.currentTimeMillis()));
      }

    } else if (event == 2006) { // 播放结束，循环播放
      if (mTXLivePlayer != null) {
        mTXLivePlayer.seek(0);
        mTXLivePlayer.resume();
      }

    }

  }

  @Override
  public void onNetStatus(Bundle status) {
    int videoWidth = status.getInt("VIDEO_WIDTH");
    int videoHeight = status.getInt("VIDEO_HEIGHT");
    if (videoWidth > videoHeight) {
      if (mTXLivePlayer != null) {
        mTXLivePlayer.setRenderRotation(270);
      }
    } else {
      if (mTXLivePlayer != null) {
        mTXLivePlayer.setRenderRotation(0);
      }
    }
  }

  /**
   * 键盘显示或者消失的监听方法
   */
  private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListenernew =
          new ViewTreeObserver.OnGlobalLayoutListener() {

    @Override
    public void onGlobalLayout() {
      // The first layout's visible height becomes the baseline for all later comparisons.
      Rect r = new Rect();
      ((SmallVideoPlayer2Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

      if (mScreenHeight == 0) {
        mScreenHeight = r.height();
      }

      // For example, with baseline 1920 and current 1200, onSoftInputShow receives 1200.
      int visibleHeight = r.height();

      // Only an exact match with the baseline counts as the keyboard being hidden; any other
      // height is passed on as shown.
      if (visibleHeight == mScreenHeight) { // 隐藏
        if (mCommentFragment != null) {
          mCommentFragment.onSoftInputHide();
        }

      } else { // 显示
        if (mCommentFragment != null) {
          mCommentFragment.onSoftInputShow(visibleHeight);
        }
      }
    }
  };

  /**
   * A tap on the video only sends a like when not yet liked, so it never removes a like, but the
   * animation runs on every tap.
   */
  private View.OnClickListener mClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      //点赞
      if (mIsLike == 0) {
        addLikes();
      }
      showLaudGif();
    }
  };
  // 每5秒查询一次主播是否正在直播
  private Runnable mCounter=new Runnable() {
    @Override
    public void run() {
      PhoneLiveApi.requesUserLiveData(videoBean.getUid(), callback);
      mHander.postDelayed(mCounter,5000);
    }
  };
  /**
   * The badge and mlive are cleared before parsing, so an error reply or an empty list leaves the
   * avatar opening the home page.
   */
  private StringCallback callback=new StringCallback(){
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(String responses, int id) {
      mHeadLive.setVisibility(View.GONE);
      mlive = null;
      JSONArray info = ApiUtils.checkIsSuccess(responses);
      if (info != null) {
        try {
          JSONArray jsonArray = info.getJSONObject(0).getJSONArray("list");
          if (jsonArray.length() > 0) {
            mlive = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), LiveJson.class);
            if (mlive != null) {
              mHeadLive.setVisibility(View.VISIBLE);
            }

          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }
  };


  /**
   * Runs only while the animation is GONE, so repeated taps within the 2000 ms window do not
   * restart it. mHandler's message then hides it.
   */
  private void showLaudGif() {
    if (mIvGif.getVisibility() == View.GONE) {
      mIvGif.setVisibility(View.VISIBLE);
      GlideApp.with(context)
              .asGif()
              .load(R.drawable.laud_gif)
              .diskCacheStrategy(DiskCacheStrategy.DATA)
              .into(mIvGif);

      mHandler.sendEmptyMessageDelayed(0, 2000);
    }
  }

  /**
   * The reply updates the bean's islike and likes, the count text, mIsLike, and the icon in both
   * directions.
   */
  private void addLikes() {
    PhoneLiveApi.addLike(uid, videoBean.getId(), new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {

      }

      @Override
      public void onResponse(String response, int id) {
        JSONArray jsonArray = ApiUtils.checkIsSuccess(response);
        if (jsonArray != null) {
          try {
            if (videoBean != null) {
              videoBean.setIslike(jsonArray.getJSONObject(0).getString
                      ("islike"));
              videoBean.setLikes(jsonArray.getJSONObject(0).getString("likes"));
            }
            if (mTvLaudNum != null) {
              mTvLaudNum.setText(videoBean.getLikes());
            }
            if (mIvLaud != null) {
              mIsLike = jsonArray.getJSONObject(0).getInt("islike");
              if (mIsLike == 1) {
                mIvLaud.setBackgroundResource(R.drawable.lauded);
              } else {
                mIvLaud.setBackgroundResource(R.drawable.nolaud);
              }
            }

          } catch (JSONException e1) {
            e1.printStackTrace();
          }
        }
      }
    });
  }


  /**
   * A new fragment is made each time and kept in mCommentFragment so the keyboard listener can
   * forward height changes to it.
   */
  private void showCommentDialog() {
    mCommentFragment = new CommentFragment();
    Bundle args = new Bundle();
    args.putSerializable("bean", videoBean);
    mCommentFragment.setArguments(args);
    mCommentFragment.show(((SmallVideoPlayer2Activity)context).getSupportFragmentManager(), "CommentFragment");
  }
  /**
   * The fragment is created once and reused, so its arguments keep the bean from the first call.
   */
  private void showCommentDialog2() {
    if (mDialogFragment == null) {
      mDialogFragment = new CommentDialogFragment();
      Bundle args = new Bundle();
      args.putSerializable("bean", videoBean);
      mDialogFragment.setArguments(args);
    }
    mDialogFragment.show(((SmallVideoPlayer2Activity)context).getSupportFragmentManager(), "CommentDialogFragment");

  }

  /**
   * Releases the player, cancels the animation handler, destroys the video view and stops the
   * polling. Later calls that use the nulled views need a fresh holder.
   */
  public void videoPlayerEnd() {
    if (mTXLivePlayer != null) {
      mTXLivePlayer.setPlayListener(null);
      mTXLivePlayer.stopPlay(true);

      mTXLivePlayer = null;
    }

    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }

    if (mTXCloudVideoView != null) {
      mTXCloudVideoView.onDestroy();
      mTXCloudVideoView = null;
    }
    if (mIvLoadingBg != null) {
      mIvLoadingBg = null;
    }
    if (mCommentFragment != null) {
      mCommentFragment = null;
    }
    if (mHander != null) {
      mHander.removeCallbacks(mCounter);
    }

  }

  /**
   * Finishing the activity means every path that calls this, including a failed startPlay and an
   * avatar tap, leaves this screen.
   */
  public void closePlayer() {
    videoPlayerEnd();
    ((SmallVideoPlayer2Activity)context).finish();
  }

  private void showSharePopWindow2() {
    // Passes this holder as the deleteClick callback, so the share sheet's delete action reaches
    // delete() below.
    VideoShareFragment videoShareFragment = new VideoShareFragment(this);
    Bundle args = new Bundle();
    args.putSerializable("bean", videoBean);
    videoShareFragment.setArguments(args);
    videoShareFragment.show(((SmallVideoPlayer2Activity)context).getSupportFragmentManager(), "VideoShareFragment");
  }

  /**
   * The dialog is built once and then shown again on later calls.
   */
  public void showLoadingDialog() {
    if (mLoadingDialog == null) {
      mLoadingDialog = LiveCommon.loadingDialog(context);
    }
    mLoadingDialog.show();
  }

  public void hideLoadingDialog() {
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
    }
  }

  @Override
  public void delete() {
    if (mTXLivePlayer != null) {
      mTXLivePlayer.stopPlay(true);
    }
  }

  public void showToast2(String msg){
    AppContext.showToastAppMsg(context,msg);
  }

  /**
   * Same release as videoPlayerEnd, except the video view and loading cover are kept.
   */
  public void videoPlayerStop() {
    if (mTXLivePlayer != null) {
      mTXLivePlayer.setPlayListener(null);
      mTXLivePlayer.stopPlay(true);
      mTXLivePlayer = null;
    }

    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }
    if (mHander != null) {
      mHander.removeCallbacks(mCounter);
    }

  }

  public void  sendEMMessage(String name, String content, String uid) {

  }

}
