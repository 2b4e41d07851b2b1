/*
 * Covers the diagnosis hub. Its first tab, a NewsTabLayout holding a list fragment, shows the
 * first page of questions with answers, and pulling up loads further pages until a last-item
 * toast. A failed page load is retried once the server is back. The second tab lists vegetable
 * disease groups, and the ask button reaches the question screen only once a user is logged in.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.qcloud.phonelive.tianyuan.main.CommunityTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TyTiwenActivity;
import com.qcloud.phonelive.tianyuan.module.news.NewsTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyZhenduanActivityTest extends CommunityTest {

    /** The hub as home's 在线诊断 tile opens it, once its first tab (问题解答, channel 全部) shows questions. */
    static TyZhenduanActivity open() {
        final TyZhenduanActivity activity = Robolectric.setupActivity(TyZhenduanActivity.class);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("黄瓜霜霉病怎么防治"));
        return activity;
    }

    /** Pulls up the question list of the hub's first tab. */
    static void loadMoreQuestions(TyZhenduanActivity activity) {
        // Fragment 0 of the activity must be the tab layout, and the list is child fragment 0 of
        // it; loadMore acts on that list's view.
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(tab instanceof NewsTabLayout);
        loadMore(tab.getChildFragmentManager().getFragments().get(0).getView());
    }

    @Test
    public void listsQuestionsPageByPage() {
        final TyZhenduanActivity activity = open();
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("问题解答") && shown.contains("全部"));
        assertTrue(shown, shown.contains("番茄叶子发黄卷曲是什么病？"));
        assertTrue(shown, shown.contains("可能是缺镁，叶面喷硫酸镁试试"));
        // The second-page question must be absent before paging, so its later appearance proves
        // the page was loaded.
        assertFalse(shown, shown.contains("辣椒疫病的早期症状"));

        loadMoreQuestions(activity);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("辣椒疫病的早期症状"));
        // The following request finds nothing more, so the hub reports the last item instead of
        // adding rows.
        loadMoreQuestions(activity);
        waitForToast("最后一条");
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        final TyZhenduanActivity activity = open();
        // With the server stopped, the page request fails with the server-error toast. After the
        // restart, the same pull must fetch that page rather than skip past it.
        StandInServer.stop();
        loadMoreQuestions(activity);
        waitForToast("服务器异常，请稍后重试");
        StandInServer.start();
        loadMoreQuestions(activity);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("辣椒疫病的早期症状"));
    }

    @Test
    public void secondTabListsVegetableDiseases() {
        final TyZhenduanActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("茄果类"));
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("茄子"));
    }

    @Test
    public void askingNeedsLogin() {
        TyZhenduanActivity activity = open();
        activity.findViewById(R.id.fabu_img).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Logged out, the click must still start some activity, since its intent is read, but not
        // the ask screen.
        assertFalse(TyTiwenActivity.class.getName().equals(shadow.getNextStartedActivity().getComponent().getClassName()));
        login("10001");
        activity.findViewById(R.id.fabu_img).performClick();
        assertEquals(TyTiwenActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
