/*
 * Drives the video detail screen, opened with video id 1 in flag and module 1. open() waits for a
 * known comment, so the details and comments are loaded before each test. The like CheckBox shows
 * the like count as its label. A logged-in tap adds a like and a tese_zans row keyed
 * video_like/<user>/<video>. A tap by a user who already liked the video removes both, and a
 * logged-out tap starts the login screen.
 */
package com.qcloud.phonelive.tianyuan.main.jishu;

import android.content.Intent;
import android.widget.CheckBox;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TeseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TyJishuMessActivityTest extends TeseTest {

    /** The video screen as the home page opens it (flag = video id, module "1"). */
    private static TyJishuMessActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TyJishuMessActivity.class)
                .putExtra("flag", "1").putExtra("module", "1");
        TyJishuMessActivity activity = Robolectric.buildActivity(TyJishuMessActivity.class, intent).setup().get();
        waitForText(activity, "修剪讲得清楚");
        return activity;
    }

    @Test
    public void showsTheVideoItsCommentsAndRecommendations() {
        TyJishuMessActivity activity = open();
        waitForText(activity, "冬季修剪以疏枝为主，改善通风透光。");
        assertTrue(shown(activity).contains("苹果树修剪技术"));
        assertTrue(shown(activity).contains("浏览数  301"));
        // The like box's label is the like count, which is 1 before any tap in these tests.
        assertEquals("1", ((CheckBox) activity.findViewById(R.id.shipin_dianzan)).getText().toString());
        waitForText(activity, "葡萄套袋方法");
    }

    @Test
    public void likesAndFavouritesTheVideo() {
        login("10001");
        TyJishuMessActivity activity = open();
        // Waits until the count has loaded, so the tap below acts on the state shown rather than a
        // default.
        waitFor(() -> "1".equals(((CheckBox) activity.findViewById(R.id.shipin_dianzan)).getText().toString()));
        activity.findViewById(R.id.shipin_dianzan).performClick();
        waitForToast("点赞成功");
        assertEquals("2", ((CheckBox) activity.findViewById(R.id.shipin_dianzan)).getText().toString());
        activity.findViewById(R.id.shi_shoucang).performClick();
        waitForToast("收藏成功");
        // Favouriting and liking are stored as separate rows: video/10001/1 for the favourite and
        // video_like/10001/1 for the like.
        assertNotNull(StandInServer.find("tese_zans", "key", "video/10001/1"));
        assertNotNull(StandInServer.find("tese_zans", "key", "video_like/10001/1"));
    }

    /** 10002 liked video 1 before (seed): the screen shows it liked, and a tap takes the like back. */
    @Test
    public void aVideoLikedBeforeIsUnlikedOnTap() {
        login("10002");
        TyJishuMessActivity activity = open();
        CheckBox like = (CheckBox) activity.findViewById(R.id.shipin_dianzan);
        // Waits for the checked state, so the tap below takes the like back instead of adding one.
        waitFor(like::isChecked);
        like.performClick();
        waitForToast("取消成功");
        // The count drops from 1 to 0, and the like row for 10002 is gone.
        assertEquals("0", like.getText().toString());
        assertNull(StandInServer.find("tese_zans", "key", "video_like/10002/1"));
    }

    @Test
    public void postsAComment() {
        login("10001");
        TyJishuMessActivity activity = open();
        activity.findViewById(R.id.detail_page_do_comment).performClick();
        sendComment("这个方法好");
        waitForText(activity, "这个方法好");
    }

    @Test
    public void likingNeedsALogin() {
        TyJishuMessActivity activity = open();
        activity.findViewById(R.id.shipin_dianzan).performClick();
        assertEquals("com.qcloud.phonelive.ui.PhoneLoginActivity", started(activity).getComponent().getClassName());
    }
}
