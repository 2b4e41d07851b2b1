/*
 * Checks the seedling screen. The district in AppContext decides which category tab it opens on. A
 * good opens a web page whose phone button dials the seller, and "更多" opens a category's full grid
 * whose items link to the shop page. The district is static state, so it is reset after each test.
 */
package com.qcloud.phonelive.tianyuan.main.zhongmiao;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TeseTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class TyZhongmiaoActivityTest extends TeseTest {

    @After
    public void forgetDistrict() {
        AppContext.district = "";
    }

    @Test
    public void opensOnTheAreasCategoryAndOpensAGoodWithItsSellersPhone() {
        AppContext.district = "栖霞市";
        TyZhongmiaoActivity activity = Robolectric.setupActivity(TyZhongmiaoActivity.class);
        waitForText(activity, "红富士苹果苗");
        // A district with a category lands on tab 1 instead of the first tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());

        clickText(activity.getWindow().getDecorView(), "红富士苹果苗");
        Intent good = started(activity);
        assertEquals("3", good.getStringExtra("id"));
        TyZhongmiaoWebActivity page = Robolectric.buildActivity(TyZhongmiaoWebActivity.class, good).setup().get();
        // The click is repeated inside the wait, so the wait ends only once a dial intent with the
        // seller's number has been started.
        waitFor(() -> {
            page.findViewById(R.id.nongzi_phone).performClick();
            Intent dial = started(page);
            return dial != null && "tel:0535-5212345".equals(dial.getDataString());
        });
    }

    @Test
    public void anAreaWithoutCategoryOpensOnTheFirstTab() {
        AppContext.district = "无名县";
        TyZhongmiaoActivity activity = Robolectric.setupActivity(TyZhongmiaoActivity.class);
        // An unknown district shows the no-recommendation toast and stays on tab 0.
        waitForToast("该地区暂无种苗推荐");
        waitForText(activity, "复合肥 50kg");
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void moreShowsTheWholeCategory() {
        TyZhongmiaoActivity activity = Robolectric.setupActivity(TyZhongmiaoActivity.class);
        waitForText(activity, "复合肥 50kg");
        clickText(activity.getWindow().getDecorView(), "更多");
        Intent more = started(activity);
        // The first "更多" found belongs to category 3, which the grid screen receives as cat.
        assertEquals("3", more.getStringExtra("cat"));
        TyZhongmoreActivity grid = Robolectric.buildActivity(TyZhongmoreActivity.class, more).setup().get();
        waitForText(grid, "生物有机肥");
        clickText(grid.getWindow().getDecorView(), "生物有机肥");
        assertEquals("http://admin.farmshop.example/shop_good_info?id=2", started(grid).getStringExtra("url"));
    }
}
