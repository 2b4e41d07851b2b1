/*
 * Walks the feature-publishing screen along the path a user takes. open() taps 发布 on the feature
 * list and builds the publish activity from the intent that tap started. pickCover() then delivers
 * a picture result and type() fills the text fields before the publish button sends the form. The
 * tests check three things: a successful publish that later shows in the list's second tab, the
 * order of the validation messages, and that a logged-out tap leads to login.
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TeseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TyDiFangFaBuActivityTest extends TeseTest {

    /** The publish screen as the 发布 button of 地方特色 opens it. */
    private TyDiFangFaBuActivity open() {
        TyDiFangTeSeActivity list = Robolectric.setupActivity(TyDiFangTeSeActivity.class);
        list.findViewById(R.id.ty_menu_more).performClick();
        return Robolectric.buildActivity(TyDiFangFaBuActivity.class, started(list)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Hands the screen a picked cover picture, as the picture selector does. */
    private static void pickCover(TyDiFangFaBuActivity activity) throws Exception {
        File picture = File.createTempFile("cover", ".jpg");
        // Puts four bytes in the file, so the path names a real, non-empty file.
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The original path and the compressed path both point at the same file, so the screen
        // finds it whichever path it reads.
        media.setCompressPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls onActivityResult directly with request code 188 and the extra key the picture
        // selector uses. The later validation steps only pass the cover check because this result
        // is accepted.
        activity.onActivityResult(188, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", picked));
    }

    @Test
    public void publishesAFeatureThatThenShowsInItsList() throws Exception {
        login("10001");
        TyDiFangFaBuActivity activity = open();
        pickCover(activity);
        type(activity, R.id.titleText, "沂蒙山板栗");
        // After rb_2 is chosen, the list check below finds the new feature in tab 1.
        activity.findViewById(R.id.rb_2).performClick();
        type(activity, R.id.nongzi_jianjie, "个大皮薄，香甜软糯。");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("发布成功");
        assertTrue(activity.isFinishing());

        TyDiFangTeSeActivity list = Robolectric.setupActivity(TyDiFangTeSeActivity.class);
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.tabs_pager)).setCurrentItem(1);
        waitForText(list, "沂蒙山板栗");
    }

    @Test
    public void tellsWhatIsMissingOrWrong() throws Exception {
        login("10001");
        TyDiFangFaBuActivity activity = open();
        activity.findViewById(R.id.ty_fatie_button).performClick();
        // Validation runs in a fixed order: cover, then title, then url format. Each tap reports
        // only the first rule that fails.
        assertEquals("请选择封面图片", ShadowToast.getTextOfLatestToast());
        pickCover(activity);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.titleText, "莱芜生姜");
        type(activity, R.id.urltext, "www.example.com");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        assertEquals("请输入完整url内容，包括 http://", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.find("features", "title", "莱芜生姜"));
    }

    @Test
    public void publishingNeedsALogin() {
        TyDiFangTeSeActivity list = Robolectric.setupActivity(TyDiFangTeSeActivity.class);
        list.findViewById(R.id.ty_menu_more).performClick();
        // Without login(), the 发布 tap starts the login screen instead of the publish screen.
        assertEquals("com.qcloud.phonelive.ui.PhoneLoginActivity", started(list).getComponent().getClassName());
    }
}
