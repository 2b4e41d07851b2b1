/*
 * Exercises the feedback screen. Sending text stores it in the opinions table. The list shows the
 * user's earlier feedback with its reply state and opens a detail screen for an entry. An empty
 * send is refused.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.widget.EditText;

import com.qcloud.phonelive.R;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FankuiActivityTest extends UserTest {

    @Test
    public void sendsFeedback() {
        login("10001");
        Fankui_Activity activity = open(Fankui_Activity.class);
        ((EditText) activity.findViewById(R.id.fankui_text)).setText("希望增加天气预警");
        activity.findViewById(R.id.fankui_button).performClick();
        waitForToast("反馈成功");
        assertTrue(activity.isFinishing());
        // The row is looked up by its own content, so the check passes only if the exact text
        // reached the server.
        assertEquals("希望增加天气预警", StandInServer.find("opinions", "content", "希望增加天气预警").get("content").getAsString());
    }

    @Test
    public void listsMyFeedbackAndReadsTheReply() {
        login("10001");
        final Fankui_Activity activity = open(Fankui_Activity.class);
        // The list fills after the screen opens, so the test waits for the seeded entry before
        // checking its 已回复 mark.
        waitFor(() -> texts(activity.findViewById(R.id.nongzi_chanpin)).contains("视频播放有时卡顿"));
        assertTrue(texts(activity.findViewById(R.id.nongzi_chanpin)).contains("已回复"));

        clickText(activity.findViewById(R.id.nongzi_chanpin), "视频播放有时卡顿");
        final FankuiDetails_Activity details = follow(started(activity));
        waitFor(() -> screen(details).contains("已优化播放器，请更新到最新版本"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        login("10001");
        Fankui_Activity activity = open(Fankui_Activity.class);
        activity.findViewById(R.id.fankui_button).performClick();
        waitForToast("请输入反馈内容");
        // The seed already holds one opinion, so a size still at 1 shows nothing new was stored.
        assertEquals(1, StandInServer.rows("opinions").size());
    }
}
