/*
 * Publishes a post from TyShengDaiLiMagActivity. The test picks a category from a list dialog,
 * types the content, adds one picture and presses publish. It then checks that the stored forums
 * row holds the chosen category, the author and one picture.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserShopTest;
import com.qcloud.phonelive.tianyuan.main.yule.TyNongYouQuanActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TyShengDaiLiMagActivityTest extends UserShopTest {

    /** The co-founder's post: its categories are the chat ones that the farmers' circle's first tab loaded. */
    @Test
    public void publishesAPostInAChatCategory() {
        // The category data lives in static arrays on TyZhenduanActivity, which stay set between
        // activities. The wait needs at least two titles so that dialog item 1 exists.
        Robolectric.setupActivity(TyNongYouQuanActivity.class);
        waitFor(() -> TyZhenduanActivity.titleFB != null && TyZhenduanActivity.titleFB.length > 1);

        login("10001");
        final TyShengDaiLiMagActivity activity = Robolectric.setupActivity(TyShengDaiLiMagActivity.class);
        activity.findViewById(R.id.ty_tiwen_time).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second category title, and its id sits at the same index in xiabiaoFB.
        shadowOf(list).clickOnItem(1);
        ((EditText) activity.findViewById(R.id.nongzi_jianjie)).setText("合作社统一收购西红柿");
        // CHOOSE_REQUEST with picked() adds one picture, as a return from the gallery would.
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitFor(activity::isFinishing);
        waitForToast("发布成功");

        JsonObject post = StandInServer.find("forums", "content", "合作社统一收购西红柿");
        // The stored "cat" must equal xiabiaoFB at the index of the clicked title.
        assertEquals(TyZhenduanActivity.xiabiaoFB[1], StandInServer.str(post, "cat"));
        assertEquals("10001", StandInServer.str(post, "users_id"));
        assertEquals(1, post.getAsJsonArray("pic").size());
    }
}
