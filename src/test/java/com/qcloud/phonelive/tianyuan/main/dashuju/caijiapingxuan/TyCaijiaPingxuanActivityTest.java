/*
 * Checks the prices-and-contests screen. The first tab lists price articles, and tapping one opens
 * the detail screen with its id. The 评选活动 tab lists contests, and tapping one opens the contest
 * screen with the contest id in the url extra.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.caijiapingxuan;

import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;
import com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan.PingxuanDeACtivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.tianqi.TianQiDeatailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TyCaijiaPingxuanActivityTest extends DashujuTest {

    @Test
    public void showsThePricesThenTheContests() {
        TyCaijiaPingxuanActivity activity = open(TyCaijiaPingxuanActivity.class);
        waitForText(activity, "大白菜今日批发价行情");
        click(activity, "大白菜今日批发价行情");
        assertEquals("1", started(activity, TianQiDeatailsActivity.class).getStringExtra("id"));

        click(activity, "评选活动");
        waitForText(activity, "丰收农户评选");
        click(activity, "最美农家果园评选");
        assertEquals("1", started(activity, PingxuanDeACtivity.class).getStringExtra("url"));
    }
}
