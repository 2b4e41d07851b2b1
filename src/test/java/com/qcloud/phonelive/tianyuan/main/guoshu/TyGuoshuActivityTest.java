/*
 * Covers the fruit-tree question screen. Its tabs name the trees, the first tab lists that tree's
 * questions, and a tapped question starts ZhenduanMessageActivity with the question id as flag and
 * guoshu as msg_type. The second test switches to another tab, where a question appears with its
 * answers. It then shares that question to WeChat from the share dialog and expects the failure
 * toast.
 */
package com.qcloud.phonelive.tianyuan.main.guoshu;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TeseTest;
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TyGuoshuActivityTest extends TeseTest {

    @Test
    public void listsTheQuestionsOfAFruitTreeAndOpensOne() {
        TyGuoshuActivity activity = Robolectric.setupActivity(TyGuoshuActivity.class);
        waitForText(activity, "苹果树干上有褐色病斑怎么办？");
        assertTrue(shown(activity).contains("葡萄"));
        // 葡萄 shows as a tab title, but its question stays off screen until that tab is chosen.
        assertFalse(shown(activity).contains("葡萄叶片发黄是缺什么肥？"));

        clickText(activity.getWindow().getDecorView(), "苹果树干上有褐色病斑怎么办？");
        Intent post = started(activity);
        assertEquals(ZhenduanMessageActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("401", post.getStringExtra("flag"));
        assertEquals("guoshu", post.getStringExtra("msg_type"));
    }

    /** A tab of one question shows its answers under it; a question without pictures is shared without one. */
    @Test
    public void showsTheAnswersOfAShortPageAndSharesAQuestionWithoutPictures() {
        TyGuoshuActivity activity = Robolectric.setupActivity(TyGuoshuActivity.class);
        waitForText(activity, "是腐烂病，刮除病斑后涂药");

        ((ViewPager) activity.findViewById(R.id.tabs_pager)).setCurrentItem(1);
        waitForText(activity, "葡萄叶片发黄是缺什么肥？");
        page(activity, R.id.tabs_pager, 1).getView().findViewById(R.id.item_zhuanfa).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        // 分享失败 is the toast this test expects when sharing a question that has no pictures.
        waitForToast("分享失败");
    }
}
