/*
 * Edits a shop profile through TyShopguanliActivity. For owner 10002 the loaded name and phone are
 * shown, and a changed phone is saved as a shop_updates row before the screen closes. For user
 * 10001, who has no shop, the server's reason is shown after 失败 : and the screen stays.
 */
package com.qcloud.phonelive.tianyuan.main.user.nongzi;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TyShopguanliActivityTest extends UserShopTest {

    @Test
    public void editsTheShopProfile() {
        login("10002");
        final TyShopguanliActivity activity = Robolectric.setupActivity(TyShopguanliActivity.class);
        // The name label carries a 店铺名称 : prefix, so the full string is compared; matching it also
        // signals that the profile has loaded.
        waitFor(() -> "店铺名称 : 烟台果友农资店".equals(((TextView) activity.findViewById(R.id.dianpu_name)).getText().toString()));
        EditText phone = (EditText) activity.findViewById(R.id.dianpu_phone);
        assertEquals("0535-5212345", phone.getText().toString());

        phone.setText("13912345678");
        activity.findViewById(R.id.dianpu_save).performClick();
        waitFor(activity::isFinishing);
        // The change is looked up in shop_updates and not in the shop's own row.
        waitForToast("等待审核，资料已提交");
        JsonObject change = StandInServer.find("shop_updates", "users_id", "10002");
        assertEquals("13912345678", StandInServer.str(change, "shop_phone"));
        // lat is never typed in the test, so the save must send the loaded location along with the
        // changed phone.
        assertEquals("37.335", StandInServer.str(change, "lat"));
    }

    /** A user without a shop is refused: the failure is shown and the screen stays. */
    @Test
    public void showsARefusedUpdate() {
        login("10001");
        TyShopguanliActivity activity = Robolectric.setupActivity(TyShopguanliActivity.class);
        ((EditText) activity.findViewById(R.id.dianpu_phone)).setText("13912345678");
        activity.findViewById(R.id.dianpu_save).performClick();
        waitForToast("失败 : 店铺不存在");
        assertFalse(activity.isFinishing());
    }
}
