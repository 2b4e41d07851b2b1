/*
 * Checks the specialty kinds list and its detail. A tapped kind starts TyTechanxiangqingActivity
 * with the kind's id as the extra, and the detail for id 1 lists only the specialties of that
 * kind.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.techan;

import com.qcloud.phonelive.tianyuan.main.dashuju.DashujuTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TyTechanActivityTest extends DashujuTest {

    @Test
    public void listsTheKindsAndOpensOne() {
        TyTechanActivity activity = open(TyTechanActivity.class);
        waitForText(activity, "寿光蔬菜");
        click(activity, "山东大葱");
        assertEquals("1", started(activity, TyTechanxiangqingActivity.class).getStringExtra("id"));
    }

    @Test
    public void listsTheSpecialtiesOfAKind() {
        TyTechanxiangqingActivity activity = open(TyTechanxiangqingActivity.class, "id", "1");
        waitForText(activity, "章丘大葱");
        // The detail must show 章丘大葱 but not 寿光彩椒, which proves the list is filtered by the id
        // extra.
        assertEquals(false, texts(activity.getWindow().getDecorView()).contains("寿光彩椒"));
    }
}
