package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TyPingxuanActivityTest extends DashujuTest {

    @Test
    public void showsTheFeaturedContestAndOpensIt() {
        AppContext.getInstance().showPingXuanID = "1";
        AppContext.getInstance().apTime = 60;
        TyPingxuanActivity activity = open(TyPingxuanActivity.class);
        waitForText(activity, "最美农家果园评选");

        click(activity, "最美农家果园评选");
        assertEquals("1", started(activity, PingxuanDeACtivity.class).getStringExtra("url"));
    }
}
