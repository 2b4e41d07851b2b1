/*
 * Runs the standalone store list activity, whose content has a nearby column and an all-stores
 * column. The location is set on AppContext's static fields before the activity starts, because
 * the nearby column is loaded on creation with these coordinates and shows a distance for each
 * store. A second test starts with the server stopped, then restarts it and pulls to refresh,
 * showing that a list that failed to load can load again.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.KetangShopTest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyNongziFragmentTest extends KetangShopTest {

    @Test
    public void nearbyAndAllStores() {
        AppContext.lng = "117.0";
        AppContext.lat = "36.65";
        TyNongziActivity activity = Robolectric.setupActivity(TyNongziActivity.class);
        View screen = activity.findViewById(R.id.nongzi_content);
        View nearby = column(screen, 0);
        waitForText(nearby, "丰收种业");
        assertTrue(texts(nearby).contains("绿丰农资店"));
        // From longitude 117.0 and latitude 36.65, this store shows as 1.426 km away.
        assertTrue(texts(nearby).contains("距离您1.426公里"));
        assertFalse(texts(nearby).contains("果农之家农资超市"));

        View all = column(screen, 1);
        waitForText(all, "果农之家农资超市");
        RecyclerView list = (RecyclerView) all.findViewById(R.id.zixun_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TyNongziDeaActivity.class.getName(), detail.getComponent().getClassName());
        // Unlike the shop tab's star list, this row passes the store id under the url extra.
        assertEquals("11", detail.getStringExtra("url"));
    }

    @Test
    public void aListThatFailedToLoadCanBePulledAgain() {
        AppContext.lng = "117.0";
        AppContext.lat = "36.65";
        StandInServer.stop();
        TyNongziActivity activity = Robolectric.setupActivity(TyNongziActivity.class);
        View nearby = column(activity.findViewById(R.id.nongzi_content), 0);
        // The failed first load shows the server error toast, and only then is the server brought
        // back before the pull.
        waitForToast("服务器异常，请稍后重试");
        StandInServer.start();
        ((RefreshLayout) nearby.findViewById(R.id.refreshLayout)).autoRefresh();
        waitForText(nearby, "丰收种业");
    }
}
