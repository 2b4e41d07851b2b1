/*
 * Shows one video entry: it plays the video with ExoPlayer, fills in its title, description, date,
 * view and like counts from a detail request, and lists paged comments and recommended entries
 * below. initData starts a pull-to-refresh that loads comment page 1 through PhoneLiveApi.shipin,
 * builds the player and calls detail(). On success, detail() starts playback when the URL has
 * changed, triggers another comment refresh and loads the recommendation list. Comments, likes and
 * favourites are posted with Volley, and their results are kept locally in flag, like_flag and the
 * like-count text. currentPage is shared by the refresh, load-more and list() paths, and the cover
 * image iv stays over the player until it reports it is ready.
 */
package com.qcloud.phonelive.tianyuan.main.jishu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.GaochanPinglunBean;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.tianyuan.main.yule.YuleBean;
import com.qcloud.phonelive.ui.other.VideoCache;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Player.EventListener so the player built in initPlayer reports its state changes
 * here; of those callbacks, only onPlayerStateChanged acts on them.
 */
public class TyJishuMessActivity extends BaseActivity implements Player.EventListener {

    private RecyclerView.LayoutManager mLayoutManager;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Backing list for the comment adapter: parseJsonRefresh replaces its contents and
     * parseJsonMore appends to it, and each adapter built by recycler() reads this same list.
     */
    private List<GaochanPinglunBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Built anew by recycler() on every page-1 reply, so it stays null until the first refresh
     * succeeds; parseJsonMore depends on that refresh having happened first.
     */
    private BaseQuickAdapter<GaochanPinglunBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Comment page number. onRefresh sets it to 1 and onLoadmore adds 1, while the error and
     * empty-page paths step it back so the next load-more asks for the same page again.
     */
    private int currentPage = 0;
    private Gson gson = new Gson();
    private GaochanPinglunBean gaochanPinglunBean;
    /**
     * Latest detail reply, set only in detail()'s success handler and read by the full-screen
     * button and its extras.
     */
    private Jishubean bean;
    private TYActivityTitle back;
    /**
     * Entry id read from the "flag" intent extra; every request on this screen sends it, and it is
     * also put into the share link.
     */
    private String id;
    private CheckBox shoucang;
    /**
     * Favourite state tracked locally. It starts at 0 and is set to 1 when zans_status reports a favourite.
     */
    private int flag = 0;
    /**
     * Like state tracked locally, starting at 0 and set to 1 when like_status reports a like.
     */
    private int like_flag = 0;
    private CheckBox dianzan;
    /**
     * Shared by the share sheet and the comment sheet: each opens a fresh dialog and stores it
     * here, and the comment button dismisses whichever dialog is stored at that moment.
     */
    private BottomSheetDialog dialog;
    private TextView title;
    private TextView content;

    private TextView time;
    private TextView share;
    private RelativeLayout tit;
    private LinearLayout bot;
    private RelativeLayout videoXG;
    private TextView videoPL;
    private TextView video_long;
    /**
     * Intent extra: the value "7" hides the favourite checkbox in initView, while a missing extra
     * or any other value leaves it visible.
     */
    private String module;
    /**
     * Nominal video size in pixels. The portrait layout uses it directly, while the landscape
     * layout uses only the ratio videoW / videoH, that is 800 / 600 ≈ 1.33.
     */
    private float videoH = 600;
    private float videoW = 800;
    private RecyclerView.LayoutManager mLayoutManagerTuijian;
    private YuleBean beanTuijian;
    /**
     * Rows of the recommendation list; parseJsonRefreshTuijian clears and refills it, and the
     * adapter from recyclerTuijian reads it.
     */
    private List<YuleBean.DataBean> mDatasTuijian = new ArrayList<>();
    private BaseQuickAdapter<YuleBean.DataBean, BaseViewHolder> mAdapterTuijian;
    private RecyclerView mRecyclerViewTuijian;
    private int screenVer = 1;//当前屏幕
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private TextView pinglun;

    /**
     * Handles PhoneLiveApi.shipin replies for both refresh and load-more. Which case applies is
     * decided by currentPage when the reply arrives, not when the request was sent.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            // Undoes the load-more increment so the failed page is requested again; a value of 1
            // is left alone. Example: load-more moved the page from 2 to 3, the request fails, and
            // currentPage returns to 2.
            if (currentPage > 1) {
                currentPage = currentPage - 1;
            }
            // Both indicators are closed because this callback cannot tell whether a refresh or a
            // load-more started it.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }

        @Override
        public void onResponse(String s, int id) {
            try {
                gaochanPinglunBean = gson.fromJson(s, GaochanPinglunBean.class);
                // A non-200 code only closes the indicators; the list keeps the rows it already
                // had.
                if (gaochanPinglunBean.getCode() != 200) {
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                } else {
                    // Page 1 replaces all rows, and any later page appends its rows.
                    if (currentPage == 1) {
                        parseJsonRefresh(s);
                    } else {
                        parseJsonMore(s);
                    }
                }
            } catch (RuntimeException e) {
                // Gson syntax errors and the NullPointerException from a null body or null data
                // are both RuntimeExceptions, so either one ends here with a toast and closed
                // indicators.
                e.printStackTrace();
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        }
    };
    private TextView liulan;
    /**
     * Normalised URL of the video now prepared in the player; detail() compares each new URL
     * against it to decide whether to restart playback.
     */
    private String videoURL = "";
    private ImageView iv;
    /**
     * Full cover URL built in detail(); it is shown in iv and sent as the share image.
     */
    private String shareimgurl = "";
    /**
     * Entry title from the last detail reply, used as the share title.
     */
    private String titles;
    private SimpleCache simpleCache;

    /**
     * Takes only the raw string, so it parses the body again. It then rebuilds the adapter through
     * recycler() before notifying, which means every refresh attaches a fresh adapter over mDatas.
     */
    private void parseJsonRefresh(String s) {
        gaochanPinglunBean = gson.fromJson(s, GaochanPinglunBean.class);
        mDatas.clear();
        mDatas.addAll(gaochanPinglunBean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends the reply's rows to the comment list; only callers that have already handled a
     * page-1 reply reach it with an adapter in place.
     */
    private void parseJsonMore(String s) {
        gaochanPinglunBean = gson.fromJson(s, GaochanPinglunBean.class);
        // Rows are appended before the size check; an empty page adds nothing, so only the page
        // counter needs rolling back. Example: at page 3 an empty reply sets currentPage to 2 and
        // shows the last-row toast.
        mDatas.addAll(gaochanPinglunBean.getData());
        if (gaochanPinglunBean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage = currentPage - 1;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_jishu_message;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);

    }

    /**
     * Reads the intent extras, looks up the views and wires the click listeners; the views for
     * share, comment, like and the full-screen toggle are registered with this activity and
     * matched by id in widgetClick.
     */
    @Override
    public void initView(View view) {
        final Intent intent = getIntent();
        // The entry id arrives under the "flag" key; recommended items reopen this activity using
        // the same key.
        id = intent.getStringExtra("flag");
        module = intent.getStringExtra("module");
        share = $(R.id.shi_share);
        liulan = $(R.id.shipin_liulan);
        dianzan = $(R.id.shipin_dianzan);
        back = $(R.id.details_back);
        mRecyclerView = $(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerViewTuijian = $(R.id.tuijian_recycler_view);
        mRecyclerViewTuijian.setNestedScrollingEnabled(false);
        shoucang = $(R.id.shi_shoucang);
        // The null check comes first, so a missing "module" extra shows the checkbox instead of
        // throwing.
        if (module != null && module.equals("7")) {
            shoucang.setVisibility(View.GONE);
        } else {
            shoucang.setVisibility(View.VISIBLE);
        }
        pinglun = $(R.id.detail_page_do_comment);
        title = $(R.id.jishu_title);
        content = $(R.id.jishu_content);
        time = $(R.id.jishu_time);


        video_long = (TextView) $(R.id.jishu_long);
        video_long.setOnClickListener(this);
        //视频就绪前禁用全屏按钮
        video_long.setEnabled(false);
        share.setOnClickListener(this);
        pinglun.setOnClickListener(this);
        dianzan.setOnClickListener(this);

        tit = $(R.id.tit);
        bot = $(R.id.videobottom);
        videoXG = (RelativeLayout) $(R.id.videoXG);
        videoPL = (TextView) $(R.id.videoPL);

        // Favourite has its own listener rather than a case in widgetClick. A CheckBox flips its
        // own checked state before onClick runs, so arctice_zan's handlers compare the box against
        // flag and restore it when the request fails.
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().isLogin()) {
                    arctice_zan();
                } else {
                    UIHelper.showLoginSelectActivity(TyJishuMessActivity.this);
                }
            }
        });
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initPlayer in initData attaches the player to this view, so the view must be assigned
        // before then.
        playerView = findViewById(R.id.video_view);
        // Cover image drawn over the player: detail() loads the entry picture into it, and
        // onPlayerStateChanged hides it once playback is ready.
        iv = (ImageView) $(R.id.iv_first_frame);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Releases the player and nulls it; that null also tells any detail() success handler still
     * pending to skip its work.
     */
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
    protected void onPause() {
        super.onPause();
        // Pauses without releasing, so the player keeps its position and buffered data for
        // onResume.
        if (player != null) {

            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the cover again on return. setPlayWhenReady(true) triggers onPlayerStateChanged,
        // and if the state is ready that handler hides the cover again 100 ms later.
        if (player != null) {
            player.setPlayWhenReady(true);
            iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Two managers are created because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManagerTuijian = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRefreshLayout = $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        // Pull-down and autoRefresh both reset the page to 1 and reload comments through
        // PhoneLiveApi.shipin; the callback field handles the reply.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                currentPage = 1;
                PhoneLiveApi.shipin(id, currentPage + "", callback);

            }
        });
        // Increments the page before the request; the callback steps it back if the page fails or
        // comes back empty.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                currentPage = currentPage + 1;
                PhoneLiveApi.shipin(id, currentPage + "", callback);

            }
        });
        // Triggers onRefresh, so the first comment page loads without a pull gesture.
        mRefreshLayout.autoRefresh();

        // The player must exist before detail() runs: detail()'s success handler returns early
        // while player is null and otherwise calls startPlay on it.
        initPlayer();
        detail();

    }

    private ExoPlayer player;
    private PlayerView playerView;


    /**
     * Builds a SimpleExoPlayer with a small buffer and connects it both to this activity as
     * listener and to the on-screen PlayerView; media is supplied later by startPlay.
     */
    private void initPlayer() {
        // Playback starts with 1000 ms buffered, at most 3000 ms is held, and play resumes after a
        // rebuffer once 1000 ms is ready. Memory is allocated in 1,024,000-byte segments against a
        // 1,024,000-byte target, and the time limits take precedence over the byte target.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 1024000))
                .setBufferDurationsMs(1000, 3000, 1000, 1000)
                .setTargetBufferBytes(1024000)
                .setPrioritizeTimeOverSizeThresholds(true)
                .createDefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(this),
                new DefaultTrackSelector(),
                loadControl);

        // Registers this activity so that onPlayerStateChanged receives the player's state
        // changes.
        player.addListener(this);
        playerView.setPlayer(player);
    }

    /**
     * Reads through the shared SimpleCache from VideoCache, so bytes already cached can be
     * replayed without the network. prepare swaps in the new source and restarts from the
     * beginning, so detail() calls it only when the video URL changes.
     */
    private void startPlay() {
        Log.i("视频播放时间统计", "startPlay --- " + String.valueOf(System.currentTimeMillis()) + ", videoURL=" + videoURL);


        // Network reads send an agent string that Util.getUserAgent builds from the given name; no
        // transfer listener is passed.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "jishushipin"), null);
        simpleCache = VideoCache.getInstance(this);
        Uri uri = Uri.parse(videoURL);
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(simpleCache,
                mediaDataSourceFactory);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Attaches a new comment adapter over mDatas; convert fills one row per comment with its
     * avatar, badge, name, area, text and time.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<GaochanPinglunBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinglun, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final GaochanPinglunBean.DataBean item) {

                TextView dengji = ((TextView) helper.getView(R.id.ty_item_pinglun_dengji));

                // Identity selects a badge background by 1-based index, so identity 2 uses
                // background[1]. Zero, negative values and values past the array set resource 0,
                // which clears any badge a recycled row still shows.
                if (item.getIdentity() >= 1 && item.getIdentity() <= TCConstants.background.length) {
                    dengji.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                } else {
                    dengji.setBackgroundResource(0);
                }

                String face_min = item.getAvatar() + "";

                // Backslashes in the stored path are turned into forward slashes before loading; a
                // null avatar becomes the text "null" through the string concatenation.
                face_min = face_min.replace("\\", "/");
                CircleImageView iv = helper.getView(R.id.ty_item_pinglun_head);
                GlideApp.with(TyJishuMessActivity.this).load(face_min).error(R.mipmap.erro).into(iv);

                // Tapping the avatar opens that commenter's profile, passing the id as a string
                // under "userid".
                helper.setOnClickListener(R.id.ty_item_pinglun_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TyJishuMessActivity.this, HeUserActivity.class);
                        intent.putExtra("userid", item.getUsers_id() + "");
                        startActivity(intent);
                    }
                });
                helper.setText(R.id.ty_item_pinglun_name, item.getNickname());
                helper.setText(R.id.ty_item_pinglun_place, "(" + item.getArea() + ")");
                helper.setText(R.id.ty_item_pinglun_text, item.getContent());
                helper.setText(R.id.ty_item_time, DateUtils.timedate(item.getCreate_time() + ""));

                // Names identities 1 to 4; any other value leaves the name empty, so the badge
                // reads "/" plus the grade. Example: identity 3 with grade 5 gives "农资店/5".
                String name = "";
                switch (item.getIdentity()) {
                    case 1:
                        name = "农友";
                        break;
                    case 2:
                        name = "农技达人";
                        break;
                    case 3:
                        name = "农资店";
                        break;
                    case 4:
                        name = "专家";
                        break;
                }
                helper.setText(R.id.ty_item_pinglun_dengji, name + "/" + item.getIdentity_grade());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Routes clicks by view id. Share is open to everyone, while commenting and liking first
     * require a login and otherwise open the login chooser.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.shi_share:
                //分享
                sharedialog();
                break;
            case R.id.detail_page_do_comment:
                //评论
                if (AppContext.getInstance().isLogin()) {
                    showCommentDialog();
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
            case R.id.shipin_dianzan:
                //点赞
                if (AppContext.getInstance().isLogin()) {
                    dianza();
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
            // bean is read here only after playback is ready: the button stays disabled until
            // then, and playback starts from detail()'s success handler, which sets bean first.
            // The extra keys are used exactly as spelled here.
            case R.id.jishu_long:
                Intent intent = new Intent();
                intent.setClass(this, TyJishuFullScreenActivity.class);
                intent.putExtra("videorul", bean.getData().getVideo());
                intent.putExtra("title", bean.getData().getTitle());
                intent.putExtra("img", bean.getData().getPic());
                this.startActivity(intent);
                break;

        }
    }

    /**
     * Opens a bottom sheet offering WeChat chat and Moments. Both post the same link built from
     * id, with the title and cover image from the last detail reply.
     */
    private void sharedialog() {
        // A new sheet is built each time. measure(0, 0) passes unspecified specs, so the view
        // reports its natural height, and that height becomes the peek height so the whole sheet
        // shows at once.
        dialog = new BottomSheetDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView wechat = inflate.findViewById(R.id.share_wechat);
        ImageView quan = inflate.findViewById(R.id.share_quan);
        dialog.setContentView(inflate);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) inflate.getParent());
        inflate.measure(0, 0);
        behavior.setPeekHeight(inflate.getMeasuredHeight());
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any detail reply has arrived, titles and shareimgurl still hold their
                // initial values.
                TYShareUtils.showShare2(Wechat.NAME, TyJishuMessActivity.this, titles, AppContext.shareCommonTxt, "http://backend.example/share?type=2&id=" + id, shareimgurl);
            }
        });
        quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYShareUtils.showShare2(WechatMoments.NAME, TyJishuMessActivity.this, titles, AppContext.shareCommonTxt, "http://backend.example/share?type=2&id=" + id, shareimgurl);
            }
        });
        dialog.show();
    }

    /**
     * Opens a bottom sheet with a text box; sending closes the sheet, posts the comment and
     * reloads the comment page.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);

        /**解决bsd显示不全的情况 **/
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness after trimming is checked, so a comment of one or two characters
                // is still sent, even though the watcher below keeps the button grey for it.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    //判断是否为空,去服务器发表评论内容

                    dialog.dismiss();
                    // The toast and list() run right after creat_comment is queued; they do not
                    // wait for its reply.
                    creat_comment(commentContent);
                    ToastUtil.showSingletonShort("评论成功");
                    list();
                } else {
                    ToastUtil.showSingletonShort("评论不能为空");
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the button orange only once the text exceeds two characters; this is
                // purely visual. Example: "ab" stays grey, and "abc" turns orange.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    /**
     * Fetches the current page with 10 comments per page. Its success handler calls detail()
     * first, which re-fetches the details and triggers another comment
     * refresh.
     */
    private void list() {
        Map<String, String> params = new HashMap<String, String>();
        // Requests currentPage in pages of 10; the reply is routed to parseJsonRefresh or
        // parseJsonMore by currentPage, the same way the callback field routes it.
        params.put("id", id);
        params.put("page", currentPage + "");
        params.put("num", 10 + "");
        VolleyRequestUtil.RequestPost(TyJishuMessActivity.this,
                "http://backend.example/get_video_comment",
                "get_video_comment",
                params,
                new VolleyListenerInterface(TyJishuMessActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            detail();
                            gaochanPinglunBean = gson.fromJson(result, GaochanPinglunBean.class);
                            if (gaochanPinglunBean.getCode() != 200) {
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            } else {
                                if (currentPage == 1) {
                                    parseJsonRefresh(result);
                                } else {
                                    parseJsonMore(result);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError volleyError) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });

    }

    /**
     * Loads the entry's details for this user, then fills the header views and starts playback,
     * the comment refresh and the recommendation load.
     */
    private void detail() {

        // The reply's zans_status and like_status are read below as this user's favourite and like
        // state; users_id carries the login uid.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("users_id", uid);
        VolleyRequestUtil.RequestPost(TyJishuMessActivity.this,
                "http://backend.example/video", "video", params,
                new VolleyListenerInterface(TyJishuMessActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        // A reply that arrives after onDestroy finds player null and is dropped,
                        // so no view or player is touched after release.
                        if (player == null) {
                            return;
                        }
                        bean = gson.fromJson(result, Jishubean.class);

                        // Comparing with the previous URL keeps later detail() calls, such as
                        // those made from list(), from restarting playback; only the first reply,
                        // or a reply with a different video, calls startPlay.
                        String oldURL = videoURL;
                        videoURL = bean.getData().getVideo() + "";
                        videoURL = videoURL.replace("\\", "/");

                        shareimgurl = bean.getData().getPic() + "";
                        // The picture path is relative, so the server base is prefixed and
                        // backslashes are turned into slashes; the result serves as both the cover
                        // and the share image.
                        shareimgurl = "http://backend.example/" + shareimgurl;
                        shareimgurl = shareimgurl.replace("\\", "/");

                        Glide.with(TyJishuMessActivity.this).load("" + shareimgurl).into(iv);

                        if (!videoURL.equals(oldURL)) {
                            startPlay();
                        }


                        time.setText("" + DateUtils.timedate(bean.getData().getCreate_time() + ""));
                        title.setText(bean.getData().getTitle());
                        titles = bean.getData().getTitle();
                        content.setText(bean.getData().getDescription());
                        // Only a status of 1 changes anything: it checks the box and sets the
                        // local flag that arctice_zan and dianza toggle later. Any other value
                        // leaves both as they were.
                        if (bean.getData().getZans_status() == 1) {
                            shoucang.setChecked(true);
                            flag = 1;
                        }
                        if (bean.getData().getLike_status() == 1) {
                            dianzan.setChecked(true);
                            like_flag = 1;
                        }
                        // The like count is held in the checkbox text; dianza parses it back with
                        // Integer.parseInt to add or subtract one.
                        dianzan.setText(bean.getData().getZans_num() + "");
                        liulan.setText("浏览数  " + bean.getData().getRead_num());
                        // Each detail reply reloads comment page 1 and then the recommendation
                        // list.
                        mRefreshLayout.autoRefresh();
                        get_tuijian();
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    /**
     * 收藏
     */
    private void arctice_zan() {
        // Only the reply's code is read; flag records which direction the toggle was just applied
        // in.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", uid);
        params.put("id", id);
        VolleyRequestUtil.RequestPost(TyJishuMessActivity.this,
                "http://backend.example/zan_videos", "zan_videos",
                params, new VolleyListenerInterface(TyJishuMessActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // Success flips flag to match the checkbox, which the click has
                            // already flipped. Failure puts the box back to the state flag still
                            // records. Example: flag is 0, the user taps, the box becomes checked,
                            // the server fails, and the box is set back to unchecked.
                            if (json.getString("code").equals("200")) {
                                if (flag == 1) {
                                    ToastUtil.showSingletonShort("取消成功");
                                    flag = 0;
                                } else {
                                    ToastUtil.showSingletonShort("收藏成功");
                                    flag = 1;
                                }
                            } else {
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
                        ToastUtil.showSingletonShort("取消失败:" + error.toString());
                        // A network failure also restores the box from flag.
                        shoucang.setChecked(flag == 1);
                    }
                });
    }

    /**
     * Toggles the like for the logged-in user and keeps like_flag, the checkbox and the count text
     * in step with the result.
     */
    private void dianza() {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", uid);
        // The like endpoint takes the entry id as videos_id, while the favourite endpoint takes it
        // as id.
        params.put("videos_id", id);
        VolleyRequestUtil.RequestPost(TyJishuMessActivity.this,
                "http://backend.example/video_like", "video_like",
                params, new VolleyListenerInterface(TyJishuMessActivity.this,
                        VolleyListenerInterface.mListener,

                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // On success the count text moves by one in the direction just
                            // applied: liking at "12" shows "13", and unliking at "12" shows "11".
                            // like_flag then records the new state.
                            if (json.getString("code").equals("200")) {
                                if (like_flag == 1) {
                                    ToastUtil.showSingletonShort("取消成功");
                                    int i = Integer.parseInt(dianzan.getText() + "");
                                    dianzan.setText("" + (i - 1));
                                    like_flag = 0;
                                } else {
                                    ToastUtil.showSingletonShort("点赞成功");
                                    int i = Integer.parseInt(dianzan.getText() + "");
                                    dianzan.setText("" + (i + 1));
                                    like_flag = 1;
                                }
                            } else {
                                // On a non-200 code the count is left alone and the box is set
                                // back to the state like_flag still holds.
                                if (like_flag == 1) {

                                    ToastUtil.showSingletonShort("取消失败");
                                    dianzan.setChecked(true);
                                } else {
                                    ToastUtil.showSingletonShort("点赞失败");
                                    dianzan.setChecked(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        dianzan.setChecked(like_flag == 1);
                    }
                });
    }

    /**
     * Posts the comment under articles_id together with the login uid; on success autoRefresh
     * reloads page 1 so the new comment can appear.
     */
    private void creat_comment(final String txt) {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", uid);
        params.put("articles_id", id);
        params.put("content", txt);
        VolleyRequestUtil.RequestPost(TyJishuMessActivity.this,
                "http://backend.example/create_video_comment",
                "create_video_comment", params,
                new VolleyListenerInterface(TyJishuMessActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        mRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    /**
     * Requests the top entries of type "videos". A non-200 code only closes the refresh
     * indicators, and network errors are ignored.
     */
    private void get_tuijian() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "videos");
        VolleyRequestUtil.RequestPost(TyJishuMessActivity.this,
                "http://backend.example/top_articles",
                "top_articles",
                params,
                new VolleyListenerInterface(TyJishuMessActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        beanTuijian = gson.fromJson(result, YuleBean.class);
                        if (beanTuijian.getCode() != 200) {
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        } else {
                            parseJsonRefreshTuijian(result);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError volleyError) {
                    }
                });

    }

    private void parseJsonRefreshTuijian(String s) {
        // Replaces all recommendation rows and rebuilds the adapter; this list has no paging of
        // its own in this path.
        beanTuijian = gson.fromJson(s, YuleBean.class);
        mDatasTuijian.clear();
        mDatasTuijian.addAll(beanTuijian.getData());
        recyclerTuijian();
        mAdapterTuijian.notifyDataSetChanged();
    }

    private void parseJsonMoreTuijian(String s) {
        beanTuijian = gson.fromJson(s, YuleBean.class);
        mDatasTuijian.addAll(beanTuijian.getData());
        if (beanTuijian.getData().size() > 0) {
            mAdapterTuijian.notifyDataSetChanged();
        } else {
            currentPage = currentPage - 1;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Attaches a new recommendation adapter over mDatasTuijian; each row shows a picture and a
     * title and opens that entry when tapped.
     */
    private void recyclerTuijian() {
        mRecyclerViewTuijian.setLayoutManager(mLayoutManagerTuijian);
        mRecyclerViewTuijian.setAdapter(mAdapterTuijian = new BaseQuickAdapter<YuleBean.DataBean, BaseViewHolder>(R.layout.ty_item_yule, mDatasTuijian) {
            @Override
            protected void convert(BaseViewHolder helper, final YuleBean.DataBean item) {

                ImageView yule_image = helper.getView(R.id.ty_yule_image);
                // Picture paths are relative: the server base is prefixed and backslashes become
                // slashes.
                String img = "http://backend.example/" + item.getPic();

                img = img.replace("\\", "/");
                GlideApp.with(TyJishuMessActivity.this).load("" + img).
                        error(R.mipmap.erro).
                        into(yule_image);
                // The time field of the shared item layout is hidden in this list.
                helper.setVisible(R.id.ty_yule_time, false);
                helper.setText(R.id.ty_yule_title, item.getTitle());
                helper.setOnClickListener(R.id.shipin_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens another instance of this screen with the item id under "flag". No
                        // "module" extra is passed, so that screen shows the favourite box.
                        Intent intent = new Intent(TyJishuMessActivity.this, TyJishuMessActivity.class);
                        intent.putExtra("flag", item.getId() + "");
                        startActivity(intent);
                    }
                });

            }
        });
    }

    /**
     * 切换到横屏
     */
    private void convertToLandScreen() {
        // Sets the window full screen and requests landscape. The player's height is set to the
        // display width and its width to that value times the video ratio; example: widthPixels
        // 1080 gives 1440 × 1080 with the 800/600 ratio.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        float vdoRatio = videoW / videoH;// 视频宽高比
        float newVideoW = vdoRatio * getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) newVideoW, getResources().getDisplayMetrics().widthPixels);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        playerView.setLayoutParams(params);
        // screenVer 0 marks landscape, and showUI then hides the surrounding views.
        screenVer = 0;
        showUI(screenVer);
    }

    /**
     * 切换到竖屏
     */
    private void convertToPortScreen() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Portrait uses the fixed 800 × 600 pixel size, not a size derived from the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) videoW, (int) videoH);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        playerView.setLayoutParams(params
        );
        screenVer = 1;
        showUI(screenVer);
    }

    /**
     * Shows or hides everything around the player and relabels the toggle to match the given mode.
     */
    private void showUI(int screenver) {
        int boo;
        // A value of 1 means portrait: the views are shown and the toggle offers full screen. Any
        // other value hides them and the toggle offers partial playback.
        if (screenver == 1) {
            boo = View.VISIBLE;
            video_long.setText("全屏播放");
        } else {
            video_long.setText("局部播放");
            boo = View.GONE;

        }
        tit.setVisibility(boo);
        bot.setVisibility(boo);
        title.setVisibility(boo);
        videoXG.setVisibility(boo);
        videoPL.setVisibility(boo);
        mRecyclerView.setVisibility(boo);
        content.setVisibility(boo);
        dianzan.setVisibility(boo);
        liulan.setVisibility(boo);
    }

    /**
     * 监听播放
     *
     * @param playWhenReady
     * @param playbackState
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.i("视频播放时间统计", "onPlayerStateChanged --- " + String.valueOf(System.currentTimeMillis())
                + " --- playbackState=" + String.valueOf(playbackState));
        if (playWhenReady && playbackState == Player.STATE_READY) {
            // Active playback.
            Log.d("ComponentListener", "onPlayerStateChanged: actually playing media");
        }

        String stateString;
        // The other states only pick a log label.
        switch (playbackState) {
            case Player.STATE_IDLE:
                stateString = "ExoPlayer.STATE_IDLE      -";
                break;
            case Player.STATE_BUFFERING:
                stateString = "ExoPlayer.STATE_BUFFERING -";
                break;
            case Player.STATE_READY:
                // The player was created on the main thread, so its callbacks and the posted
                // runnable both run there. STATE_READY can arrive repeatedly, after a rebuffer or
                // on resume, and each arrival posts another hide-and-enable.
                stateString = "ExoPlayer.STATE_READY     -";


                //延迟隐藏封面并启用全屏按钮
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //隐藏封面
                        iv.setVisibility(View.GONE);
                        video_long.setEnabled(true);
                    }
                }, 100);
                Log.i("视频播放时间统计", "隐藏封面 " + String.valueOf(System.currentTimeMillis()));
                break;
            case Player.STATE_ENDED:
                stateString = "ExoPlayer.STATE_ENDED     -";
                break;
            default:
                stateString = "UNKNOWN_STATE             -";
                break;
        }
        Log.d("ComponentListener", "changed state to " + stateString
                + " playWhenReady: " + playWhenReady);
    }

    /**
     * The remaining callbacks take no action; they exist only to satisfy Player.EventListener.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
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
