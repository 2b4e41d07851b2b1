package com.qcloud.phonelive.tianyuan.main;

import android.widget.RadioGroup;

import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}
