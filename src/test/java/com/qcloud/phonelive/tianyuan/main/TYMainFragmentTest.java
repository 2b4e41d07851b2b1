package com.qcloud.phonelive.tianyuan.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.tianyuan.main.dashuju.caijiapingxuan.TyCaijiaPingxuanActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanActivity;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyZhongmiaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TYMainFragmentTest extends AppTest {

    private static void login(String id) {
        UserBean user = new UserBean();
        user.id = id;
        user.token = "token" + id;
        AppContext.getInstance().saveUserInfo(user);
    }

    private static String next(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The sections load one after another from the server, ending with the shop and Q&A. */
    @Test
    public void homePageFillsItsSectionsFromTheServer() {
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView shop = (RecyclerView) a.findViewById(R.id.main_shop);
        waitFor(() -> shop.getAdapter() != null && shop.getChildCount() == 2);
        String shown = texts(a.findViewById(R.id.NestedScrollView_id));
        assertTrue(shown, shown.contains("寿光黄瓜苗"));
        assertTrue(shown, shown.contains("果园专家教你修剪"));
        assertTrue(shown, shown.contains("秸秆还田"));
        assertTrue(shown, shown.contains("有机复合肥"));
        assertEquals(View.GONE, a.findViewById(R.id.main_jishu_guanggao).getVisibility());
    }

    @Test
    public void tilesAndMoreOpenTheirScreens() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.btn1).performClick();
        assertEquals(TyZhenduanActivity.class.getName(), next(a));
        a.findViewById(R.id.btn8).performClick();
        assertEquals(TyZhongmiaoActivity.class.getName(), next(a));
        a.findViewById(R.id.main_caijia_more).performClick();
        assertEquals(TyCaijiaPingxuanActivity.class.getName(), next(a));
        a.findViewById(R.id.btn6).performClick();
        assertEquals(com.qcloud.phonelive.ui.MainActivity.class.getName(), next(a));
    }

    @Test
    public void messageButtonAsksForLoginThenOpensNotifications() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.main_message).performClick();
        String loginScreen = next(a);
        assertTrue(loginScreen, loginScreen != null && !loginScreen.equals(TyTongzhiActivity.class.getName()));
        login("10001");
        a.findViewById(R.id.main_message).performClick();
        assertEquals(TyTongzhiActivity.class.getName(), next(a));
    }

    @Test
    public void shopMoreEntersTheShopTab() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.main_shop_more).performClick();
        assertEquals(1, AppContext.getInstance().enterShop);
        assertEquals(R.id.tab_shop, ((android.widget.RadioGroup) a.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    /** Expert consultation is for experts (identity 4) or users with 3 referrals: others get the rules. */
    @Test
    public void expertConsultationRefusesOthersWithTheRules() {
        login("10001");
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.btn3).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The business centre sends a user not yet verified to the verification screen. */
    @Test
    public void businessCentreSendsTheUnverifiedToVerification() {
        login("10001");
        final MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.btn12).performClick();
        final String[] opened = new String[1];
        waitFor(() -> (opened[0] = next(a)) != null);
        assertEquals(com.qcloud.phonelive.tianyuan.main.yewu.TyYeWuYanZhengActivity.class.getName(), opened[0]);
    }
}
