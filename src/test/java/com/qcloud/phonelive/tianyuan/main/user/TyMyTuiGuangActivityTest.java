/*
 * Tests the referrals list. The logged-in user's referred shop and referred person show, with the
 * location in brackets. A head click opens the shop page for the shop row and the user profile for
 * the person row.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.support.v7.widget.RecyclerView;

import com.qcloud.phonelive.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TyMyTuiGuangActivityTest extends UserTest {

    @Test
    public void listsMyReferralsAndOpensTheirPages() {
        login("10001");
        final TyMyTuiGuangActivity activity = open(TyMyTuiGuangActivity.class);
        waitFor(() -> screen(activity).contains("绿源农资店") && screen(activity).contains("李农友"));
        assertTrue(screen(activity).contains("(山东,寿光)"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.nongzi_chanpin);
        // In the seed's order, row 0 is the shop and row 1 is the person, so the two head clicks
        // open different screens.
        list.getChildAt(0).findViewById(R.id.ty_item_zhenduan_head).performClick();
        assertEquals(HeNongziActivity.class.getName(), next(activity));
        list.getChildAt(1).findViewById(R.id.ty_item_zhenduan_head).performClick();
        assertEquals(HeUserActivity.class.getName(), next(activity));
    }
}
