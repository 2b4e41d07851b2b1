package com.qcloud.phonelive.tianyuan.main.yewu;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.CommunityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TyYeWuYanZhengActivityTest extends CommunityTest {

    /** A user not yet verified (the home gate's upload "1") sends a paper; it waits in review (3). */
    @Test
    public void sendsPaperForReview() throws Exception {
        login("10001");
        TyYeWuYanZhengActivity activity = Robolectric.setupActivity(TyYeWuYanZhengActivity.class);
        pick(activity);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("提交成功");
        assertEquals("3", StandInServer.find("business", "uid", "10001").get("upload").getAsString());
        assertTrue(activity.isFinishing());
    }

    /** Without a paper nothing is sent and the screen stays. */
    @Test
    public void paperIsRequired() {
        login("10001");
        TyYeWuYanZhengActivity activity = Robolectric.setupActivity(TyYeWuYanZhengActivity.class);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("请选择图片");
        assertNull(StandInServer.find("business", "uid", "10001"));
        assertFalse(activity.isFinishing());
    }

    /** A user the server does not know is refused: no success is shown and the screen stays. */
    @Test
    public void refusedPaperIsNotShownAsSent() throws Exception {
        login("99999");
        TyYeWuYanZhengActivity activity = Robolectric.setupActivity(TyYeWuYanZhengActivity.class);
        pick(activity);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("提交失败");
        assertFalse(activity.isFinishing());
    }
}
