/*
 * Opens TYShoucangActivity with flag 8 for user 10001 after inserting a favourite row directly
 * into the server. A forum_zans row for article 7003 must bring up its question along with all
 * four tabs. A tese_zans row of kind article must show its article under 技术文章.
 */
package com.qcloud.phonelive.tianyuan.main.user.shoucang;

import com.qcloud.phonelive.tianyuan.main.user.UserTest;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertTrue;

public class TYShoucangActivityTest extends UserTest {

    @Test
    public void showsMyFavourites() {
        login("10001");
        // The favourite is inserted before the screen opens, so it is already there when the
        // screen first loads.
        StandInServer.insert("forum_zans", StandInServer.obj("users_id", "10001", "articles_id", "7003"));
        final TYShoucangActivity activity = open(TYShoucangActivity.class, "flag", "8");
        waitFor(() -> screen(activity).contains("辣椒霜霉病怎么防治？"));
        String shown = screen(activity);
        // The tab name is passed as the assertion message, so a failure names the missing tab.
        for (String tab : new String[]{"问题解答", "果树在线", "技术文章", "技术视频"}) {
            assertTrue(tab, shown.contains(tab));
        }
    }

    /** An article kept from its page (article_zan) shows under 技术文章. */
    @Test
    public void showsMyFavouriteArticles() {
        login("10001");
        // The key joins kind, user and target with slashes: article, 10001 and 1 give
        // article/10001/1.
        StandInServer.insert("tese_zans", StandInServer.obj("key", "article/10001/1", "kind", "article", "users_id", "10001", "target", "1"));
        final TYShoucangActivity activity = open(TYShoucangActivity.class, "flag", "8");
        clickText(activity.getWindow().getDecorView(), "技术文章");
        waitFor(() -> screen(activity).contains("秋季果园管理要点"));
    }
}
