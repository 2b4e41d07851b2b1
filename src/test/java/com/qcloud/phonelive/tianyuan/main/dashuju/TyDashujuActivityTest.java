/*
 * Opens the big-data hub and waits for its banner to get pages. It then taps each tile of the grid
 * in turn and checks which screen the tile starts. The array fixes the order: entry i is the
 * screen that tile i must open.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju;

import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.bianmin.TyBianminActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.binghai.TyBinghaiActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.binghai.TyGuoshuBinghaiActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.jishu.TyJishuActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan.TyPingxuanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.pinqing.TyPinqingActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.qushi.TyqushiActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.techan.TyTechanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.tianqi.TyTianqiActivity;

import org.junit.Test;

public class TyDashujuActivityTest extends DashujuTest {

    @Test
    public void showsTheBannerAndOpensEachTile() {
        final TyDashujuActivity activity = open(TyDashujuActivity.class);
        // The banner's first child is its ViewPager. The wait ends only once that pager's adapter
        // holds at least one page.
        final ViewPager banner = (ViewPager) ((android.view.ViewGroup) activity.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.main_recyclerview);
        Class<?>[] screens = {TyTianqiActivity.class, TyqushiActivity.class, TyPingxuanActivity.class,
                TyJishuActivity.class, TyBinghaiActivity.class, TyGuoshuBinghaiActivity.class, ChachaActivity.class,
                TyTechanActivity.class, TyPinqingActivity.class, TyBianminActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Scrolling first lays out tile i, because findViewHolderForAdapterPosition returns
            // null for a position with no bound view.
            grid.scrollToPosition(i);
            // The condition is already true, so this wait serves only as a pause between scrolling
            // and reading the view holder.
            waitFor(() -> true);
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ty_grid__image).performClick();
            // getNextStartedActivity takes the start off Robolectric's queue, so each pass checks
            // only the screen its own tile started.
            started(activity, screens[i]);
        }
    }
}
