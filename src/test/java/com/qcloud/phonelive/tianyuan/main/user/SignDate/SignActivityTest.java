/*
 * Tests daily sign-in. Once the user has signed in, the calendar marks today's day number with 已签.
 * A second press on the same day is refused and stores no second record. A logged-out press stores
 * nothing.
 */
package com.qcloud.phonelive.tianyuan.main.user.SignDate;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserTest;

import org.junit.Test;

import java.util.Calendar;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SignActivityTest extends UserTest {
    /**
     * TODAY is built from the day of the month when the class loads; on the 7th, for example, it
     * is "7\n已签".
     */
    private static final String TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "\n已签";

    @Test
    public void signingInMarksTodayOnceADay() {
        login("10001");
        final SignActivity activity = open(SignActivity.class);
        // Before signing in, today's cell carries no mark.
        assertFalse(texts(activity.findViewById(R.id.signDate)).contains(TODAY));

        activity.findViewById(R.id.qiandao).performClick();
        waitForToast("签到成功");
        waitFor(() -> texts(activity.findViewById(R.id.signDate)).contains(TODAY));

        activity.findViewById(R.id.qiandao).performClick();
        waitForToast("今天已经签到过了");
        assertEquals(1, StandInServer.rows("sign_records").size());

        // A freshly opened screen shows today's mark, read back from the stored record.
        SignActivity again = open(SignActivity.class);
        waitFor(() -> texts(again.findViewById(R.id.signDate)).contains(TODAY));
    }

    @Test
    public void signingInNeedsLogin() {
        SignActivity activity = open(SignActivity.class);
        activity.findViewById(R.id.qiandao).performClick();
        waitForToast("请先登录");
        assertEquals(0, StandInServer.rows("sign_records").size());
    }
}
