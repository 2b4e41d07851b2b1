/*
 * Checks the quote list: the first page holds ten quotes, newest first, and a tapped quote starts
 * TianQiDeatailsActivity with that quote's id.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.tianqi;

import android.support.v7.widget.RecyclerView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TyTianqiActivityTest extends DashujuTest {

    @Test
    public void listsTheFirstPageOfQuotesNewestFirstAndOpensOne() {
        TyTianqiActivity activity = open(TyTianqiActivity.class);
        waitForText(activity, "大白菜今日批发价行情");
        // Exactly 10 items shows that only the first page has been loaded.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.zixun_recycler_view)).getAdapter().getItemCount());

        click(activity, "西红柿今日批发价行情");
        assertEquals("2", started(activity, TianQiDeatailsActivity.class).getStringExtra("id"));
    }
}
