/*
 * Covers voting on a contestant's detail screen. contestant() opens it with the contestant id and
 * the contest id as extras and waits for its heading. A logged-in user then taps 投票, and votes()
 * reads the vote_num of that contestant's appraise_users row back from StandInServer. This checks
 * the server-side count, including the refusal of a repeat vote and of a vote in an ended contest.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class XuanShouDetailsActivityTest extends DashujuTest {

    private static XuanShouDetailsActivity contestant(String id, String appraise) {
        XuanShouDetailsActivity activity = open(XuanShouDetailsActivity.class, "id", id, "appraiseid", appraise);
        waitForText(activity, "号选手");
        return activity;
    }

    private static String votes(String id) {
        return StandInServer.find("appraise_users", "id", id).get("vote_num").getAsString();
    }

    @Test
    public void showsTheContestantAndCountsAVote() {
        login("10001");
        XuanShouDetailsActivity activity = contestant("1", "1");
        waitForText(activity, "张三的果园，欢迎投票");

        click(activity, "投票");
        waitForToast("投票成功");
        assertEquals("6", votes("1"));
    }

    @Test
    public void refusesASecondVoteTheSameDay() {
        login("10001");
        XuanShouDetailsActivity activity = contestant("1", "1");
        click(activity, "投票");
        waitForToast("投票成功");
        click(activity, "投票");
        waitForToast("已投票，请明天再来");
        // Still 6 after two taps, so the second refusal left the count where the first vote had
        // put it.
        assertEquals("6", votes("1"));
    }

    @Test
    public void refusesAVoteInAnEndedContest() {
        login("10001");
        XuanShouDetailsActivity activity = contestant("4", "2");
        click(activity, "投票");
        waitForToast("活动已结束");
        assertEquals("4", votes("4"));
    }
}
