/*
 * Tests another user's profile screen. For user 17002, the logged-in 10001 starts out following,
 * and a click on the checkbox unfollows. Both the follows table and a freshly opened screen then
 * show the unfollow. User 17003's posts show without a delete button. A logged-out click is
 * refused, and the follows table is left untouched.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.widget.CheckBox;

import com.qcloud.phonelive.R;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HeUserActivityTest extends UserTest {

    @Test
    public void showsTheProfileAndFollowsAndUnfollows() {
        login("10001");
        final HeUserActivity activity = open(HeUserActivity.class, "userid", "17002");
        waitFor(() -> screen(activity).contains("王专家"));
        String shown = screen(activity);
        assertTrue(shown, shown.contains("专家/研究员"));
        assertTrue(shown.contains("果树栽培与病虫害防治"));
        // The fans count shows 1 because the seed already holds 10001's follow of 17002.
        assertEquals("粉丝\n1\n", texts(activity.findViewById(R.id.fans_num)));
        CheckBox follow = (CheckBox) activity.findViewById(R.id.user_guanzhu);
        assertTrue(follow.isChecked());

        follow.performClick();
        // The unfollow request removes the row, so the test waits on the table going from three
        // rows to two.
        waitFor(() -> StandInServer.rows("follows").size() == 2);
        assertFalse(follow.isChecked());

        // A second screen, opened after the unfollow, loads the profile again. It must show 0 fans
        // and an unchecked box.
        HeUserActivity again = open(HeUserActivity.class, "userid", "17002");
        waitFor(() -> texts(again.findViewById(R.id.fans_num)).equals("粉丝\n0\n"));
        assertFalse(((CheckBox) again.findViewById(R.id.user_guanzhu)).isChecked());
    }

    @Test
    public void showsTheUsersPostsWithoutDelete() {
        login("10001");
        final HeUserActivity activity = open(HeUserActivity.class, "userid", "17003");
        waitFor(() -> screen(activity).contains("辣椒霜霉病怎么防治？"));
        assertFalse(screen(activity).contains("删除"));
    }

    @Test
    public void followingIsRefusedWhenLoggedOut() {
        final HeUserActivity activity = open(HeUserActivity.class, "userid", "17002");
        waitFor(() -> screen(activity).contains("王专家"));
        activity.findViewById(R.id.user_guanzhu).performClick();
        waitForToast("失败");
        // After the refusal the box is unchecked and the table keeps its three seeded rows.
        assertFalse(((CheckBox) activity.findViewById(R.id.user_guanzhu)).isChecked());
        assertEquals(3, StandInServer.rows("follows").size());
    }
}
