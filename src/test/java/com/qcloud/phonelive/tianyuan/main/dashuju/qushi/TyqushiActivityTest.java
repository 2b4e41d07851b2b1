package com.qcloud.phonelive.tianyuan.main.dashuju.qushi;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TyqushiActivityTest extends DashujuTest {

    /** The list shown by the tab at position (its page's view, "" until the categories and the page are made). */
    private static String tab(TyqushiActivity activity, int position) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.mViewPager)).getAdapter();
        View page = pages == null ? null : pages.getItem(position).getView();
        return page == null ? "" : texts(page);
    }

    @Test
    public void eachTabListsItsOwnNews() {
        TyqushiActivity activity = open(TyqushiActivity.class);
        // 全部: the news of every category of the news module
        waitFor(() -> tab(activity, 0).contains("今年全国粮食再获丰收") && tab(activity, 0).contains("村里的西瓜节开幕了"));
        assertTrue(tab(activity, 0).contains("农业农村部部署春耕生产"));
        assertFalse(tab(activity, 0).contains("秋季果园管理要点"));

        click(activity, "趣味农事");
        waitFor(() -> tab(activity, 2).contains("村里的西瓜节开幕了"));
        assertFalse(tab(activity, 2).contains("今年全国粮食再获丰收"));
    }
}
