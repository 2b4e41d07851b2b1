/*
 * Drives the article detail screen, opened with the article id as url, a title and a module extra.
 * open() waits for a known comment, so every test starts with the comments loaded. The tests check
 * the web address that was loaded, the recommendations and the author. They also check commenting
 * and favouriting as a logged-in user, the login redirect, and the refusal of a blank comment.
 */
package com.qcloud.phonelive.tianyuan.main.fragment;

import android.content.Intent;
import android.webkit.WebView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TeseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyGuoshuDeACtivityTest extends TeseTest {

    private static TyGuoshuDeACtivity open(String module) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TyGuoshuDeACtivity.class)
                .putExtra("url", "1").putExtra("title", "秋季果园管理要点").putExtra("module", module);
        TyGuoshuDeACtivity activity = Robolectric.buildActivity(TyGuoshuDeACtivity.class, intent).setup().get();
        waitForText(activity, "写得很实用");
        return activity;
    }

    @Test
    public void showsTheArticleItsCommentsAndRecommendations() {
        login("10001");
        TyGuoshuDeACtivity activity = open(null);
        // The web view's address carries the article id and the logged-in user id, 10001, as query
        // parameters.
        assertEquals("http://api.example/article?id=1&usersid=10001",
                shadowOf((WebView) activity.findViewById(R.id.message_web)).getLastLoadedUrl());
        waitForText(activity, "大棚蔬菜冬季保温技术");
        assertTrue(shown(activity).contains("果园专家"));
    }

    @Test
    public void postsACommentAndFavouritesTheArticle() {
        login("10001");
        TyGuoshuDeACtivity activity = open("2");
        activity.findViewById(R.id.detail_page_do_comment).performClick();
        sendComment("学到了");
        waitForText(activity, "学到了");

        activity.findViewById(R.id.web_shoucang).performClick();
        waitForToast("收藏成功");
        // The favourite is stored as a tese_zans row keyed article/<user>/<article id>, here
        // article/10001/1.
        assertNotNull(StandInServer.find("tese_zans", "key", "article/10001/1"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndCommentingNeedsALogin() {
        TyGuoshuDeACtivity activity = open("2");
        activity.findViewById(R.id.detail_page_do_comment).performClick();
        // Without a login, the comment tap starts the login screen; after login() the same button
        // opens the comment input.
        assertEquals("com.qcloud.phonelive.ui.PhoneLoginActivity", started(activity).getComponent().getClassName());

        login("10001");
        activity.findViewById(R.id.detail_page_do_comment).performClick();
        sendComment("  ");
        waitForToast("评论不能为空");
    }
}
