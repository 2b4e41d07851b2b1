/*
 * Covers the tabs of the feature list. openKind() starts the list, moves its pager to a tab and
 * waits for a known entry. The tests check that a tab lists only its own kind and narrows on
 * search. They also check that an entry opens either the detail screen, with its id as flag, or
 * the browser through ACTION_VIEW when it carries a link, and that tab 3 shows the category names.
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TeseTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TyDiFangTeSeActivityTest extends TeseTest {

    private TyDiFangTeSeActivity openKind(int tab, String shows) {
        TyDiFangTeSeActivity activity = Robolectric.setupActivity(TyDiFangTeSeActivity.class);
        ((ViewPager) activity.findViewById(R.id.tabs_pager)).setCurrentItem(tab);
        waitForText(activity, shows);
        return activity;
    }

    @Test
    public void listsTheFeaturesOfAKindAndSearchesThem() {
        TyDiFangTeSeActivity activity = openKind(1, "烟台大樱桃");
        final View specialties = page(activity, R.id.tabs_pager, 1).getView();
        assertTrue(texts(specialties).contains("烟台苹果"));
        assertFalse(texts(specialties).contains("章丘大葱"));

        search(page(activity, R.id.tabs_pager, 1), "樱桃");
        // Waits for 烟台苹果 to drop out, because the search reply arrives asynchronously. The check
        // that 烟台大樱桃 remains then shows the filter kept the matching entry.
        waitFor(() -> !texts(specialties).contains("烟台苹果"));
        assertTrue(texts(specialties).contains("烟台大樱桃"));
    }

    @Test
    public void aFeatureOpensItsDetailAndALinkOpensTheBrowser() {
        TyDiFangTeSeActivity activity = openKind(1, "烟台苹果");
        clickText(activity.getWindow().getDecorView(), "烟台苹果");
        Intent detail = started(activity);
        assertEquals("com.qcloud.phonelive.tianyuan.main.difangtese.DiFangTeSeMessageActivity", detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("flag"));

        // 章丘大葱 in tab 0 carries a link, so its tap starts a browser view intent rather than the
        // detail screen.
        activity = openKind(0, "章丘大葱");
        clickText(activity.getWindow().getDecorView(), "章丘大葱");
        Intent link = started(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.example.com/dacong", link.getDataString());
    }

    @Test
    public void theProvinceTabShowsTheCategoriesOfModule21() {
        TyDiFangTeSeActivity activity = openKind(3, "病虫防治");
        View provinces = page(activity, R.id.tabs_pager, 3).getView();
        // texts() separates the texts with line breaks, so this checks that the three category
        // names appear in this order.
        assertTrue(texts(provinces).contains("全部\n种植技术\n病虫防治"));
    }
}
