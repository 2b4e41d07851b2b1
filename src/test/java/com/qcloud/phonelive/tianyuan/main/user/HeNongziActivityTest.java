/*
 * Opens the shop page of user 10002 through its "userid" extra. It checks the shop's name, address
 * and phone line, then follows the shop button into that shop's goods list.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.nongzi.ProductListActivity;

import org.junit.Test;

public class HeNongziActivityTest extends UserTest {

    @Test
    public void showsTheShopAndOpensItsGoods() {
        final HeNongziActivity page = open(HeNongziActivity.class, "userid", "10002");
        waitFor(() -> screen(page).contains("烟台果友农资店\n山东省烟台市栖霞市  0535-5212345"));
        page.findViewById(R.id.nongzi_shop).performClick();
        final ProductListActivity goods = follow(started(page));
        waitFor(() -> screen(goods).contains("高钾复合肥 40kg"));
    }
}
