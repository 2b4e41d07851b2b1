/*
 * Checks the article list inside TyNongJiXueXiActivity. It shows titles with their view counts,
 * and a tapped article starts TyGuoshuDeACtivity with the article's id in the url extra.
 */
package com.qcloud.phonelive.tianyuan.main.fragment;

import android.content.Intent;

import com.qcloud.phonelive.tianyuan.main.TeseTest;
import com.qcloud.phonelive.tianyuan.main.jishu.TyNongJiXueXiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TyGuoshuFragmentTest extends TeseTest {

    @Test
    public void listsTheArticlesAndOpensOne() {
        TyNongJiXueXiActivity activity = Robolectric.setupActivity(TyNongJiXueXiActivity.class);
        waitForText(activity, "秋季果园管理要点");
        assertTrue(shown(activity).contains("浏览量 120"));
        assertTrue(shown(activity).contains("大棚蔬菜冬季保温技术"));
        // 小麦播种时间 must stay absent even after loading, which shows the list is limited to its own
        // articles.
        assertFalse(shown(activity).contains("小麦播种时间"));

        clickText(activity.getWindow().getDecorView(), "秋季果园管理要点");
        Intent detail = started(activity);
        assertEquals(TyGuoshuDeACtivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("url"));
    }
}
