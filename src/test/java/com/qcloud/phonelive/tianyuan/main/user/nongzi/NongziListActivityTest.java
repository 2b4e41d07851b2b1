/*
 * Tests NongziListActivity for shop owner 10002. The goods list must load with shelf status and
 * type labels, and a row's click target opens ShangpinDetailsActivity. The two entries of the
 * title's popup menu open TyShopguanliActivity and TyShangpinActivity.
 */
package com.qcloud.phonelive.tianyuan.main.user.nongzi;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.nongzi.ShangpinDetailsActivity;
import com.qcloud.phonelive.tianyuan.main.nongzi.TyShangpinActivity;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NongziListActivityTest extends UserShopTest {

    /** Opens the title's menu and picks an entry. */
    private static void menu(NongziListActivity activity, int entry) {
        activity.findViewById(R.id.ty_menu_more).performClick();
        // The popup is not in the activity's view tree, so it is found as the application's latest
        // popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
    }

    @Test
    public void listsTheShopsGoodsAndOpensTheManagement() {
        login("10002");
        final NongziListActivity activity = Robolectric.setupActivity(NongziListActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.zixun_recycler_view);
        waitFor(() -> texts(list).contains("石硫合剂 5kg"));
        String shown = texts(list);
        assertTrue(shown.contains("正常显示"));
        assertTrue(shown.contains("已下架"));
        assertTrue(shown.contains("商品类型：热卖"));

        // The third row, at index 2, is clicked; only the class of the started screen is checked,
        // not which product it shows.
        list.getChildAt(2).findViewById(R.id.ty_gaochan_click).performClick();
        assertEquals(ShangpinDetailsActivity.class.getName(), next(activity));

        // Each menu pick is checked against the next started screen before the following pick, so
        // each entry must start its own screen.
        menu(activity, R.id.tv_1);
        assertEquals(TyShopguanliActivity.class.getName(), next(activity));
        menu(activity, R.id.tv_2);
        assertEquals(TyShangpinActivity.class.getName(), next(activity));
    }
}
