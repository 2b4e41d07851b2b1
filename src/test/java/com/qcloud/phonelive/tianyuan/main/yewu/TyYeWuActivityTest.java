/*
 * Checks the business-post list for signed-in user 10002. The list must show a known post, and
 * clicking the item must start a detail screen marked with msg_type "yewu". That same intent,
 * built into the detail activity, must show the post and the expert's line.
 */
package com.qcloud.phonelive.tianyuan.main.yewu;

import android.content.Intent;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.CommunityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyYeWuActivityTest extends CommunityTest {

    /** A verified manager (home's gate answers "2") lists the business posts and opens one. */
    @Test
    public void listsBusinessPostsAndOpensOne() {
        login("10002");
        final TyYeWuActivity activity = Robolectric.setupActivity(TyYeWuActivity.class);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("今年冬季农资走货情况交流"));
        // The click's intent is reused unchanged to build the detail screen, so the detail reads
        // exactly the extras the list put in.
        activity.findViewById(R.id.zhenduan_click).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("yewu", intent.getStringExtra("msg_type"));

        final YeWuMessageActivity detail = Robolectric.buildActivity(YeWuMessageActivity.class, intent).setup().get();
        waitFor(() -> texts(detail.findViewById(R.id.detail_page_story)).contains("今年冬季农资走货情况交流"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("果园专家"));
    }
}
