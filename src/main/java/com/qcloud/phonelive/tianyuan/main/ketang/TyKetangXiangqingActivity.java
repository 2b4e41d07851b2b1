/*
 * Shows one classroom video lesson, free or paid. It reads the lesson id from the launching intent
 * and fetches the lesson details, then prepares the ExoPlayer only when the price is zero or the
 * pay status is 1. The detail response fills the title, lecturer, date, price and cover, then
 * starts a request for recommended lessons that rebuilds the list below. Favourite, pay and share
 * post to the server with the lesson id and the login uid, and a successful payment runs the
 * detail request again so the new pay status can start playback. The player is created once in
 * initView, paused and resumed with the activity, and released in onDestroy.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.jishu.TyJishuFullScreenActivity;
import com.qcloud.phonelive.ui.other.VideoCache;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂详情
 */
public class TyKetangXiangqingActivity extends BaseActivity implements Player.EventListener {

    private Button pay;
    private TextView share;

    /**
     * Favourite toggle. The CheckBox flips itself on click, and arctice_zan sets it back to the
     * stored flag when the server rejects the change or the request fails.
     */
    private CheckBox shoucang;
    private Gson gson = new Gson();
    private KangTangDetailBean bean;
    private TYActivityTitle back;
    private TextView name;
    private TextView jiangshi;
    private TextView time;
    private String id;
    private TextView price;
    //判断是否收藏
    private int flag = 0;

    /**
     * Assumed video size in pixels, used only for the layout sizes in the portrait and landscape
     * switches. Its ratio is 800/600, about 1.33.
     */
    private float videoH = 600;
    private float videoW = 800;
    /**
     * 1 means portrait and 0 means landscape. showUI reads it to choose the button text and which
     * parts of the layout are visible.
     */
    private int screenVer = 1;
    private TextView video_long;
    /**
     * rel is hidden in landscape so the player can fill the screen.
     */
    private RelativeLayout mVideoViewContainer, rel;
    /**
     * money_lin and shipin_lin are both looked up from R.id.shipin_lin, so hiding one also hides
     * the other.
     */
    private LinearLayout shipin_lin, money_lin;
    private ProgressBar progressBar;
    private TextView shipin_monry;

    private ExoPlayer player;

    private PlayerView playerView;

    private ImageView iv;
    /**
     * Filled by detail with backslashes turned into forward slashes. startPlay parses it only
     * after detail has allowed playback.
     */
    private String videoURL = "";
    /**
     * Set to 1 by detail when the lesson can be watched (price 0 or paid). The share button uses
     * it together with paystatus.
     */
    private int isfree = 0;


    @Override
    public int bindLayout() {
        return R.layout.ty_activity_ketang_xiangqing;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }



    @Override
    public void initView(View view) {
        // Everything that talks to the server (detail, favourite, pay, share link, recommended
        // list and the fragments) is keyed by this id.
        id = getIntent().getStringExtra("id");
        pay = $(R.id.pay);
        share = $(R.id.shi_share);
        shoucang = $(R.id.shi_shoucang);
        money_lin = $(R.id.shipin_lin);
        shipin_monry = $(R.id.shipin_money);
        price = $(R.id.ketang_price);
        back = $(R.id.details_back);
        name = $(R.id.ketang_name);
        jiangshi = $(R.id.ketang_jiangshi);
        time = $(R.id.ketang_time);
        share.setOnClickListener(this);
        pay.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        video_long = $(R.id.jishu_long);
        video_long.setOnClickListener(this);
        // Stays disabled until the player first reports STATE_READY. This also ensures bean is set
        // before the full-screen click reads from it.
        video_long.setEnabled(false);
        shipin_lin = $(R.id.shipin_lin);
        rel = $(R.id.rel);
        playerView = findViewById(R.id.video_view);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, this.getResources().getDisplayMetrics());
        int w = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iv = $(R.id.iv_first_frame);
        // Before detail returns, videoprice is 0, so touches show no toast. After a paid lesson
        // loads unpaid, every touch shows the pay reminder. Returning false lets the PlayerView
        // still handle the touch itself.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(videoprice==0||paystatus==1){

                }else {
                    ToastUtil.showSingletonShort("请支付后观看");
                }
                return false;
            }
        });

        // The player must exist before detail, because detail's success callback may call
        // startPlay right away.
        initPlayer();
        detail();

        //下面列表
        mRecyclerView = (RecyclerView) $(R.id.zixun_recycler_view);
        // Turns off nested scrolling so the list does not take scroll events for itself inside the
        // page layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        // This manager is kept and attached to the RecyclerView each time recycler builds a new
        // adapter.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }
    /**
     * Shared cache instance from VideoCache, taken again in each startPlay call.
     */
    private SimpleCache simpleCache;
    private void initPlayer() {
        // Small buffers so playback starts fast. The allocator trims on reset and uses
        // 1,024,000-byte segments. Playback starts after 1000 ms of media is buffered, and again
        // after 1000 ms following a rebuffer. Buffering stops at 3000 ms, or at the 1,024,000-byte
        // target. Time limits win over the byte target.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 1024 * 1000))
                .setBufferDurationsMs(1000,3000,1000,1000)
                .setTargetBufferBytes(1024 * 1000)
                .setPrioritizeTimeOverSizeThresholds(true)
                .createDefaultLoadControl();
        // The activity listens to its own player, so the state callbacks at the end of this class
        // control when the cover is hidden.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), loadControl);
        player.addListener(this);
        playerView.setPlayer(player);
    }
    //开始视频播放
    private void startPlay() {

        // Logs the start time so it can be compared with the READY log in onPlayerStateChanged to
        // measure startup delay.
        Log.i("视频播放时间统计", "startPlay --- " + System.currentTimeMillis() + ", videoURL=" + videoURL);

        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "jishushipin"), null);

        simpleCache =VideoCache.getInstance(this);

        Uri videoUri = Uri.parse(videoURL);

        // Reads go through the shared SimpleCache first and fall back to the default data source
        // on a miss, so replaying a lesson can be served from disk.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(simpleCache, defaultDataSourceFactory);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(videoUri);

        // Each call prepares a new media source. When payment succeeds, detail runs again and
        // prepares the same URL a second time.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Null check needed because onDestroy releases the player and clears the field.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the cover again on resume. The next STATE_READY hides it after the 100 ms delay
        // posted in onPlayerStateChanged.
        if (player != null) {
            player.setPlayWhenReady(true);
            iv.setVisibility(View.VISIBLE);
        }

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
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.shi_share://分享
                // Sharing is allowed only after detail has marked the lesson as paid or free. That
                // also means stitle and imgurl have been filled.
                if (paystatus == 1 || isfree == 1) {
                    sharedialog();
                } else {
                    ToastUtil.showSingletonShort("请付费后再分享视频");
                }
                break;
            case R.id.shi_shoucang:
                // The server decides the toggle direction, and the response handler flips flag to
                // match.
                arctice_zan();
                break;
            case R.id.pay:
                pay();
                break;
            // Reached only after the first STATE_READY has enabled the button, so bean is non-null
            // here. The raw video path and the unprefixed pic path are passed on under the extra
            // keys shown.
            case R.id.jishu_long:
                Intent intent_quan = new Intent();
                intent_quan.setClass(TyKetangXiangqingActivity.this, TyJishuFullScreenActivity.class);
                intent_quan.putExtra("videorul", bean.getData().getVideo());
                intent_quan.putExtra("title", bean.getData().getTitle());
                intent_quan.putExtra("img", bean.getData().getPic());
                startActivity(intent_quan);

                break;

            default:
                break;
        }
    }

    /**
     * Share title and full cover URL, both set in detail's success callback.
     */
    private String stitle;
    private String imgurl;
    private void sharedialog() {


        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView wechat = (ImageView) view.findViewById(R.id.share_wechat);
        ImageView quan = (ImageView) view.findViewById(R.id.share_quan);
        dialog.setContentView(view);
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with unspecified specs gives the sheet's natural height. Using that as the
        // peek height makes the bottom sheet open fully expanded.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link carries type 7 and this lesson id. The same title, text and image are
                // used for both share targets, and only the platform name differs.
                TYShareUtils.showShare2(Wechat.NAME, TyKetangXiangqingActivity.this, stitle, AppContext.shareCommonTxt,
                        "http://admin.ketang.example/share?type=7&id="+id, imgurl);

            }
        });
        quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TYShareUtils.showShare2(WechatMoments.NAME, TyKetangXiangqingActivity.this, stitle, AppContext.shareCommonTxt,
                        "http://admin.ketang.example/share?type=7&id="+id, imgurl);
            }
        });
        dialog.show();
    }


    /**
     * Loads the lesson for the current uid. The pay status and favourite state in the response are
     * per user, which is why pay calls this again after a successful purchase.
     */
    private void detail() {
        String uid = AppContext.getInstance().getLoginUid();
        String url = "http://admin.ketang.example/get_classroom_video";
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("users_id", uid);

        VolleyRequestUtil.RequestPost(this, url, "ty_ketang_message", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The whole screen's state comes from this bean. Later clicks and the full-screen
                // intent read from it.
                bean = gson.fromJson(result, KangTangDetailBean.class);

                //视频资源网址
                videoURL = ("" + bean.getData().getVideo()).replace("\\", "/");


                stitle = bean.getData().getTitle();
                videoprice = bean.getData().getPrice();
                paystatus = bean.getData().getPay_status();
                // Seeds the favourite state from the server so the toggle logic in arctice_zan
                // starts in sync with the CheckBox.
                flag = bean.getData().getZans_status();
                shoucang.setChecked(flag == 1);

                isfree = 0;
                // Only a free (price 0) or paid (pay status 1) lesson is prepared. Otherwise the
                // cover image stays shown and the player stays idle.
                if (videoprice == 0 || paystatus == 1) {
                    //可以播放视频
                    isfree = 1;
                    startPlay();
                }
                String img = bean.getData().getPic();
                // The server gives a relative path. It is prefixed with the host and backslashes
                // become forward slashes. The full URL is kept for sharing.
                img = ("http://admin.ketang.example/" + img).replace("\\", "/");
                Glide.with(TyKetangXiangqingActivity.this).load(img + "").into(iv);
                imgurl = img;

                if (videoprice == 0) {
                    price.setTextColor(getResources().getColor(R.color.ty__title));
                    price.setText("免费");


                    // Broadcasts the action string for any receiver registered for it. A free
                    // lesson that is also paid sends it twice in one response.
                    Intent intent = new Intent();
                    intent.setAction("com.shipin.tongzhi");
                    sendBroadcast(intent);

                    //视频区域
                    money_lin.setVisibility(View.GONE);
                } else {
                    price.setTextColor(getResources().getColor(R.color.orange));
                    // The price is shown divided by 10 as a decimal, e.g. a stored price of 25
                    // shows "2.5", and 30 shows "3.0".
                    price.setText(bean.getData().getPrice() / 10.0 + "");
                    shipin_monry.setText(bean.getData().getPrice() / 10.0 + "");
                }
                if (paystatus == 1) {
                    pay.setText("已付款");
                    // Once paid, the pay button no longer takes clicks, so the purchase cannot be
                    // repeated from this screen.
                    pay.setClickable(false);
                    Intent intent = new Intent();
                    intent.setAction("com.shipin.tongzhi");
                    sendBroadcast(intent);
                }

                name.setText(bean.getData().getTitle());
                jiangshi.setText("讲师：" + bean.getData().getAuthor());
                time.setText("" + DateUtils.timedate(bean.getData().getCreate_time() + ""));

                //下面列表
                list();
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }


    /**
     * Toggles the favourite on the server. The request has no direction parameter, so the current
     * flag is taken as the state being left.
     */
    private void arctice_zan() {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        String url = "http://admin.ketang.example/zan_classroom";
        map.put("users_id", uid);
        map.put("id", id);

        VolleyRequestUtil.RequestPost(this, url, "zan_classroom", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");

                    // On success flag flips: 1 means the favourite was removed and flag becomes 0,
                    // otherwise it becomes 1. The CheckBox has already flipped itself on click, so
                    // it matches.
                    if (code.equals("200")) {

                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消成功");
                            flag = 0;
                        } else {
                            ToastUtil.showSingletonShort("收藏成功");
                            flag = 1;
                        }
                    } else {
                        // On a non-200 code the CheckBox is put back to the state flag still
                        // holds. flag itself is not changed.
                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消失败");
                            shoucang.setChecked(true);
                        } else {
                            ToastUtil.showSingletonShort("收藏失败");
                            shoucang.setChecked(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network failure also rolls the CheckBox back to flag.
                shoucang.setChecked(flag == 1);
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });

    }

    /**
     * Price and pay status from the last detail response. Both are 0 until it arrives, and the
     * touch listener, share check and showUI read them.
     */
    private int videoprice;
    private int paystatus;

    /**
     * Asks the server to charge this lesson to the uid. The client sends no amount.
     */
    private void pay() {
        String uid = AppContext.getInstance().getLoginUid();
        String url = "http://admin.ketang.example/pay_classroom_video";
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("users_id", uid);
        VolleyRequestUtil.RequestPost(this, url, "pay_classroom_video", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    // On success, detail is fetched again instead of setting paystatus locally.
                    // Its response then calls startPlay, disables the button and sends the
                    // broadcast.
                    if (code == 200) {
                        ToastUtil.showSingletonShort("购买成功");
                        pay.setText("已付款");

                        //重新获取课程详情数据，然后判断课程的详细的付费状态
                        detail();

                    } else {
                        ToastUtil.showSingletonShort("" + message);
                        // Any non-200 code shows the server message and opens the diamonds screen.
                        UIHelper.showMyDiamonds(TyKetangXiangqingActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }


    private void convertToPortScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //取消全屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        // Restores the fixed 800 x 600 size, then showUI brings back the portrait-only parts.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)videoW, (int)videoH);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        playerView.setLayoutParams(layoutParams);
        screenVer = 1;
        showUI(screenVer);
    }

    private void convertToLandScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//模式:激活全屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//模式：激活横屏
        float videoW = this.videoW ;
        float videoH = this.videoH ;
        float screenH = getResources().getDisplayMetrics().heightPixels;
        float screenW = getResources().getDisplayMetrics().widthPixels;
        // Width keeps the 800:600 ratio against the portrait width in pixels, read before the
        // rotation takes effect. For example, screenW 1080 gives w = 800 / 600 * 1080 = 1440, and
        // the height is set to 1080.
        float w = videoW / videoH * screenW;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)w, (int)screenW);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        playerView.setLayoutParams(layoutParams);
        screenVer = 0;
        showUI(screenVer);
    }

    /**
     * In portrait, the button reads full screen and rel is visible. In landscape the text changes
     * and rel is hidden. The price bar ends up visible only for a priced lesson in portrait.
     */
    private void showUI(int screenVer) {
        int state = 0;

        if (screenVer == 1){
            video_long.setText("全屏播放");
            state = View.VISIBLE;
        }else{
            video_long.setText("局部播放");
            state = View.GONE;
        }
        rel.setVisibility(state);

        shipin_lin.setVisibility(state);
        if (videoprice > 0 && screenVer == 1) {
            shipin_lin.setVisibility(View.VISIBLE);
        } else {
            shipin_lin.setVisibility(View.GONE);
        }
    }

    /**
     * Built again on each refresh by recycler, and always backed by mDatas.
     */
    private BaseQuickAdapter<KeTangBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * The list the adapter holds. It is cleared and refilled in place so the adapter and this list
     * stay the same object.
     */
    private List<KeTangBean.DataBean> mDatas = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private KeTangBean beanketang;

    /**
     * Separate Gson for the list responses. It behaves the same as gson.
     */
    Gson gsonlist = new Gson();

    /**
     * Replaces the whole list: clear, add the new page, rebuild and attach the adapter, then
     * notify.
     */
    private void parseJsonRefresh(String result) {
        beanketang = gsonlist.fromJson(result, KeTangBean.class);
        mDatas.clear();
        mDatas.addAll(beanketang.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a page. An empty page shows the last-item toast and leaves the adapter untouched.
     */
    private void parseJsonMore(String result) {
        beanketang = gsonlist.fromJson(result, KeTangBean.class);
        mDatas.addAll(beanketang.getData());
        if (beanketang.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showSingletonShort("最后一条");
        }
    }

    private void list() {

        String url = "http://admin.ketang.example/get_recommend_videos";
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        VolleyRequestUtil.RequestPost(this, url, "get_recommend_videos", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The response is parsed here only to check the code, then parsed again inside
                // parseJsonRefresh. A null bean or null data list ends in the NullPointerException
                // catch, and the list stays unchanged.
                try {
                    beanketang = gsonlist.fromJson(result, KeTangBean.class);
                    if (beanketang.getCode() == 200) {
                        parseJsonRefresh(result);
                    } else {

                    }


                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Each row shows "免费" for price 0, otherwise the raw price after "钻石". That value is not
        // divided by 10 like the header price.
        mAdapter = new BaseQuickAdapter<KeTangBean.DataBean, BaseViewHolder>(R.layout.ty_item_ketang, mDatas) {


            @Override
            protected void convert(BaseViewHolder helper, final KeTangBean.DataBean item) {
                ImageView image = (ImageView) helper.getView(R.id.ty_ketang_image);
                TextView money = (TextView) helper.getView(R.id.ty_ketang_money);
                if (item.getPrice() == 0) {
                    money.setTextColor(getResources().getColor(R.color.ty__title));
                    money.setText("免费");
                } else {
                    money.setTextColor(getResources().getColor(R.color.orange));
                    money.setText("钻石" + item.getPrice());
                }
                String img = ("http://admin.ketang.example/" + item.getPic()).replace("\\", "/");
                helper.setText(R.id.ty_gaochan_jiang, "" + item.getAuthor());
                helper.setText(R.id.ty_ketang_title, item.getTitle());
                GlideApp.with(TyKetangXiangqingActivity.this).load(img).error(R.mipmap.erro).into(image);
                helper.setOnClickListener(R.id.ty_ketang_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping a recommended lesson opens a new instance of this same activity
                        // with that lesson's id, or the login screen when no one is logged in.
                        if (AppContext.getInstance().isLogin()) {
                            Intent intent = new Intent(TyKetangXiangqingActivity.this, TyKetangXiangqingActivity.class);
                            intent.putExtra("id", item.getId() + "");
                            startActivity(intent);
                        } else {
                            UIHelper.showLoginSelectActivity(TyKetangXiangqingActivity.this);
                        }

                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void doBusiness(Context mContext) {
        //课程介绍和评论
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // Both fragments get the same bundle holding the lesson id, which initView must already
        // have read from the intent.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ketang_jieshao, KetangjieshaoFragment.getInstance(bundle))
                .add(R.id.ketang_pinglun, PinglunFragment.getInstance(bundle))
                .commit();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        Log.i("视频播放时间统计", "onPlayerStateChanged --- " + System.currentTimeMillis() + " --- playbackState=" + playbackState);

        // This is the case where media is really playing, as opposed to ready but paused.
        if (playWhenReady && playbackState == ExoPlayer.STATE_READY) {
            Log.d("ComponentListener", "onPlayerStateChanged: actually playing media");
        }

        String stateParam = "UNKNOWN_STATE             -";

        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                stateParam = "ExoPlayer.STATE_IDLE      -";
                break;
            case ExoPlayer.STATE_BUFFERING:
                stateParam = "ExoPlayer.STATE_BUFFERING -";

                break;
            case ExoPlayer.STATE_READY:
                stateParam = "ExoPlayer.STATE_READY     -";
                // Posted again on every READY, including after buffering or resume. The 100 ms
                // delay hides the cover and enables the full-screen button just after the first
                // frame can show.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv.setVisibility(View.GONE);
                        video_long.setEnabled(true);
                    }
                }, 100);
                Log.i("视频播放时间统计", "隐藏封面 " + System.currentTimeMillis());
                break;
            case ExoPlayer.STATE_ENDED:
                stateParam = "ExoPlayer.STATE_ENDED     -";
                break;
            default:
                break;
        }
        // stateParam only labels the log line. Unknown states keep the default label.
        Log.d("ComponentListener", "changed state to " + stateParam + " playWhenReady: " + playWhenReady);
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

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }



}
