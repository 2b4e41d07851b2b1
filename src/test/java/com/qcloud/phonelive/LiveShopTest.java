package com.qcloud.phonelive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.bean.UserBean;

import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the live shop's tests: logging in as a seeded user, finding a list's row by its text,
 * answering the alert on screen.
 */
public abstract class LiveShopTest extends AppTest {

    /** Logs in as user 10001 (the seller of the seeded goods) or 10002 (their buyer). */
    public static void login(String id) {
        UserBean user = new UserBean();
        user.id = id;
        user.token = "token" + id;
        AppContext.getInstance().saveUserInfo(user);
    }

    /** Waits until the list shows a row with this text, and gives the row. */
    public static View row(final RecyclerView list, final String text) {
        final View[] found = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE ...) of the alert on screen. */
    public static void answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The order list of a tab of BuyActivity or SaleActivity, once the tab is chosen. */
    public static RecyclerView tab(FragmentActivity activity, int index) {
        final LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
        tabs.getChildAt(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return (RecyclerView) page.getView().findViewById(R.id.zixun_recycler_view);
    }

    /** A field of the row of table whose id is id, as the server now holds it. */
    public static String held(String table, String id, String field) {
        JsonObject row = StandInServer.find(table, "id", id);
        return row == null ? null : StandInServer.str(row, field);
    }
}
