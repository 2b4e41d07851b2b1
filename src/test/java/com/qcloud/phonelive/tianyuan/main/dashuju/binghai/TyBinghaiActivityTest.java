/*
 * Walks through the crop disease screens: the vegetable tabs, the fruit-tree list, a crop's
 * disease list and a disease's details. It checks the extras each tap passes on. The last test
 * stops the server so the first load fails, then restarts it and pulls to refresh to show the list
 * recovers.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import android.content.Intent;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TyBinghaiActivityTest extends DashujuTest {

    @Test
    public void listsTheVegetablesOfATabAndOpensOne() {
        TyBinghaiActivity activity = open(TyBinghaiActivity.class);
        // 易发病 2种 is the count shown for a crop with two diseases, and its number extra later reads
        // 2.
        waitForText(activity, "易发病 2种");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("叶菜类"));

        click(activity, "茄子");
        // The crop's id and its disease count are passed on as string extras, here 1 and 2.
        Intent next = started(activity, TyBinghaiListActivity.class);
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("2", next.getStringExtra("number"));
    }

    @Test
    public void listsTheFruitTrees() {
        TyGuoshuBinghaiActivity activity = open(TyGuoshuBinghaiActivity.class);
        waitForText(activity, "苹果树");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("葡萄"));
    }

    @Test
    public void listsTheDiseasesOfACropAndOpensOne() {
        // These are the string extras the list screen is opened with.
        TyBinghaiListActivity activity = open(TyBinghaiListActivity.class, "image", "", "number", "2", "name", "茄子",
                "time", "", "id", "1", "zan_status", "0");
        waitForText(activity, "茄子绵疫病");
        click(activity, "茄子黄萎病");
        assertEquals("1", started(activity, BinghaiDeatilsActivity.class).getStringExtra("id"));

        // The details screen is opened directly with an id and a name, not from the intent checked
        // just above.
        BinghaiDeatilsActivity details = open(BinghaiDeatilsActivity.class, "id", "1", "content", "茄子黄萎病");
        click(details, "解决方案");
        assertEquals("1", started(details, BinghaiJiejueActivity.class).getStringExtra("id"));
    }

    @Test
    public void aListThatFailedToLoadCanBePulledAgain() {
        // With the server stopped, the first load ends in the server-error toast. The server is
        // started only after that toast, so the error path is really taken.
        StandInServer.stop();
        TyBinghaiListActivity activity = open(TyBinghaiListActivity.class, "image", "", "number", "2", "name", "茄子",
                "time", "", "id", "1", "zan_status", "0");
        waitForToast("服务器异常，请稍后重试");
        StandInServer.start();
        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        waitForText(activity, "茄子绵疫病");
    }
}
