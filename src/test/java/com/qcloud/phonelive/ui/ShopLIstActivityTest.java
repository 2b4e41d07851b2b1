/*
 * Tests the seller's goods list as user 10001. row finds an item by its text, and each button's
 * effect is checked first on the server's lives_goods row and then on the row text. The second
 * test checks that the refresh header is hidden once the list has shown and a second of looper
 * time has passed.
 */
package com.qcloud.phonelive.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.qcloud.phonelive.LiveShopTest;
import com.qcloud.phonelive.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShopLIstActivityTest extends LiveShopTest {

    @Test
    public void sellerHidesRestocksAndDeletesGoods() {
        login("10001");
        ShopLIstActivity activity = Robolectric.setupActivity(ShopLIstActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.zixun_recycler_view);

        row(list, "红富士苹果").findViewById(R.id.item_hideShow).performClick();
        waitFor(() -> "1".equals(held("lives_goods", "1", "is_hide")));
        // Hiding good 1 sets is_hide to 1, and its row then offers the show action.
        row(list, "显示商品");

        row(list, "有机大米").findViewById(R.id.item_editnum_btn).performClick();
        ((EditText) activity.findViewById(R.id.item_editnum_edit)).setText("50");
        activity.findViewById(R.id.edit_num).performClick();
        waitFor(() -> "50".equals(held("lives_goods", "2", "inventory")));
        // Good 2's row then shows the new stock of 50.
        row(list, "库存50");

        row(list, "土鸡蛋").findViewById(R.id.item_del).performClick();
        confirm();
        waitFor(() -> held("lives_goods", "3", "id") == null);
        // Deleting good 3 removes its row, so both id and name read back as null.
        assertNull(held("lives_goods", "3", "good_name"));
    }

    /** Showing the goods asks for them once: the list does not start another refresh each time it lays out. */
    @Test
    public void theListStopsRefreshingOnceShown() {
        login("10001");
        ShopLIstActivity activity = Robolectric.setupActivity(ShopLIstActivity.class);
        row((RecyclerView) activity.findViewById(R.id.zixun_recycler_view), "红富士苹果");
        // Idling the main looper a second gives any repeated refresh time to start, so a visible
        // header would show the list kept refreshing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, ((View) ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).getRefreshHeader()).getVisibility());
    }
}
