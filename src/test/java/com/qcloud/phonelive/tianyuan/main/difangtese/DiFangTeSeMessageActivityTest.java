/*
 * Opens the feature detail directly with flag 1 and msg_type tese, as the feature list does, and
 * checks that the description, the author and the place all appear.
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

import android.content.Intent;

import com.qcloud.phonelive.tianyuan.main.TeseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class DiFangTeSeMessageActivityTest extends TeseTest {

    @Test
    public void showsTheFeatureAndItsAuthor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiFangTeSeMessageActivity.class)
                .putExtra("flag", "1").putExtra("msg_type", "tese");
        // setup() runs create through resume, so the detail request is already under way when
        // waitForText starts polling.
        DiFangTeSeMessageActivity activity = Robolectric.buildActivity(DiFangTeSeMessageActivity.class, intent).setup().get();
        waitForText(activity, "烟台苹果果形端正，色泽鲜艳，脆甜多汁。");
        assertTrue(shown(activity).contains("果园专家"));
        assertTrue(shown(activity).contains("山东省烟台市栖霞市"));
    }
}
