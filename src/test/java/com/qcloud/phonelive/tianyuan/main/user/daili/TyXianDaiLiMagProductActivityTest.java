/*
 * Covers the county store's goods. TyXianDaiLiMagProductActivity lists user 18001's agent_goods,
 * deletes one through its row button and opens the add screen from the title menu.
 * TyXianDaiLiMagProductAddActivity checks for a picture before sending and posts a new product.
 * sendAProduct is shared by the success test and the refusal test, so both send the same form; for
 * user 10001 the server refuses and the form must stay filled.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.luck.picture.lib.config.PictureConfig;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TyXianDaiLiMagProductActivityTest extends UserShopTest {

    @Test
    public void listsAndDeletesProducts() {
        login("18001");
        final TyXianDaiLiMagProductActivity activity = Robolectric.setupActivity(TyXianDaiLiMagProductActivity.class);
        // The list is waited for until it is filled from the server, before any row is touched.
        waitFor(() -> texts(activity.findViewById(R.id.zixun_recycler_view)).contains("矮化苹果苗 M26"));
        assertEquals(true, texts(activity.findViewById(R.id.zixun_recycler_view)).contains("果园防雹网"));

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.zixun_recycler_view);
        // The first child row is expected to be 矮化苹果苗 M26, whose goodsId 41 is checked below; a
        // different list order would delete another product.
        list.getChildAt(0).findViewById(R.id.delproduct).performClick();
        waitForToast("删除成功");
        // Both conditions are needed: the deleted name must be gone while 果园防雹网 remains, which
        // tells a single removal apart from a cleared list.
        waitFor(() -> !texts(list).contains("矮化苹果苗 M26") && texts(list).contains("果园防雹网"));
        assertNull(StandInServer.find("agent_goods", "goodsId", "41"));

        // The title's more button leads straight to the add screen, with no menu in between.
        activity.findViewById(R.id.ty_menu_more).performClick();
        assertEquals(TyXianDaiLiMagProductAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks a picture, fills the form and sends it. */
    private static void sendAProduct(TyXianDaiLiMagProductAddActivity activity) {
        // The picture goes in first, because a send without it is refused, as addsAProduct shows.
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        ((EditText) activity.findViewById(R.id.productname)).setText("红富士苹果苗");
        ((EditText) activity.findViewById(R.id.productprice)).setText("6.8");
        ((EditText) activity.findViewById(R.id.shenqingshuoming)).setText("三年生脱毒苗");
        ((EditText) activity.findViewById(R.id.product_duixiang)).setText("建园");
        activity.findViewById(R.id.ty_fatie_button).performClick();
    }

    @Test
    public void addsAProduct() {
        login("18001");
        final TyXianDaiLiMagProductAddActivity activity = Robolectric.setupActivity(TyXianDaiLiMagProductAddActivity.class);
        // With an empty form, the picture check is the one that gets reported.
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("请选择图片");

        sendAProduct(activity);
        // The screen closes first and the success toast is looked for afterwards; the typed price
        // 6.8 must be stored as the string "6.8".
        waitFor(activity::isFinishing);
        waitForToast("发布成功");
        assertEquals("6.8", StandInServer.str(StandInServer.find("agent_goods", "name", "红富士苹果苗"), "price"));
    }

    /** A user who is no county partner is refused: the screen stays with the form filled. */
    @Test
    public void keepsAProductTheServerRefuses() {
        login("10001");
        TyXianDaiLiMagProductAddActivity activity = Robolectric.setupActivity(TyXianDaiLiMagProductAddActivity.class);
        sendAProduct(activity);
        waitForToast("发布失败");
        assertFalse(activity.isFinishing());
        assertEquals("红富士苹果苗", ((EditText) activity.findViewById(R.id.productname)).getText().toString());
    }
}
