/*
 * Plays one looping short video with ExoPlayer inside a list item and handles the social actions
 * on it: like, dislike, follow, comment, share and opening the uploader's live or home page. A
 * caller first passes the bean to setAB and then calls play. initData then fills the views from
 * the bean, starts the player through initRoomInfo and startPlay, and asks PhoneLiveApi for fresh
 * counts and flags. After a good reply, mCounter polls the uploader's live status every 5 seconds,
 * and callback uses the result to update mlive and the live badge. videoPlayerStop and
 * videoPlayerEnd release the player and stop both handlers. The context is cast to
 * SmallVideoPlayer2Activity in several places, so the item must sit inside that activity.
 */
package com.qcloud.phonelive.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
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
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ExoPlayer listener to hide the cover once playback is ready, as the click
 * listener for every action button, and as the delete callback handed to the share dialog so that
 * playback pauses when the video is deleted.
 */
public class VideoViewHolder2 extends BaseRecViewHolder implements Player.EventListener, View.OnClickListener, VideoShareFragment.deleteClick {

    @InjectView(R.id.iv_live_look_loading_bg)
    protected LoadUrlImageView        mIvLoadingBg;
    @InjectView(R.id.tv_attention)
    protected ImageView               mIvAttention;
    @InjectView(R.id.iv_live_emcee_head_live)
    protected ImageView               mHeadLive;
    @InjectView(R.id.iv_live_emcee_head)
    protected AvatarView              mAvEmcee;
    @InjectView(R.id.tv_video_commrntnum)
    protected TextView                mTvCommentNum;
    @InjectView(R.id.tv_video_laudnum)
    protected TextView                mTvLaudNum;
    @InjectView(R.id.iv_video_laud)
    protected ImageView               mIvLaud;
    @InjectView(R.id.iv_video_laudgif)
    protected ImageView               mIvGif;
    @InjectView(R.id.tv_name)
    protected TextView                mUName;
    @InjectView(R.id.title)
    protected TextView                mTitle;
    @InjectView(R.id.btn_comment)
    protected TextView                mComment;
    @InjectView(R.id.btn_cai)
    protected ImageView               mCai;
    @InjectView(R.id.share_nums)
    protected TextView                mShareCount;
    protected PlayerView playerView;
    /**
     * Created lazily by startPlay and set back to null when videoPlayerStop or videoPlayerEnd
     * releases it; a non-null value stops startPlay from building a second player.
     */
    public ExoPlayer player;

    private CommentFragment           mCommentFragment;
    private UserInfoDialogFragment    mUserInfoDialog;
    private CommentDialogFragment mDialogFragment;
    private UserInfo mUserInfo;
    /**
     * Only a starting value: initRoomInfo replaces it with the bean's href before any check or
     * playback.
     */
    private String mPlayUrl = "http://2527.vod.myqcloud.com/2527_000007d04afea41591336f60841b5774dcfd0001.f0.flv";
    private int mPlayType = 0;
    /**
     * Selects the branch in checkPlayUrl: true accepts rtmp as well as http and https, and false
     * requires http or https together with a known file extension.
     */
    protected boolean mIsLivePlay = true;
    SimpleUserInfo mEmceeInfo = new SimpleUserInfo();
    private int mScreenHeight;
    ActiveBean videoBean;
    /**
     * Stays at -1 until the video-info reply or a like reply sets it to the server's 0 or 1. At
     * -1, a tap on the video sends no like request, and the like button does not show the
     * animation.
     */
    private int mIsLike = -1;
    /**
     * Created again on every initData and used only to hide the like animation on a delayed
     * message; stop and end set it to null, which also keeps the info reply from starting the
     * polling.
     */
    private Handler mHandler;
    /**
     * Carries only the mCounter polling runnable and is never set to null, so
     * removeCallbacks(mCounter) is what stops the polling.
     */
    private Handler mHander = new Handler();
    /**
     * Holds the uploader's current live, as parsed by callback; null means no live was listed, and
     * a click on the avatar then falls back to the home page.
     */
    LiveJson mlive = null;
    Context context;
    String uid ;
    private Dialog mLoadingDialog;
    /**
     * The dislike icon captured from the layout, restored by initRoomInfo so that a reused holder
     * does not keep the previous video's selected icon.
     */
    private Drawable mCaiDefault;
    private MediaMetadataRetriever mmr;
    public View rootView;
    /**
     * Clearing mDialogFragment makes showCommentDialog2 build a new dialog whose arguments carry
     * this bean instead of the previous video's.
     */
    public void setAB(ActiveBean videoBean){
        this.videoBean = videoBean;
        mDialogFragment = null;
    }
    /**
     * initData reads videoBean without a null check, so setAB must be called before play.
     */
    public void play() {
        Log.i("视频播放时间统计", "VideoViewHolder：play " + String.valueOf(System.currentTimeMillis()));
        initData();
    }

    /**
     * The views are looked up as soon as the holder is created; the data and the player arrive
     * later through setAB and play.
     */
    public VideoViewHolder2(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;
        initView();
    }

    /**
     * Binds the same ids as the injector, here with plain findViewById. Buttons go to
     * this.onClick, a tap on the video surface goes to mClickListener, and the root layout reports
     * keyboard changes through mOnGlobalLayoutListenernew.
     */
    public void initView() {
        playerView = (PlayerView) rootView.findViewById(R.id.video_view);
        mIvLoadingBg = (LoadUrlImageView) rootView.findViewById(R.id.iv_live_look_loading_bg);
        mIvAttention = (ImageView) rootView.findViewById(R.id.tv_attention);
        mHeadLive = (ImageView) rootView.findViewById(R.id.iv_live_emcee_head_live);
        mAvEmcee = (AvatarView) rootView.findViewById(R.id.iv_live_emcee_head);

        mTvCommentNum = (TextView) rootView.findViewById(R.id.tv_video_commrntnum);
        mTvLaudNum = (TextView) rootView.findViewById(R.id.tv_video_laudnum);

        mIvLaud = (ImageView) rootView.findViewById(R.id.iv_video_laud);
        mIvGif = (ImageView) rootView.findViewById(R.id.iv_video_laudgif);

        mUName = (TextView) rootView.findViewById(R.id.tv_name);           //用户名称
        mTitle = (TextView) rootView.findViewById(R.id.title);       //标题
        mCai = (ImageView) rootView.findViewById(R.id.btn_cai);    //踩
        // Read before any bind changes the icon, so it keeps the layout's original drawable.
        mCaiDefault = mCai.getDrawable();
        mShareCount = (TextView) rootView.findViewById(R.id.share_nums); //分享数
        mComment = (TextView) rootView.findViewById(R.id.btn_comment);//评论
        mCai.setOnClickListener(this);
        mComment.setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_more).setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_comment).setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_laud).setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_share).setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_attention).setOnClickListener(this);
        rootView.findViewById(R.id.iv_live_emcee_head).setOnClickListener(this);
        playerView.setOnClickListener(mClickListener);
        // Every layout pass of the root calls the listener, which compares the visible window
        // height with the first height it saw to tell whether the soft keyboard is open.
        rootView.findViewById(R.id.rl_live_root).getViewTreeObserver()
                .addOnGlobalLayoutListener(mOnGlobalLayoutListenernew);
    }


    /**
     * Order matters: uid is read before initRoomInfo because initRoomInfo compares it with the
     * uploader's id, and mHandler exists before any like animation can post to it.
     */
    public void initData() {
        mUserInfo = videoBean.getUserinfo();
        mEmceeInfo.id = videoBean.getUid();
        mEmceeInfo.user_nicename = videoBean.getUserinfo().getUser_nicename();
        mUName.setText(mEmceeInfo.user_nicename);
        // Any message hides the like animation; showLaudGif sends one 2000 ms after it shows the
        // gif.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mIvGif != null && mIvGif.getVisibility() == View.VISIBLE) {
                    mIvGif.setVisibility(View.GONE);
                }
            }
        };
       uid = AppContext.getInstance().getLoginUid();

        ((SmallVideoPlayer2Activity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initRoomInfo();
        mUserInfoDialog = new UserInfoDialogFragment();
        // The reply counts as good only when ret is the string "200" and data.code is 0; fields
        // are then read from the first element of data.info. Anything else leaves the values from
        // initRoomInfo and never starts the polling.
        PhoneLiveApi.getVideoInfo(videoBean.getId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("200".equals(obj.getString("ret"))) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            JSONObject jsonObject1 = jsonObject.getJSONArray("info").getJSONObject(0);
                            // Overwrites the value derived from the bean with the server's current
                            // state. Only the liked case changes the icon, because initRoomInfo
                            // has already set the not-liked background.
                            mIsLike = jsonObject1.getInt("islike");
                            if (1 == mIsLike)
                                mIvLaud.setBackgroundResource(R.drawable.lauded);
                            if (jsonObject1.getInt("isattent") == 1) {
                                mIvAttention.setVisibility(View.GONE);
                            }
                            // The counts are read as strings and shown unchanged, so the server's
                            // formatting is what the user sees.
                            String comments = jsonObject1.getString("comments");
                            String shares = jsonObject1.getString("shares");
                            String likes = jsonObject1.getString("likes");
                            mTvLaudNum.setText(likes);
                            mTvCommentNum.setText(comments);
                            mShareCount.setText(shares);
                            // Live-status polling starts only after a successful info response
                            // while the holder has not been stopped.
                            if (mHandler != null) mHander.post(mCounter);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a malformed body ends parsing at that point; views already
                    // updated keep their new values, and polling is not started.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A login uid that StringUtils.toInt turns into 0 counts as logged out; any other value counts
     * as logged in.
     */
    private boolean isLogin() {
        return StringUtils.toInt(AppContext.getInstance().getLoginUid()) == 0 ? false : true;
    }

    /**
     * The check reads the field mPlayUrl rather than the playUrl argument; the only caller passes
     * that field, so both are the same. If a player already exists, nothing happens, so a new URL
     * takes effect only after the old player was released.
     */
    protected void startPlay(String playUrl, int playType) {
        if (!checkPlayUrl()) return;
        if (player == null) {
            // Buffers at least 2000 ms and at most 5000 ms, and starts playback after 1500 ms, or
            // 2000 ms after a rebuffer. A byte target of -1 leaves the size limit unset, so the
            // time thresholds govern.
            LoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 16))
                    .setBufferDurationsMs(2000, 5000, 1500, 2000)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl();

            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context),
                    new DefaultTrackSelector(), loadControl);
            // Registering this holder routes state changes to onPlayerStateChanged, which hides
            // the cover once the player is ready.
            player.addListener(this);
            playerView.setPlayer(player);
            DataSource.Factory dataSource = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, "MyApplication"), null);
            Uri videoURI = Uri.parse(playUrl);
            MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSource)
                    .createMediaSource(videoURI);
            // Repeats the clip 100 times, so a short video restarts by itself instead of stopping
            // at STATE_ENDED after one pass.
            LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource, 100);
            player.prepare(loopingMediaSource);
            // Playback begins as soon as enough is buffered, with no further call needed.
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Pauses without releasing, so the player and its buffer remain for a later resume.
     */
    private void stopPlay(boolean clear) {
        if (player != null) player.setPlayWhenReady(false);
    }

    private boolean checkPlayUrl() {
        boolean isLegalUrl = false;
        if (!TextUtils.isEmpty(mPlayUrl) && (mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://") || mPlayUrl.startsWith("rtmp://"))) {
            isLegalUrl = true;
            if (mIsLivePlay) {
                isLegalUrl = mPlayUrl.startsWith("rtmp://") || mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://");
                if (!isLegalUrl)
                    showToast2("播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
            } else {
                isLegalUrl = mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://");
                if (!(mPlayUrl.contains(".flv") || mPlayUrl.contains(".m3u8") || mPlayUrl.toLowerCase().contains(".mp4")) || !isLegalUrl) {
                    isLegalUrl = false;
                    showToast2("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                }
            }
        } else {
            showToast2("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
        }
        return isLegalUrl;
    }

    /**
     * Lets the share flow push the new count into the view without a new info request.
     */
    public void setShareCount(String shareCount) {

        mShareCount.setText(shareCount);
    }
    public void setCommentNum(String num) {
        mTvCommentNum.setText(num);
    }


    /**
     * Every flag view is reset to its default before the bean's flags are applied, because the
     * holder's views are reused across videos and would otherwise keep the previous video's state.
     */
    private void initRoomInfo() {
        if (mIvLoadingBg != null) {
            mIvLoadingBg.setVisibility(View.VISIBLE);
            mIvLoadingBg.setImageLoadUrl(videoBean.getThumb());

        }
        // mUserInfo must already be set by initData, since the avatar is read from it without a
        // null check.
        mAvEmcee.setAvatarUrl(mUserInfo.getAvatar());
        mTitle.setText(videoBean.getTitle());
        mIvLaud.setBackgroundResource(R.drawable.nolaud);
        mIvAttention.setVisibility(View.VISIBLE);
        mCai.setVisibility(View.VISIBLE);
        mCai.setImageDrawable(mCaiDefault);
        //uid等于本人查看不能点踩，关注按钮也不显示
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
            // Viewing one's own video hides both follow and dislike.
            mIvAttention.setVisibility(View.GONE);
            mCai.setVisibility(View.GONE);
        }
        mPlayUrl = videoBean.getHref();
        // The result is not used here; this call only shows the toast early, and startPlay checks
        // again before building the player.
        checkPlayUrl();
        Log.i("视频播放时间统计", "initRoomInfo： before startPlay  " + String.valueOf(System.currentTimeMillis()));
        startPlay(mPlayUrl, mPlayType);
        Log.i("视频播放时间统计", "initRoomInfo： after startPlay  " + String.valueOf(System.currentTimeMillis()));

    }

    /**
     * One handler serves every button and branches on the view id; each action that needs an
     * account shows a toast and opens the login screen, then returns, when no user is logged in.
     */
    @OnClick({R.id.btn_comment, R.id.btn_cai, R.id.iv_video_comment, R.id.iv_video_laud, R.id.iv_video_more, R.id.iv_video_share, R.id.iv_video_close, R.id.tv_attention,R.id.iv_live_emcee_head})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment://评论列表
                if (!isLogin()) {
                    showToast2("请先登录");
                    UIHelper.showLoginSelectActivity(context);
                      return;
                }
                // The comment button reuses the cached comment dialog, while the comment icon
                // below creates a new CommentFragment each time.
                showCommentDialog2();
                break;
            case R.id.btn_cai://踩
                if (!isLogin()) {
                    showToast2("请先登录");
                    UIHelper.showLoginSelectActivity(context);
                    return;
                }
                cai();
                break;
            case R.id.iv_video_comment://评论dialog
                if (!isLogin()) {
                    showToast2("请先登录");
                    UIHelper.showLoginSelectActivity(context);
                    return;
                }
                showCommentDialog();
                break;
            case R.id.iv_video_laud: //点赞
                if (!isLogin()) {
                    showToast2("请先登录");
                    UIHelper.showLoginSelectActivity(context);
                    return;
                }
                // The animation plays only when the video is not yet liked, but the request is
                // sent in either case; the reply then sets both the icon and mIsLike.
                if (mIsLike == 0) {
                    showLaudGif();
                }
                addLikes();
                break;
            case R.id.iv_video_more:
            case R.id.iv_video_share://分享
                if (!isLogin()) {
                    showToast2("请先登录");
                    UIHelper.showLoginSelectActivity(context);
                    return;
                }
                showSharePopWindow2();
                break;
            case R.id.iv_live_emcee_head://主播信息
                // Playback is released before the login check, so the video stops even when the
                // user is sent to log in.
                videoPlayerStop();
                if (!isLogin()) {
                    showToast2("请先登录");
                    UIHelper.showLoginSelectActivity(context);
                    return;
                }
                // mlive comes from the polling; with no known live, the click falls back to the
                // uploader's home page, using mUserInfo's id.
                if(mlive == null){
                    UIHelper.showHomePageActivity(context, mUserInfo.getId());
                    return;
                }
                VideoPlayerActivity.startVideoPlayerActivity(context, mlive);
                break;
            case R.id.ll_live_room_info:
                UIHelper.showHomePageActivity(context, videoBean.getUid());
                break;
            case R.id.tv_attention://关注
                if (!isLogin()) {
                    showToast2("请先登录");
                    UIHelper.showLoginSelectActivity(context);
                    return;
                }
                // The button is hidden once the follow callback reports success.
                PhoneLiveApi.showFollow(AppContext.getInstance().getLoginUid()
                        , videoBean.getUid(), AppContext.getInstance().getToken(), new PhoneLiveApi.AttentionCallback() {
                            @Override
                            public void callback(boolean result) {
                                if (!result) return;
                                mIvAttention.setVisibility(View.INVISIBLE);
                                showToast2("关注成功");
                            }
                        });
            // The follow case above runs on into this branch, which only breaks, so the close case
            // is never reached from it.
            default:
                break;
            case R.id.iv_video_close:
                ((SmallVideoPlayer2Activity)context).closeactivity();
                break;
        }
    }
    /**
     * A bean already marked as disliked sends no request, so a second tap does nothing; only a
     * reply with isstep 1 marks the bean and changes the icon.
     */
    private void cai() {
        if (videoBean.getIsstep() == 1) {
            return;
        }
        PhoneLiveApi.addVideoStep(videoBean.getId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("200".equals(obj.getString("ret"))) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            JSONObject jsonObject1 = jsonObject.getJSONArray("info").getJSONObject(0);
                            if (jsonObject1.getInt("isstep") == 1) {
                                videoBean.setIsstep(1);
                                mCai.setImageResource(R.drawable.icon_video_cai_selected);
                            }
                        }
                        // The server's msg is shown whenever ret is "200", whether or not
                        // data.code is 0.
                        AppContext.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    //显示点赞动画
    private void showLaudGif() {
        // While the gif is visible, further taps neither reload it nor post another hide, so the
        // 2000 ms timer runs from the first tap. The hide message goes to mHandler, which initData
        // creates.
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
     * checkIsSuccess returning null skips every update. Otherwise the first array element gives
     * islike and likes, and those update the bean, the count text and the icon.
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
                            videoBean.setIslike(jsonArray.getJSONObject(0).getString("islike"));
                            videoBean.setLikes(jsonArray.getJSONObject(0).getString("likes"));
                        }
                        if(mTvLaudNum != null){
                            // The text comes from the bean, which was just updated from the reply.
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Kept in mCommentFragment so that the layout listener can tell this fragment when the soft
     * keyboard opens or closes.
     */
    private void showCommentDialog() {
        mCommentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",videoBean);
        mCommentFragment.setArguments(bundle);
        mCommentFragment.show(((SmallVideoPlayer2Activity)context).getSupportFragmentManager(),"CommentFragment");
    }
    /**
     * Created once per bound video and reused, so it keeps the bean of the current video.
     */
    private void showCommentDialog2() {
        if (mDialogFragment == null) {
            mDialogFragment = new CommentDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", videoBean);
            mDialogFragment.setArguments(bundle);
        }
        mDialogFragment.show(((SmallVideoPlayer2Activity)context).getSupportFragmentManager(),"CommentDialogFragment");

    }
    /**
     * Like videoPlayerStop, it releases the player and stops both handlers. It also drops
     * mIvLoadingBg and mCommentFragment, so after it a later bind shows no cover, and keyboard
     * changes are no longer forwarded.
     */
    public void videoPlayerEnd() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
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
    public void sendEMMessage(String msg, final String roomId, final String joinChatID) {

    }
    /**
     * Passes this holder as the delete callback, so deleting from the share dialog calls delete
     * and pauses the player.
     */
    private void showSharePopWindow2() {
        VideoShareFragment dialogFragment = new  VideoShareFragment(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",videoBean);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(((SmallVideoPlayer2Activity)context).getSupportFragmentManager(),"VideoShareFragment");
    }

    /**
     * The dialog is built on first use and reused for later calls; hideLoadingDialog only
     * dismisses it.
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
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }
    /**
     * Every toast in this holder goes through AppContext with the holder's context.
     */
    public void showToast2(String text) {
        AppContext.showToastAppMsg(context, text);
    }
    /**
     * A tap on the video sends a like only while mIsLike is 0, so it never unlikes, and it shows
     * the animation whether or not a request is sent.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsLike == 0) {
                addLikes();
            }
            showLaudGif();
        }
    };
    /**
     * The first callback stores the visible height as the full-screen baseline. Example: with a
     * baseline of 1920 and a keyboard that leaves 1100 visible, onSoftInputShow(1100) is called;
     * back at 1920, onSoftInputHide is called. Only the fragment from showCommentDialog receives
     * these calls.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListenernew = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            ((SmallVideoPlayer2Activity)context).getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            if (mScreenHeight == 0) {
                mScreenHeight = rect.height();
            }

            int visibleHeight = rect.height();

            if (visibleHeight == mScreenHeight) {
                if (mCommentFragment != null) {
                    mCommentFragment.onSoftInputHide();
                }
            } else {
                if (mCommentFragment != null) {
                    mCommentFragment.onSoftInputShow(visibleHeight);
                }
            }
        }
    };
    /**
     * Unlike videoPlayerEnd, this keeps the cover view and the comment fragment, and hides an
     * animation that is still showing; after it, play must run again to rebuild the player and
     * mHandler.
     */
    public void videoPlayerStop() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }

        if (mIvGif != null && mIvGif.getVisibility() == View.VISIBLE) {
            mIvGif.setVisibility(View.GONE);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHander != null) {
            mHander.removeCallbacks(mCounter);
        }
    }
    /**
     * Each run requests the live status and then schedules itself again 5000 ms later on mHander,
     * so polling goes on until videoPlayerStop or videoPlayerEnd removes it.
     */
    private Runnable mCounter = new Runnable() {

        @Override
        public void run() {
            PhoneLiveApi.requesUserLiveData(videoBean.getUid(), callback);
            mHander.postDelayed(mCounter, 1000 * 5);
        }

    };
    private StringCallback callback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            // The badge is hidden and mlive cleared first; both are set again only when the
            // response lists a live that parses.
            mHeadLive.setVisibility(View.GONE);
            mlive = null;
            JSONArray jsonArray = ApiUtils.checkIsSuccess(response);
            if (jsonArray != null) {
                try {
                    jsonArray = jsonArray.getJSONObject(0).getJSONArray("list");
                    if (jsonArray.length() > 0) {
                       // Only the first listed live is kept, parsed with Gson into LiveJson.
                       mlive = new Gson().fromJson(jsonArray.getJSONObject(0).toString(),
                                LiveJson.class);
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

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Beyond logging, the only effect is hiding the cover when the player becomes ready, which
     * keeps the thumbnail on screen until the first frame can be shown.
     */
    @Override
    // ExoPlayer监听接口的实现
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.i("视频播放时间统计", "onPlayerStateChanged --- " + String.valueOf(System.currentTimeMillis()) + " --- playbackState="+String.valueOf(playbackState));

        if (playWhenReady &&
                playbackState == Player.STATE_READY) {
            Log.d("ComponentListener", "onPlayerStateChanged: actually playing media");
        }
        String stateString;
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                stateString = "ExoPlayer.STATE_IDLE      -";
                break;
            case ExoPlayer.STATE_BUFFERING:
                stateString = "ExoPlayer.STATE_BUFFERING -";
                break;
            case ExoPlayer.STATE_READY:
                stateString = "ExoPlayer.STATE_READY     -";
                // 视频就绪时隐藏封面
                new Handler().postDelayed(new Runnable() { // 延时100ms执行
                    public void run() {
                        if (mIvLoadingBg != null)
                            mIvLoadingBg.setVisibility(View.GONE);
                    }
                }, 100);
                Log.i("视频播放时间统计", "隐藏封面 " + String.valueOf(System.currentTimeMillis()));
                break;
            case ExoPlayer.STATE_ENDED:
                stateString = "ExoPlayer.STATE_ENDED     -";
                break;
            default:
                stateString = "UNKNOWN_STATE             -";
                break;

        }
        Log.d("ComponentListener", "changed state to " + stateString
                + " playWhenReady: " + playWhenReady);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

}
