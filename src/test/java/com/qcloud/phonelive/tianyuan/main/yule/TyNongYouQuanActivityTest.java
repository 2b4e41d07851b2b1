/*
 * Exercises the farmers' circle. Opening it waits for the first tab's chat list, the "+" popup's
 * entry decides which publish screen starts, and tabs are switched by clicking the radio group's
 * children. One test posts a chat with a picture and checks the stored row and that a freshly
 * opened circle lists it. Another walks the supply and labour tabs and follows a labour item to
 * its detail. The last checks that a supply post needs its supply text.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.CommunityTest;
import com.qcloud.phonelive.tianyuan.main.TyFatieActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyNongYouQuanActivityTest extends CommunityTest {

    /** The circle as home's 农友圈 tile opens it, once its first tab (拉呱闲聊, 热门) shows the chats. */
    private static TyNongYouQuanActivity open() {
        // Each call builds a new activity, so the post test gets a fresh list that must already
        // contain the new chat.
        final TyNongYouQuanActivity activity = Robolectric.setupActivity(TyNongYouQuanActivity.class);
        waitFor(() -> shown(activity).contains("今天寿光蔬菜市场黄瓜两块一斤"));
        return activity;
    }

    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Tabs are the radio group's children in order: index 2 lists supply and second-hand posts and
     * index 3 labour posts, as the listing test's waits show.
     */
    private static void tab(TyNongYouQuanActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.mRadioGroup_content)).getChildAt(index).performClick();
    }

    /** The "+" popup's entry (tv_1 拉呱, tv_2 供需/二手, tv_3 劳务) and the screen it opens. */
    private static Intent publish(TyNongYouQuanActivity activity, int entry) {
        activity.findViewById(R.id.fabu_img).performClick();
        // The popup is taken from the application's shadow as the latest one shown, so the
        // fabu_img click just before must have opened it.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // Returns the intent the entry click started without running it, so the caller builds the
        // target activity itself.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void postsChatThatShowsInTheCircle() throws Exception {
        login("10001");
        Intent intent = publish(open(), R.id.tv_1);
        assertEquals(TyFatieActivity.class.getName(), intent.getComponent().getClassName());
        TyFatieActivity fatie = Robolectric.buildActivity(TyFatieActivity.class, intent).setup().get();
        type(fatie, R.id.nongzi_jianjie, "今年的蒜薹价格不错");
        pick(fatie);
        fatie.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("发布成功");
        JsonObject post = StandInServer.find("forums", "content", "今年的蒜薹价格不错");
        // The stored cat and the one picture in pic are what this chat entry must produce.
        assertEquals("44", post.get("cat").getAsString());
        assertEquals(1, post.getAsJsonArray("pic").size());
        assertTrue(shown(open()).contains("今年的蒜薹价格不错"));
    }

    @Test
    public void listsSupplyAndLabourAndOpensLabourDetail() {
        final TyNongYouQuanActivity activity = open();
        tab(activity, 2);
        waitFor(() -> shown(activity).contains("自家大棚西红柿出售"));
        String list = shown(activity);
        assertTrue(list, list.contains("商品供应") && list.contains("提供:西红柿五千斤"));
        assertTrue(list, list.contains("二手闲置") && list.contains("定价:3500元"));

        tab(activity, 3);
        waitFor(() -> shown(activity).contains("【招聘】苹果园招摘果工十名，管吃住"));
        assertTrue(shown(activity).contains("联系人:王经理    电话:13900000000"));

        // The labour fragment is found by type among the manager's fragments rather than by
        // position. Its first zhenduan_click view found is clicked to start the detail.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof TyLaoWuFragment) {
                page.getView().findViewById(R.id.zhenduan_click).performClick();
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final GongXuMessageActivity detail = Robolectric.buildActivity(GongXuMessageActivity.class, intent).setup().get();
        waitFor(() -> shown(detail).contains("苹果园招摘果工十名，管吃住"));
        String text = shown(detail);
        assertTrue(text, text.contains("劳务信息") && text.contains("【招聘】姓名:王经理,电话:13900000000,擅长领域:果园管理"));
    }

    @Test
    public void publishesSupplyOnlyWithItsText() {
        login("10001");
        Intent intent = publish(open(), R.id.tv_2);
        TyGongXuErShouActivity activity = Robolectric.buildActivity(TyGongXuErShouActivity.class, intent).setup().get();
        type(activity, R.id.nongzi_jianjie, "自家种的土豆");
        // Only the description is typed, so the send must be refused until gongxutext is filled;
        // the stored row then carries that text as demand, with cat 159.
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("请输入供需信息");
        type(activity, R.id.gongxutext, "土豆两千斤");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("发布成功");
        JsonObject post = StandInServer.find("forums", "content", "自家种的土豆");
        assertEquals("159", post.get("cat").getAsString());
        assertEquals("土豆两千斤", post.get("demand").getAsString());
    }
}
