/*
 * Checks the promotion code screen opened with flag "9". It shows the logged-in user's ID as
 * referrer, and its share dialog reports failure when the WeChat button is pressed. For an account
 * the server refuses, the screen stays open.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.app.Dialog;

import com.qcloud.phonelive.R;

import com.qcloud.phonelive.TCApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Image_ActivityTest extends UserTest {

    @Test
    public void showsMyPromotionCodeAndShares() {
        login("10001");
        final Image_Activity activity = open(Image_Activity.class, "flag", "9");
        waitFor(() -> screen(activity).contains("推荐人ID：10001"));

        activity.findViewById(R.id.erweima_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_wechat).performClick();
        waitForToast("分享失败");
    }

    @Test
    public void anAccountTheServerRefusesKeepsTheScreen() {
        login("99999");
        Image_Activity activity = open(Image_Activity.class, "flag", "9");
        // mCurrentRequests is read by reflection from the queue that TCApplication.getQueue
        // returns. Once that set is empty, the screen's requests have finished, so isFinishing is
        // checked after the refusal has arrived.
        Set<?> pending = ReflectionHelpers.getField(TCApplication.getQueue(), "mCurrentRequests");
        waitFor(pending::isEmpty);
        assertFalse(activity.isFinishing());
    }
}
