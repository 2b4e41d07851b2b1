/*
 * Tests the bought-courses list. It shows the 购买视频 heading, a priced item and a free one. A click
 * on the first row opens the course detail screen with that course's "id" extra, "21".
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.ketang.TyKetangXiangqingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TyDingdanActivityTest extends UserShopTest {

    @Test
    public void listsTheBoughtCourseVideos() {
        login("10001");
        final TyDingdanActivity activity = Robolectric.setupActivity(TyDingdanActivity.class);
        waitFor(() -> screen(activity).contains("苹果树冬季修剪"));
        String shown = screen(activity);
        assertTrue(shown.contains("购买视频"));
        assertTrue(shown.contains("￥9.9"));
        assertTrue(shown.contains("免费"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.zixun_recycler_view);
        // The click goes to the first row's ty_ketang_click view rather than to the row itself.
        // The row exists because the wait above saw its title.
        list.getChildAt(0).findViewById(R.id.ty_ketang_click).performClick();
        Intent next = started(activity);
        assertEquals(TyKetangXiangqingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("id"));
    }
}
