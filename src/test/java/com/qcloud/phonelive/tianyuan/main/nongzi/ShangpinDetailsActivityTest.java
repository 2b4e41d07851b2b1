/*
 * Covers the goods detail screen as a store owner sees it: open logs in as user 20011 and starts
 * the detail for good 51, then waits until its type line is filled. One test takes the good off
 * the shelf through a confirm dialog and checks the status column. The other follows the manage
 * button into the edit form, saves a new name and feeds the form's result code back to the detail
 * screen, which then closes.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.KetangShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShangpinDetailsActivityTest extends KetangShopTest {

    /** A good of store 11 (owner 20011), as the store's goods list opens it. */
    private static ShangpinDetailsActivity open() {
        login("20011");
        Intent intent = new Intent().putExtra("id", "51").putExtra("status", "0");
        ShangpinDetailsActivity activity = Robolectric.buildActivity(ShangpinDetailsActivity.class, intent).setup().get();
        // The type line is filled from the server's answer, so a non-empty length marks the detail
        // as loaded.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_product_type)).length() > 0);
        return activity;
    }

    @Test
    public void showsTheGoodAndTakesItOffTheShelf() {
        ShangpinDetailsActivity activity = open();
        assertEquals("产品名称 : 尿素 50kg", ((TextView) activity.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("产品属性 : 热卖", ((TextView) activity.findViewById(R.id.tv_product_type)).getText().toString());

        activity.findViewById(R.id.ty_product_xiajia).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("下架成功");
        assertTrue(activity.isFinishing());
        // Confirming the dialog sets good 51's status to 2 and closes the detail.
        assertEquals("2", field("shop_goods", "id", "51", "status"));
    }

    @Test
    public void managingTheGoodSavesItAndClosesTheDetail() {
        ShangpinDetailsActivity activity = open();
        activity.findViewById(R.id.ty_product_mag).performClick();
        // The manage button starts the form for a result; the same intent is used to build the
        // form and, later, to deliver its result.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        TyShangpinActivity form = Robolectric.buildActivity(TyShangpinActivity.class, edit).setup().get();
        EditText name = (EditText) form.findViewById(R.id.nongzi_name);
        // Waiting for the name makes sure the form has loaded the good before the field is edited.
        waitFor(() -> name.length() > 0);
        name.setText("尿素 40kg");
        form.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("上传成功");
        assertEquals("尿素 40kg", field("shop_goods", "id", "51", "good_name"));
        // The treat field, left untouched, is sent back unchanged along with the new name.
        assertEquals("小麦返青追肥", field("shop_goods", "id", "51", "treat"));
        assertEquals(2, shadowOf(form).getResultCode());
        // Result code 2 is the one the form set; handing it back to the detail makes the detail
        // finish.
        shadowOf(activity).receiveResult(edit, 2, null);
        assertTrue(activity.isFinishing());
    }
}
