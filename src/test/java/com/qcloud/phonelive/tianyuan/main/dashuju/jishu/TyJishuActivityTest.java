/*
 * Loads the technique-video list, taps a video title and checks that the video screen receives
 * flag 3101 and module 1 as string extras.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.jishu;

import android.content.Intent;

import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;
import com.qcloud.phonelive.tianyuan.main.jishu.TyJishuMessActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TyJishuActivityTest extends DashujuTest {

    @Test
    public void listsTheTechniqueVideosAndOpensOne() {
        TyJishuActivity activity = open(TyJishuActivity.class);
        waitForText(activity, "大棚黄瓜嫁接技术");
        click(activity, "大棚黄瓜嫁接技术");
        Intent next = started(activity, TyJishuMessActivity.class);
        assertEquals("3101", next.getStringExtra("flag"));
        assertEquals("1", next.getStringExtra("module"));
    }
}
