/*
 * Checks the follow list screen, whose "flag" extra chooses the list. "myzansstar" lists the
 * accounts the logged-in user follows, and "myfansstar" lists that user's fans, which carry no
 * unfollow button.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import com.qcloud.phonelive.R;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Guanzhu_ActivityTest extends UserTest {

    @Test
    public void listsMyFollowsAndUnfollows() {
        login("10001");
        final Guanzhu_Activity activity = open(Guanzhu_Activity.class, "flag", "myzansstar");
        waitFor(() -> screen(activity).contains("王专家"));
        assertTrue(screen(activity).contains("我的关注"));

        // The first view showing 取消关注 is clicked, which removes that follow. The follows table
        // drops from its three seeded rows to two.
        clickText(activity.findViewById(R.id.zixun_recycler_view), "取消关注");
        waitForToast("取消关注成功");
        assertFalse(screen(activity).contains("王专家"));
        assertEquals(2, StandInServer.rows("follows").size());
    }

    @Test
    public void listsMyFansAndOpensTheirProfile() {
        login("10001");
        final Guanzhu_Activity activity = open(Guanzhu_Activity.class, "flag", "myfansstar");
        waitFor(() -> screen(activity).contains("李农友") && screen(activity).contains("果园专家"));
        assertFalse(screen(activity).contains("取消关注"));

        clickText(activity.findViewById(R.id.zixun_recycler_view), "李农友");
        // Clicking a fan's name opens that fan's profile screen, built from the intent the list
        // sent.
        final HeUserActivity profile = follow(started(activity));
        waitFor(() -> screen(profile).contains("李农友"));
    }
}
