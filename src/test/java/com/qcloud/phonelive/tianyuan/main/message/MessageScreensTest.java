package com.qcloud.phonelive.tianyuan.main.message;

import android.content.Intent;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.tianyuan.main.CommunityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The inbox screens nothing in the app opens yet (started here as their extras say). */
public class MessageScreensTest extends CommunityTest {

    @Test
    public void systemNoticesByTitle() {
        login("10001");
        Intent intent = new Intent(AppContext.getInstance(), TyTongzhiActivity.class).putExtra("type", "system");
        final TyTongzhiActivity activity = Robolectric.buildActivity(TyTongzhiActivity.class, intent).setup().get();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("系统升级通知"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("通知"));
    }

    @Test
    public void activityFeedShowsThePostsAnswered() {
        login("10001");
        final TyDonataiActivity activity = Robolectric.setupActivity(TyDonataiActivity.class);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("果园专家回复了您的提问"));
        String shown = texts(activity.getWindow().getDecorView());
        // this screen reads the stage one-based (2 = 1-20天), the asking screen stores it zero-based
        assertTrue(shown, shown.contains("番茄") && shown.contains("1-20天"));
    }
}
