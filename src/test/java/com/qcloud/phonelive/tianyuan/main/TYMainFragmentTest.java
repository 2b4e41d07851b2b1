/*
 * Tests the home page of MainActivity against StandInServer's seeded rows. Sections fill from the
 * server, and each tile, "more" link, first section item and carousel page starts its expected
 * screen. Login-gated buttons divert to another screen until a user is saved, and share buttons
 * open a dialog. Technique videos open and play. The start-up advert, contest and unread badge
 * follow the home_show and msgs rows, location sets the district and the picked city, and shop
 * links switch to the shop tab. Started screens are read one per click through next(), which
 * consumes Robolectric's queue of started intents.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.tianyuan.main.dashuju.caijiapingxuan.TyCaijiaPingxuanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan.TyPingxuanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.techan.TyTechanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.tianqi.TianQiDeatailsActivity;
import com.qcloud.phonelive.tianyuan.main.fragment.TyGuoshuDeACtivity;
import com.qcloud.phonelive.tianyuan.main.guoshu.TyGuoshuActivity;
import com.qcloud.phonelive.tianyuan.main.jishu.TyJishuFullScreenActivity;
import com.qcloud.phonelive.tianyuan.main.jishu.TyJishuMessActivity;
import com.qcloud.phonelive.tianyuan.main.jishu.TyNongJiXueXiActivity;
import com.qcloud.phonelive.tianyuan.main.ketang.TyKetangXiangqingActivity;
import com.qcloud.phonelive.tianyuan.main.ketang.TyketangActivity;
import com.qcloud.phonelive.tianyuan.main.yule.GongXuMessageActivity;
import com.qcloud.phonelive.tianyuan.main.yule.TyNongYouQuanActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyDaiLiDianPuProductActivity;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyZhongmiaoActivity;
import com.qcloud.phonelive.ui.AllVideoActivity;
import com.qcloud.phonelive.ui.SmallVideoPlayerActivity;
import com.qcloud.phonelive.ui.TCVideoRecordActivity;
import com.qcloud.phonelive.ui.VideoPlayerActivity;
import com.qcloud.phonelive.videoeditor.TCConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TYMainFragmentTest extends AppTest {

    private static void login(String id) {
        UserBean user = new UserBean();
        user.id = id;
        user.token = "token" + id;
        AppContext.getInstance().saveUserInfo(user);
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * yields the next started screen, or null when none are left. Only the class name is compared.
     */
    private static String next(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The sections load one after another from the server, ending with the shop and Q&A. */
    @Test
    public void homePageFillsItsSectionsFromTheServer() {
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView shop = (RecyclerView) a.findViewById(R.id.main_shop);
        // The shop list reaching exactly 2 rows is the signal that loading has finished; the text
        // checks run only after it.
        waitFor(() -> shop.getAdapter() != null && shop.getChildCount() == 2);
        String shown = texts(a.findViewById(R.id.NestedScrollView_id));
        // The shown text doubles as the assert message, so a failure prints what the page holds.
        // Each check pairs an entry that must appear with one that must not.
        assertTrue(shown, shown.contains("章丘大葱苗") && !shown.contains("红富士苹果苗"));
        assertTrue(shown, shown.contains("大葱高产栽培技术") && !shown.contains("苹果园高产修剪"));
        assertTrue(shown, shown.contains("果园专家教你修剪"));
        assertTrue(shown, shown.contains("秸秆还田"));
        assertTrue(shown, shown.contains("有机复合肥"));
        // The technique advert view must stay hidden.
        assertEquals(View.GONE, a.findViewById(R.id.main_jishu_guanggao).getVisibility());
    }

    @Test
    public void tilesAndMoreOpenTheirScreens() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // buttons and screens are parallel arrays, 18 entries each: button i must start
        // screens[i]. For example btn1 opens TyZhenduanActivity, and main_video_more opens the ui
        // package's MainActivity.
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn8, R.id.btn9, R.id.btn10,
                R.id.btn11, R.id.main_caijia_more, R.id.main_jishu_more, R.id.main_gongxu_more, R.id.main_gaochan_more,
                R.id.main_nzzm_more, R.id.main_peixun_more, R.id.main_zhenduan_more, R.id.main_zhibo_more,
                R.id.main_video_more};
        // The ui package's MainActivity is fully qualified because this package has its own
        // MainActivity.
        Class<?>[] screens = {TyZhenduanActivity.class, AllVideoActivity.class, TyGuoshuActivity.class,
                TyNongJiXueXiActivity.class, com.qcloud.phonelive.ui.MainActivity.class, TyZhongmiaoActivity.class,
                TyCaijiaPingxuanActivity.class, TyNongYouQuanActivity.class, TyTechanActivity.class,
                TyCaijiaPingxuanActivity.class, TyNongJiXueXiActivity.class, TyNongYouQuanActivity.class,
                TyNongJiXueXiActivity.class, TyZhongmiaoActivity.class, TyketangActivity.class, TyZhenduanActivity.class,
                com.qcloud.phonelive.ui.MainActivity.class, com.qcloud.phonelive.ui.MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            // Each click is matched to exactly one dequeued intent, so a click that started two
            // screens would shift every later comparison.
            assertEquals(screens[i].getName(), next(a));
        }
    }

    /** The message button, the classroom tile and the two publish buttons ask for login first. */
    @Test
    public void loginGatedButtonsAskForLoginThenOpenTheirScreens() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.main_message, R.id.btn7, R.id.main_video_fabu, R.id.main_zhenduan_fabu};
        Class<?>[] screens = {TyTongzhiActivity.class, TyketangActivity.class, TCVideoRecordActivity.class,
                TyTiwenActivity.class};
        // While logged out, each button must start some screen other than its target. Only the
        // difference in class name is checked.
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            String loginScreen = next(a);
            assertTrue(loginScreen, loginScreen != null && !loginScreen.equals(screens[i].getName()));
        }
        // The user is saved on the same, still running activity, so the gate must read login state
        // at click time.
        login("10001");
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(a));
        }
    }

    /** The first item of each section and of the top carousel opens its screen; a shop item enters the shop tab on that good. */
    @Test
    public void sectionItemsOpenTheirScreens() {
        login("10001");
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // The test relies on the Q&A list filling only after the other section lists.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.main_zhenduan)).getChildCount() > 0);
        // Each pair is a list id and a view id inside that list's first row, matched by index to
        // screens. For example, main_zhibo with iv_live_user_pic opens VideoPlayerActivity.
        int[][] items = {{R.id.main_nzzm, R.id.ty_gaochan_click}, {R.id.main_caijia, R.id.ty_gaochan_click},
                {R.id.main_zhibo, R.id.iv_live_user_pic}, {R.id.main_peixun, R.id.ty_ketang_click},
                {R.id.main_gongxu, R.id.zhenduan_click}, {R.id.main_video, R.id.cover},
                {R.id.main_gaochan, R.id.ty_gaochan_click}, {R.id.main_zhenduan, R.id.rl_click}};
        Class<?>[] screens = {TyDaiLiDianPuProductActivity.class, TianQiDeatailsActivity.class,
                VideoPlayerActivity.class, TyKetangXiangqingActivity.class, GongXuMessageActivity.class,
                SmallVideoPlayerActivity.class, TyGuoshuDeACtivity.class, ZhenduanMessageActivity.class};
        for (int i = 0; i < items.length; i++) {
            ((RecyclerView) a.findViewById(items[i][0])).getChildAt(0).findViewById(items[i][1]).performClick();
            assertEquals(screens[i].getName(), next(a));
        }
        a.findViewById(R.id.jishu_img1).performClick();
        assertEquals(TyJishuMessActivity.class.getName(), next(a));
        // The banner view's first child is its ViewPager, which must hold two pages.
        final ViewPager carousel = (ViewPager) ((ViewGroup) a.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, carousel.getAdapter().getCount());
        // ViewPager creates its page views while measuring, so without this call getChildAt(0)
        // would find no page to click.
        carousel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        carousel.getChildAt(0).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(GuyuActivity.class.getName(), page.getComponent().getClassName());
        // The url extra must be the page image's full address on the image host.
        assertEquals("http://admin.farmapp.example/img/top1.png", page.getStringExtra("url"));
        ((RecyclerView) a.findViewById(R.id.main_shop)).getChildAt(0).findViewById(R.id.ty_gaochan_click).performClick();
        // A shop item starts no screen. It stores its good id, 901, in AppContext and switches to
        // the shop tab.
        assertEquals("901", AppContext.getInstance().enterShop_goodsid);
        assertEquals(R.id.tab_shop, ((android.widget.RadioGroup) a.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    /** Sharing a Q&A or a circle post without pictures opens the share sheet. */
    @Test
    public void sharesPostsWithoutPictures() {
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.main_zhenduan)).getChildCount() > 0);
        for (int list : new int[]{R.id.main_zhenduan, R.id.main_gongxu}) {
            ((RecyclerView) a.findViewById(list)).getChildAt(0).findViewById(R.id.item_zhuanfa).performClick();
            // The latest dialog must be showing after the click. It is dismissed so the next
            // list's click starts with no sheet open.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** The 技术视频 items: a video opens its details and plays (cover hidden, 全屏播放 plays it), a type-3 item its web page. */
    @Test
    public void techniqueVideosOpenTheirPagesAndPlay() throws Exception {
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // The fourth technique title having text marks that section as filled.
        waitFor(() -> ((TextView) a.findViewById(R.id.jishu_title4)).length() > 0);
        // jishu_img2 is left out here because it is the type-3 item that opens a web page, checked
        // at the end.
        int[] items = {R.id.jishu_img1, R.id.jishu_img3, R.id.jishu_img4};
        String[] details = {"大棚里的小狗守着菜苗。", "黄瓜靠接，砧木选黑籽南瓜。", "冬季修剪以疏枝为主，改善通风透光。"};
        TyJishuMessActivity video = null;
        // Each click's intent is fed into a real TyJishuMessActivity that must show its detail
        // text. video ends as the one for jishu_img4, which the playback checks use.
        for (int i = 0; i < items.length; i++) {
            a.findViewById(items[i]).performClick();
            video = Robolectric.buildActivity(TyJishuMessActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            final View page = video.getWindow().getDecorView();
            final String detail = details[i];
            waitFor(() -> texts(page).contains(detail));
        }
        // Advances the clock 100 ms so the delayed hiding of the cover frame runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, video.findViewById(R.id.iv_first_frame).getVisibility());
        assertTrue(video.findViewById(R.id.jishu_long).isEnabled());
        video.findViewById(R.id.jishu_long).performClick();
        Activity full = Robolectric.buildActivity(TyJishuFullScreenActivity.class, shadowOf(video).getNextStartedActivity())
                .setup().get();
        // Reads the private player field's media source through reflection; its uri must be the
        // video's file address.
        Object source = ReflectionHelpers.getField(ReflectionHelpers.getField(full, "player"), "source");
        assertEquals("http://backend.example/upload/v1.mp4", ReflectionHelpers.getField(source, "uri").toString());

        a.findViewById(R.id.jishu_img2).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(TyWebActivity.class.getName(), web.getComponent().getClassName());
        // The "\\A" delimiter makes next() return the whole stream as one token, so page holds the
        // full HTML served at the url extra.
        String page = new Scanner(new URL(web.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("<h1>乡村过大年</h1>"));
    }

    /** The start-up advert (main_show 2) and the unread badge, reloaded when the notifications return. */
    @Test
    public void startUpShowsTheAdvertAndTheUnreadBadge() {
        // The first home_show row is changed in place before setup, so the start-up request reads
        // main_show "2" and the advert image.
        JsonObject show = StandInServer.rows("home_show").get(0);
        show.addProperty("main_show", "2");
        show.addProperty("main_img", "img/ad.png");
        login("10001");
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        final TextView badge = (TextView) a.findViewById(R.id.ty_message_number);
        // The badge must reach 3 for user 10001's unread messages before the advert intent is
        // checked.
        waitFor(() -> "3".equals(badge.getText().toString()));
        Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://admin.farmapp.example/img/ad.png", ad.getStringExtra("imgurl"));

        a.findViewById(R.id.main_message).performClick();
        Intent notifications = shadowOf(a).getNextStartedActivity();
        // With status 0, message 1 no longer counts, so the reload must bring the badge to 2.
        StandInServer.find("msgs", "id", "1").addProperty("status", 0);
        // receiveResult delivers onActivityResult for the notifications intent with result code 1
        // and no data, which triggers the reload.
        shadowOf(a).receiveResult(notifications, 1, null);
        waitFor(() -> "2".equals(badge.getText().toString()));
    }

    /** main_show 1 opens the contest once, with its id kept for the contest screen. */
    @Test
    public void startUpOpensTheContest() {
        JsonObject show = StandInServer.rows("home_show").get(0);
        show.addProperty("main_show", "1");
        show.addProperty("appraise_id", "7");
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // showPingXuanInMainCount reaching 1 marks the single opening of the contest, and
        // appraise_id 7 is kept in showPingXuanID.
        waitFor(() -> AppContext.getInstance().showPingXuanInMainCount == 1);
        assertEquals(TyPingxuanActivity.class.getName(), next(a));
        assertEquals("7", AppContext.getInstance().showPingXuanID);
    }

    /** The start locates the user: home shows the district, the server gets the place, and a picked city rules the lists. */
    @Test
    public void locatesAtStartAndKeepsThePickedCity() {
        login("10001");
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        final TextView place = (TextView) a.findViewById(R.id.main_weizhi);
        // Both the district label and user 10001's city on the server must update from the
        // start-up location. The server stores lat as the string "36.66".
        waitFor(() -> "历城区".equals(place.getText().toString())
                && "济南市".equals(StandInServer.str(StandInServer.find("users", "id", "10001"), "city")));
        assertEquals("36.66", StandInServer.str(StandInServer.find("users", "id", "10001"), "lat"));

        a.findViewById(R.id.main_dingwei).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(picker).getView()).setText("山东省 烟台市 栖霞市");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "栖霞市".equals(place.getText().toString()));
        assertEquals("栖霞市", TCConstants.Addres_city);
        assertEquals(2, TCConstants.Address_flag);

        a.findViewById(R.id.main_nzzm_more).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        final TyZhongmiaoActivity zhongmiao = Robolectric.buildActivity(TyZhongmiaoActivity.class, more).setup().get();
        waitFor(() -> texts(zhongmiao.getWindow().getDecorView()).contains("红富士苹果苗"));
        // Opened after the pick, the seedling screen must list the apple seedling and start on
        // page index 1.
        assertEquals(1, ((ViewPager) zhongmiao.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void shopMoreEntersTheShopTab() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // This link starts no screen. It sets enterShop to 1 and checks the shop tab.
        a.findViewById(R.id.main_shop_more).performClick();
        assertEquals(1, AppContext.getInstance().enterShop);
        assertEquals(R.id.tab_shop, ((android.widget.RadioGroup) a.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    /** Expert consultation is for experts (identity 4) or users with 3 referrals: others get the rules. */
    @Test
    public void expertConsultationRefusesOthersWithTheRules() {
        login("10001");
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // User 10001 gets an alert dialog instead of the consultation screen.
        a.findViewById(R.id.btn3).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The business centre sends a user not yet verified to the verification screen. */
    @Test
    public void businessCentreSendsTheUnverifiedToVerification() {
        login("10001");
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.btn12).performClick();
        final String[] opened = new String[1];
        // Assigning inside the condition keeps the first non-null class name seen; a one-slot
        // array is used because the lambda can only capture effectively final locals.
        waitFor(() -> (opened[0] = next(a)) != null);
        assertEquals(com.qcloud.phonelive.tianyuan.main.yewu.TyYeWuYanZhengActivity.class.getName(), opened[0]);
    }
}
