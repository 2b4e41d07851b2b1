/*
 * Checks the classroom tab of MainActivity. openKetangTab() waits for the home tab to finish,
 * switches tabs and waits for a category name, and column() picks one category's page. The tests
 * check that 全部 lists courses with their price labels while a category column lists only its own.
 * They also check that tapping a course starts the login screen until login(), and after that the
 * course detail with the course's id.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.KetangShopTest;
import com.qcloud.phonelive.tianyuan.main.MainActivity;
import com.qcloud.phonelive.ui.PhoneLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyKetangFragmentTest extends KetangShopTest {

    /** Waits for the home tab's last section first: its classroom section's request shares the list's tag and would cancel it. */
    private View openKetangTab(MainActivity main) {
        // A non-empty main_zhenduan list is taken as the sign that the home tab's last section has
        // loaded.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.main_zhenduan)).getChildCount() > 0);
        main.findViewById(R.id.tab_ketang).performClick();
        View screen = main.findViewById(R.id.main_content);
        waitForText(screen, "病虫防治");
        return screen;
    }

    @Test
    public void showsCategoriesAndTheirCourses() {
        View screen = openKetangTab(Robolectric.setupActivity(MainActivity.class));
        View all = column(screen, 0);
        waitForText(all, "小麦高产栽培技术");
        assertTrue(texts(all).contains("免费"));
        assertTrue(texts(all).contains("钻石50"));

        View bingchong = column(screen, 2);
        waitForText(bingchong, "果树病虫害综合防治");
        assertTrue(texts(bingchong).contains("大棚番茄病害识别"));
        assertFalse(texts(bingchong).contains("小麦高产栽培技术"));
    }

    @Test
    public void openingACourseNeedsLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View all = column(openKetangTab(main), 0);
        waitForText(all, "小麦高产栽培技术");
        RecyclerView list = (RecyclerView) all.findViewById(R.id.zixun_recycler_view);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // intent from the second tap.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("10001");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TyKetangXiangqingActivity.class.getName(), detail.getComponent().getClassName());
        // Position 1 is the second course in the list, and its id is 2.
        assertEquals("2", detail.getStringExtra("id"));
    }
}
