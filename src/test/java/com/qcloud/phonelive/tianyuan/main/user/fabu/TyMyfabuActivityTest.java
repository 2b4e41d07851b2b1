/*
 * Checks the two lists of user 10001's own content. TyMyfabuActivity shows the user's forum posts
 * with an answer count and can delete one, which removes forum row 7001. TyMyPinglunActivity shows
 * the user's comments and offers no delete text.
 */
package com.qcloud.phonelive.tianyuan.main.user.fabu;

import com.qcloud.phonelive.tianyuan.main.user.UserTest;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TyMyfabuActivityTest extends UserTest {

    @Test
    public void listsMyPostsByModuleAndDeletesOne() {
        login("10001");
        final TyMyfabuActivity activity = open(TyMyfabuActivity.class);
        waitFor(() -> screen(activity).contains("黄瓜叶片发黄是什么原因？"));
        assertTrue(screen(activity).contains("1解答"));
        assertFalse(screen(activity).contains("今年的玉米收成不错"));

        // The 删除 clicked is expected to belong to the post with id 7001, whose row is checked
        // below.
        clickText(activity.getWindow().getDecorView(), "删除");
        waitForToast("删除成功");
        waitFor(() -> !screen(activity).contains("黄瓜叶片发黄是什么原因？"));
        assertNull(StandInServer.find("forums", "id", "7001"));
    }

    @Test
    public void listsMyComments() {
        login("10001");
        final TyMyPinglunActivity activity = open(TyMyPinglunActivity.class);
        waitFor(() -> screen(activity).contains("用代森锰锌喷施效果好"));
        assertFalse(screen(activity).contains("删除"));
    }
}
