/*
 * Covers the expert list and an expert's page. Each pager tab lists the experts of one field, and
 * searching filters the current tab. Clicking an expert starts the expert profile with its user id
 * and field. The expert page loads a web address built from the user id, and its consult button
 * starts the same profile screen.
 */
package com.qcloud.phonelive.tianyuan.main.zhuanjia;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TeseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyZhuanjiaActivityTest extends TeseTest {
    /**
     * The profile class is named by a string, so renaming it does not break compilation here but
     * fails the class-name checks.
     */
    private static final String HE_ZHUANJIA = "com.qcloud.phonelive.tianyuan.main.user.zhuajia.HeZhuanjiaActivity";

    @Test
    public void listsTheExpertsOfAFieldSearchesThemAndOpensOne() {
        TyZhuanjiaActivity activity = Robolectric.setupActivity(TyZhuanjiaActivity.class);
        waitForText(activity, "王研究员");
        assertTrue(shown(activity).contains("职务:教授"));
        assertTrue(shown(activity).contains("35人咨询过"));
        // Searching "王" on tab 0 must drop 李教授 from that tab's list.
        search(page(activity, R.id.tabs_pager, 0), "王");
        waitFor(() -> !texts(page(activity, R.id.tabs_pager, 0).getView()).contains("李教授"));

        ((ViewPager) activity.findViewById(R.id.tabs_pager)).setCurrentItem(1);
        final View fruitTrees = page(activity, R.id.tabs_pager, 1).getView();
        waitFor(() -> texts(fruitTrees).contains("李教授"));
        assertFalse(texts(fruitTrees).contains("王研究员"));
        clickText(fruitTrees, "李教授");
        Intent expert = started(activity);
        assertEquals(HE_ZHUANJIA, expert.getComponent().getClassName());
        assertEquals("40001", expert.getStringExtra("userid"));
        assertEquals("果树栽培专家", expert.getStringExtra("Expert_tab"));
    }

    @Test
    public void theExpertsPageShowsTheExpertAndLeadsToConsulting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanjiamessageActivity.class)
                .putExtra("userid", "40001").putExtra("Expert_tab", "果树栽培专家");
        ZhuanjiamessageActivity activity = Robolectric.buildActivity(ZhuanjiamessageActivity.class, intent).setup().get();
        // The page address carries users_id taken from the userid extra, here 40001.
        assertEquals("http://admin.expert-portal.example/get_expert?users_id=40001",
                shadowOf((WebView) activity.findViewById(R.id.message_web)).getLastLoadedUrl());
        activity.findViewById(R.id.zhuanjia_zixun).performClick();
        Intent consult = started(activity);
        assertEquals(HE_ZHUANJIA, consult.getComponent().getClassName());
        assertEquals("40001", consult.getStringExtra("userid"));
    }
}
