/*
 * Tests the viewer's live room, VideoPlayerActivity. enterRoom signs in user 10001, opens host
 * 10002's room through startVideoPlayerActivity, builds the activity from the intent that call
 * starts, and waits for the chat's first line. The static dialog and firstGood helpers find dialog
 * fragments by tag and are shared with StartLiveActivityTest. The tests cover the audience sheet
 * and its paging, and red packets that are sent, refused and opened, checking coins and chat
 * lines. They also check that the stock row on a good's sheet is shown to admins only.
 */
package com.qcloud.phonelive.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.fragment.UserListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayerActivityTest extends AppTest {
    private VideoPlayerActivity activity;
    private ListView chat;

    /** Enters 果园专家's live room as user 10001 and waits for its chat. */
    @Before
    public void enterRoom() {
        UserBean user = new UserBean();
        user.id = "10001";
        user.token = "token10001";
        AppContext.getInstance().saveUserInfo(user);
        // The room data is the server's lives row for host 10002, converted to the LiveJson that
        // the start method takes.
        LiveJson live = new Gson().fromJson(StandInServer.find("lives", "uid", "10002"), LiveJson.class);
        Activity from = Robolectric.setupActivity(Activity.class);
        // This only records an intent on the plain Activity; Robolectric does not launch it, so
        // the next line builds the room from that intent.
        VideoPlayerActivity.startVideoPlayerActivity(from, live);
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        chat = (ListView) activity.findViewById(R.id.lv_live_room);
        // The chat starts with one line, which opensARedPacket clicks as a red packet.
        waitFor(() -> chat.getChildCount() == 1);
    }

    /** Waits, letting the chat client's once-a-second polls run, until the chat shows the line. */
    private void waitForChat(final String line) {
        waitFor(() -> {
            // Advances the main looper by one second on each check, so delayed posts such as the
            // chat polls come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < chat.getAdapter().getCount(); i++) {
                // Compares each adapter item to the line with equals, so only an item that is
                // exactly that String matches.
                if (line.equals(chat.getAdapter().getItem(i))) {
                    return true;
                }
            }
            return false;
        });
    }

    private Dialog dialog(final String tag) {
        return dialog(activity, tag);
    }

    static Dialog dialog(final FragmentActivity room, final String tag) {
        // A dialog fragment is added by a fragment transaction that commits after the click, so
        // wait for its tag before asking for its dialog.
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The room's goods sheet, then the sheet (ShopItemFragment) of its first good. */
    static Dialog firstGood(FragmentActivity room) {
        room.findViewById(R.id.iv_live_shop).performClick();
        // The goods list sheet is found under the tag MessageFragment.
        final RecyclerView goods = (RecyclerView) dialog(room, "MessageFragment").findViewById(R.id.goods_list);
        waitFor(() -> goods.getAdapter().getItemCount() > 0 && goods.findViewHolderForAdapterPosition(0) != null);
        // Clicks the item_shop1 view inside the first row rather than the row itself.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_shop1).performClick();
        return dialog(room, "ShopItemFragment");
    }

    private Dialog addRedPacket(String gold) {
        activity.findViewById(R.id.iv_live_hongbao).performClick();
        // Fills in the given amount, a count of 2 and times of 1 and 10. The refusal tests pass
        // amounts the form rejects and read the reason from the toast.
        Dialog dialog = dialog("HongBaoAddFragment");
        ((EditText) dialog.findViewById(R.id.gold)).setText(gold);
        ((EditText) dialog.findViewById(R.id.number)).setText("2");
        ((EditText) dialog.findViewById(R.id.starttime)).setText("1");
        ((EditText) dialog.findViewById(R.id.overtime)).setText("10");
        dialog.findViewById(R.id.add_button).performClick();
        // ok is tapped after add; callers learn the outcome only from toasts and server rows.
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    @Test
    public void showsTheAudience() {
        activity.findViewById(R.id.hl_room_user_list_btn).performClick();
        final Dialog dialog = dialog("UserListFragment");
        waitFor(() -> texts(dialog.getWindow().getDecorView()).contains("田园小农"));
    }

    /** The audience sheet shows ten users, and loading more the rest (15 in all). */
    @Test
    public void audienceLoadsMoreTenAtATime() {
        // Adds 14 viewers to host 10002's room, 15 with the one already there, then re-enters so
        // the sheet loads them.
        for (int i = 1; i <= 14; i++) {
            StandInServer.insert("users", StandInServer.obj("id", "3000" + i, "user_nicename", "观众" + i));
            StandInServer.insert("room_users", StandInServer.obj("liveuid", "10002", "uid", "3000" + i));
        }
        enterRoom();
        activity.findViewById(R.id.hl_room_user_list_btn).performClick();
        dialog("UserListFragment");
        final UserListFragment sheet = (UserListFragment) activity.getSupportFragmentManager().findFragmentByTag("UserListFragment");
        // The sheet's private mDatas list, held by reference, so the checks below see later
        // changes only if the sheet keeps adding to this same list.
        final List<?> shown = ReflectionHelpers.getField(sheet, "mDatas");
        waitFor(() -> shown.size() == 10);
        SmartRefreshLayout layout = (SmartRefreshLayout) sheet.getDialog().findViewById(R.id.shopitem_sv);
        // Calls the layout's private load-more listener directly instead of swiping; the assertion
        // follows with no wait, so the extra users must be in mDatas when onLoadmore returns.
        ReflectionHelpers.<OnLoadmoreListener>getField(layout, "loadmoreListener").onLoadmore(layout);
        // A HashSet drops repeated entries, so the count reaches 15 only if the second page adds
        // the 5 users not yet shown, rather than repeating the first 10.
        assertEquals(15, new HashSet<>(shown).size());
    }

    @Test
    public void sendsARedPacket() {
        addRedPacket("6");
        waitForToast("发送红包成功");
        // A packet of 6 is saved with total 6, and the sender's coins fall to 94, so user 10001
        // starts with 100.
        assertEquals("6", StandInServer.find("redbags", "uid", "10001").get("total").getAsString());
        assertEquals("94", StandInServer.find("users", "id", "10001").get("coin").getAsString());
        waitForChat("田园小农 发了一个红包，点击领取");
    }

    @Test
    public void redPacketWithoutAmountIsRefused() {
        addRedPacket("");
        waitForToast("请输入金额");
    }

    @Test
    public void redPacketBeyondTheNumberRangeIsRefused() {
        // Ten billion is beyond int range, so the amount is refused as not a proper integer rather
        // than as over the balance.
        addRedPacket("10000000000");
        waitForToast("请输入正确的整数");
    }

    @Test
    public void redPacketBeyondTheBalanceIsRefused() {
        // 500 is more than the 100 coins user 10001 holds.
        addRedPacket("500");
        waitForToast("余额不足");
    }

    @Test
    public void opensARedPacket() {
        chat.performItemClick(chat.getChildAt(0), 0, 0);
        final Dialog dialog = dialog("HongBaoOpenFragment");
        // Waits for the open button to become visible before clicking it.
        waitFor(() -> dialog.findViewById(R.id.add_button).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.add_button).performClick();
        waitFor(() -> texts(dialog.getWindow().getDecorView()).contains("恭喜您抢到红包金额【3】"));
        // Grabbing 3 raises user 10001's coins from 100 to 103.
        assertEquals("103", StandInServer.find("users", "id", "10001").get("coin").getAsString());
        waitForChat("田园小农 抢到红包【3】");
    }

    /** A good's sheet offers 设置库存 to the room's admins (User.getIsAdmin) only. */
    @Test
    public void goodsSheetOpensAGoodWithStockForAdminsOnly() {
        StandInServer.insert("lives_goods", new Gson().fromJson("{\"users_id\":\"10002\",\"good_name\":\"烟台红富士礼盒\","
                + "\"good_price\":\"88\",\"keyword\":\"直播特价\",\"specs\":\"盒\",\"good_pic\":\"\",\"is_show\":\"1\","
                + "\"is_hide\":\"0\",\"inventory\":\"20\",\"type\":\"1\",\"auction_good_price\":\"0\"}", JsonObject.class));
        // As a plain viewer, user 10001 sees the good's stock row hidden.
        assertEquals(View.GONE, firstGood(activity).findViewById(R.id.shopitem_setinventory).getVisibility());

        // This makes 10001 an admin of 10002's room, then re-enters; I_Am_Admin turning 1 shows
        // the admin status has been read before the sheet opens.
        StandInServer.insert("room_admins", StandInServer.obj("liveuid", "10002", "uid", "10001"));
        enterRoom();
        waitFor(() -> AppContext.getInstance().I_Am_Admin == 1);
        assertEquals(View.VISIBLE, firstGood(activity).findViewById(R.id.shopitem_setinventory).getVisibility());
    }
}
