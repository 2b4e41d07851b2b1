package com.qcloud.phonelive.tianyuan.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;
import com.google.gson.JsonObject;

import org.junit.After;

import server.StandInServer;

/**
 * Base of the classroom and store tests: logging in a seeded user, reading the server's rows and
 * the pages of the column-tab screens.
 */
public abstract class KetangShopTest extends AppTest {

    @After
    public void forgetLocation() {
        AppContext.lng = "";
        AppContext.lat = "";
        AppContext.getInstance().enterShop = 0;
        AppContext.getInstance().enterShop_goodsid = "";
    }

    protected static void login(String uid) {
        UserBean user = new UserBean();
        user.id = uid;
        user.token = "token" + uid;
        AppContext.getInstance().saveUserInfo(user);
    }

    /** A field of the server's first row whose key equals value ("" when there is none). */
    protected static String field(String table, String key, String value, String field) {
        JsonObject row = StandInServer.find(table, key, value);
        return row == null ? "" : StandInServer.str(row, field);
    }

    /** Clicks column tab i of a tab screen and returns the page it shows. */
    protected static View column(View screen, int i) {
        ((LinearLayout) screen.findViewById(R.id.mRadioGroup_content)).getChildAt(i).performClick();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.mViewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    /** Waits until the view shows the text. */
    protected static void waitForText(final View view, final String text) {
        waitFor(() -> texts(view).contains(text));
    }
}
