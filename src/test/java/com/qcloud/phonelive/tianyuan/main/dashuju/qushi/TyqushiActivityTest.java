package com.qcloud.phonelive.tianyuan.main.dashuju.qushi;

import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

public class TyqushiActivityTest extends DashujuTest {

    @Test
    public void eachTabListsItsOwnNews() {
        TyqushiActivity activity = open(TyqushiActivity.class);
        waitForText(activity, "今年全国粮食再获丰收");

        click(activity, "趣味农事");
        waitForText(activity, "村里的西瓜节开幕了");
    }
}
