/*
 * Tests the two public store product lists, each started from an intent with extras.
 * ProductListActivity for shop 1 shows its goods without 石硫合剂 and opens
 * TyDaiLiDianPuProductActivity with a goods id. ProductListZhongMiaoActivity for agent store 18001
 * passes its phone extra on to the product it opens. For user 10001, who has no store, it shows a
 * toast and the empty-list view.
 */
package com.qcloud.phonelive.tianyuan.main.user.nongzi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyDaiLiDianPuProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ProductListActivityTest extends UserShopTest {

    @Test
    public void listsTheShopsGoodsOnShelfAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("shopid", "1").putExtra("phone", "0535-5212345");
        // buildActivity with the intent is used instead of setupActivity so that the screen sees
        // the shopid and phone extras during creation.
        final ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.zixun_recycler_view);
        waitFor(() -> texts(list).contains("苯醚甲环唑 10%"));
        assertFalse(texts(list).contains("石硫合剂"));

        list.getChildAt(0).findViewById(R.id.ty_gaochan_click).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TyDaiLiDianPuProductActivity.class.getName(), next.getComponent().getClassName());
        // The first row must pass goods id 31 as a string extra named goodsid.
        assertEquals("31", next.getStringExtra("goodsid"));
        // The started intent is fed straight into a new activity, so the product page is built
        // with exactly the extras the list sent.
        TyDaiLiDianPuProductActivity product = Robolectric.buildActivity(TyDaiLiDianPuProductActivity.class, next).setup().get();
        assertEquals(true, texts(product.findViewById(android.R.id.content)).contains("高钾复合肥 40kg"));
    }

    @Test
    public void listsAnAgentStoresProducts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListZhongMiaoActivity.class)
                .putExtra("storeUid", "18001").putExtra("area", "栖霞").putExtra("phone", "0535-6612345");
        final ProductListZhongMiaoActivity activity = Robolectric.buildActivity(ProductListZhongMiaoActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.zixun_recycler_view);
        waitFor(() -> texts(list).contains("果园防雹网"));
        list.getChildAt(0).findViewById(R.id.ty_gaochan_click).performClick();
        // The phone extra given to the list must reach the product intent unchanged.
        assertEquals("0535-6612345", shadowOf(activity).getNextStartedActivity().getStringExtra("phone"));
    }

    @Test
    public void saysWhenAStoreDoesNotExist() {
        // No phone extra is given here, and storeUid 10001 names a user with no agent store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListZhongMiaoActivity.class)
                .putExtra("storeUid", "10001").putExtra("area", "栖霞");
        final ProductListZhongMiaoActivity activity = Robolectric.buildActivity(ProductListZhongMiaoActivity.class, intent).setup().get();
        waitForToast("店铺不存在");
        // Besides the toast, the hasnochanpin view must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hasnochanpin).getVisibility());
    }
}
