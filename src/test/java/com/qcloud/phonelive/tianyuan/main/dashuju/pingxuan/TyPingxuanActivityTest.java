/*
 * Drives the contest screen through the helpers it inherits from DashujuTest. Each test sets the
 * featured contest id and the display time on the AppContext singleton, opens the activity and
 * waits for a contest title. The tests then check three things: the screen a tapped title starts,
 * that the previous and next buttons switch contests, and that the screen finishes once its time
 * has run out.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import android.os.Looper;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyPingxuanActivityTest extends DashujuTest {

    @Test
    public void showsTheFeaturedContestAndOpensIt() {
        // Both values sit on the shared AppContext instance and are set before open(), because the
        // activity is created inside that call.
        AppContext.getInstance().showPingXuanID = "1";
        AppContext.getInstance().apTime = 60;
        TyPingxuanActivity activity = open(TyPingxuanActivity.class);
        waitForText(activity, "最美农家果园评选");

        click(activity, "最美农家果园评选");
        assertEquals("1", started(activity, PingxuanDeACtivity.class).getStringExtra("url"));
    }

    @Test
    public void pagesThroughTheContests() {
        AppContext.getInstance().showPingXuanID = "1";
        AppContext.getInstance().apTime = 60;
        TyPingxuanActivity activity = open(TyPingxuanActivity.class);
        waitForText(activity, "最美农家果园评选");
        activity.findViewById(R.id.btnNextPingXuan).performClick();
        waitForText(activity, "丰收农户评选");
        activity.findViewById(R.id.btnPrePingXuan).performClick();
        waitForText(activity, "最美农家果园评选");
    }

    @Test
    public void closesItselfAfterItsTime() {
        AppContext.getInstance().apTime = 3;
        TyPingxuanActivity activity = open(TyPingxuanActivity.class);
        assertFalse(activity.isFinishing());
        // Advances the main looper's clock by exactly apTime, 3 seconds, so the finish must
        // already be due at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
