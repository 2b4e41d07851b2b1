/*
 * Tests the contest screen of contest 1, whose radio buttons switch the shown part: rb_1 the
 * contestants, rb_3 the ranking, rb_4 the sign-up form and rb_5 the search. contest opens the
 * screen and waits for the first contestant. firstRow waits for a list's first row and returns its
 * text, and signUp fills and sends the form. The tests check the shown texts, the extras each tap
 * passes and the rows the server keeps after a vote or a sign-up.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;
import com.qcloud.phonelive.ui.PhoneLoginActivity;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class PingxuanDeACtivityTest extends DashujuTest {

    private static PingxuanDeACtivity contest() {
        PingxuanDeACtivity activity = open(PingxuanDeACtivity.class, "url", "1", "title", "最美农家果园评选");
        waitForText(activity, "1号 张三");
        return activity;
    }

    /**
     * Rows are bound only after layout, so the wait must come before the holder at position 0 is
     * read. The returned text puts each text on its own line, as the asserted values show.
     */
    private static String firstRow(PingxuanDeACtivity activity, int list) {
        final RecyclerView rv = (RecyclerView) activity.findViewById(list);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return texts(rv.findViewHolderForAdapterPosition(0).itemView);
    }

    /** Fills the sign-up form (under rb_4; the contestants' rows reuse its ids) and sends it. */
    private static void signUp(PingxuanDeACtivity activity, String name, String phone, String text) {
        // rb_4 is tapped first so that the form shows. The form's fields are looked up under
        // baomingui, so ids reused by the contestant rows are not found instead.
        activity.findViewById(R.id.rb_4).performClick();
        View form = activity.findViewById(R.id.baomingui);
        ((EditText) form.findViewById(R.id.xuanshou_name)).setText(name);
        ((EditText) form.findViewById(R.id.xuanshou_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.xuanshou_miaoshu)).setText(text);
        form.findViewById(R.id.xuanshou_button).performClick();
    }

    @Test
    public void showsContestantsRanksThemSearchesAndOpensOne() {
        PingxuanDeACtivity activity = contest();
        // totalcount reads 16 for the seeded contest.
        assertEquals("16", ((android.widget.TextView) activity.findViewById(R.id.totalcount)).getText().toString());

        activity.findViewById(R.id.rb_3).performClick();
        // The ranking list puts 李四 first, with 9 votes.
        assertEquals("1\n2号\n李四\n9票\n", firstRow(activity, R.id.zixun_recycler_view2));

        activity.findViewById(R.id.rb_5).performClick();
        ((EditText) activity.findViewById(R.id.sousuo)).setText("王");
        activity.findViewById(R.id.sousuo_button).performClick();
        // Searching for 王 matches only 王五, so the result list has exactly one row.
        assertEquals("3号 王五\n 票数:2 \n 投票 \n", firstRow(activity, R.id.zixun_recycler_view3));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.zixun_recycler_view3)).getAdapter().getItemCount());

        activity.findViewById(R.id.rb_1).performClick();
        click(activity, "1号 张三");
        Intent next = started(activity, XuanShouDetailsActivity.class);
        assertEquals("1", next.getStringExtra("id"));
        // id is the contestant's id, and appraiseid equals the url value 1 the screen was opened
        // with.
        assertEquals("1", next.getStringExtra("appraiseid"));
    }

    @Test
    public void votesForAContestantFoundBySearch() {
        login("10001");
        PingxuanDeACtivity activity = contest();
        activity.findViewById(R.id.rb_5).performClick();
        ((EditText) activity.findViewById(R.id.sousuo)).setText("王");
        activity.findViewById(R.id.sousuo_button).performClick();
        // firstRow is called here only for its wait, so the row exists before its vote button is
        // pressed.
        firstRow(activity, R.id.zixun_recycler_view3);
        RecyclerView found = (RecyclerView) activity.findViewById(R.id.zixun_recycler_view3);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.xuanshou_zan).performClick();
        waitForToast("投票成功");
        // 王五 showed 2 votes in the search result, so one vote raises vote_num to 3.
        assertEquals("3", StandInServer.find("appraise_users", "id", "3").get("vote_num").getAsString());
    }

    @Test
    public void opensARelatedContest() {
        PingxuanDeACtivity activity = contest();
        // link1pic opens related contest 2 in a new instance of this same screen, with that
        // contest's title.
        activity.findViewById(R.id.link1pic).performClick();
        Intent next = started(activity, PingxuanDeACtivity.class);
        assertEquals("2", next.getStringExtra("url"));
        assertEquals("丰收农户评选", next.getStringExtra("title"));
    }

    @Test
    public void signsUpAndTheServerKeepsTheContestant() {
        login("10001");
        PingxuanDeACtivity activity = contest();
        signUp(activity, "田园小农", "13800000000", "我家的苹果园");
        waitForToast("报名成功");
        JsonObject row = StandInServer.find("appraise_users", "users_id", "10001");
        assertNotNull(row);
        // The new contestant gets sortId 4, the number that follows 3号 王五.
        assertEquals("4", row.get("sortId").getAsString());
    }

    @Test
    public void refusesAWrongPhoneNumber() {
        login("10001");
        PingxuanDeACtivity activity = contest();
        signUp(activity, "田园小农", "12345", "我家的苹果园");
        waitForToast("手机号格式不正确");
    }

    @Test
    public void asksToLogInBeforeSigningUp() {
        PingxuanDeACtivity activity = contest();
        // With no login, tapping the sign-up tab starts the phone login screen instead of showing
        // the form.
        activity.findViewById(R.id.rb_4).performClick();
        started(activity, PhoneLoginActivity.class);
    }
}
