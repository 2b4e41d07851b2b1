/*
 * Checks MainActivity's bottom tabs. The screen must open on the home tab, showFragment(3) must
 * check the shop tab, and backToMainPage must return to home. After a recreate, exactly one
 * unhidden fragment must remain in main_content.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheHomeTabAndSwitchesTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_tabs);
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        assertTrue(texts(tabs).contains("我的"));

        activity.showFragment(3);
        assertEquals(R.id.tab_shop, tabs.getCheckedRadioButtonId());
        activity.backToMainPage();
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
    }

    /** Recreated (e.g. on rotation), it shows one page: the restored home tab, none added on top. */
    @Test
    public void recreatedShowsOnePage() {
        // setup() runs the full start, so the home page's views and requests exist before the
        // wait.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView questions = (RecyclerView) controller.get().findViewById(R.id.main_zhenduan);
        waitFor(() -> questions.getChildCount() > 0); // the home page's requests are all answered
        controller.recreate();
        // Counts fragments placed in main_content that are not hidden. A restored page plus a
        // newly added one would make the count 2.
        int shown = 0;
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.main_content && !page.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
