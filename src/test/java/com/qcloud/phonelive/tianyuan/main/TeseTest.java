package com.qcloud.phonelive.tianyuan.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of local specialties, articles, forum, videos, seedlings and experts share. */
public abstract class TeseTest extends AppTest {

    /** Logs in as a user of the server's seed (login.json). */
    protected static void login(String id) {
        UserBean user = new UserBean();
        user.id = id;
        user.token = "token" + id;
        AppContext.getInstance().saveUserInfo(user);
    }

    /** Waits until the screen shows the text. */
    protected static void waitForText(final Activity activity, final String text) {
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    protected static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The screen the activity started last, by class name. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types into the comment sheet (ty_dialog_layout) that is open and sends it. */
    protected static void sendComment(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
    }

    /** Searches the list fragment for the keyword through its search icon and the search box. */
    protected static void search(final Fragment page, String keyword) {
        page.getView().findViewById(R.id.ty_gaochan_search).performClick();
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("SearchFragment") != null);
        ViewGroup box = (ViewGroup) page.getChildFragmentManager().findFragmentByTag("SearchFragment").getView();
        ((EditText) box.getChildAt(0)).setText(keyword);
        box.getChildAt(1).performClick();
    }

    /** The page fragment at position of the screen's pager. */
    protected static Fragment page(Activity activity, int pagerId, int position) {
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(pagerId)).getAdapter()).getItem(position);
    }

    /** Clicks the first view below root whose text is this one (a list row's title). */
    protected static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
