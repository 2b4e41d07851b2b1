/*
 * Checks the entertainment video screen. The first tab lists two known videos under their
 * headings. The search box, a child fragment tagged SearchFragment, narrows the list to a keyword,
 * and a video click starts the web screen with that video's page address.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.CommunityTest;
import com.qcloud.phonelive.tianyuan.main.TyWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyYuleActivityTest extends CommunityTest {

    private static String shown(TyYuleActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void listsSearchesAndOpensVideos() {
        final TyYuleActivity activity = Robolectric.setupActivity(TyYuleActivity.class);
        waitFor(() -> shown(activity).contains("大棚里的小狗") && shown(activity).contains("乡村过大年"));
        assertTrue(shown(activity).contains("推荐视频") && shown(activity).contains("田间趣事"));

        // The manager's first fragment is taken as the video tab. The search fragment enters its
        // child manager only after the search click, hence the wait before using it.
        final Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        page.getView().findViewById(R.id.ty_gaochan_search).performClick();
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("SearchFragment") != null);
        // The box's first child is the input and the second the submit button; the casts break if
        // that order changes.
        ViewGroup box = (ViewGroup) page.getChildFragmentManager().findFragmentByTag("SearchFragment").getView();
        ((EditText) box.getChildAt(0)).setText("大年");
        ((Button) box.getChildAt(1)).performClick();
        waitFor(() -> !shown(activity).contains("大棚里的小狗"));
        assertTrue(shown(activity).contains("乡村过大年"));

        // After filtering, the first shipin_click view found belongs to the remaining video, whose
        // page address is the one expected.
        page.getView().findViewById(R.id.shipin_click).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(TyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example/yule2.html", web.getStringExtra("url"));
    }
}
