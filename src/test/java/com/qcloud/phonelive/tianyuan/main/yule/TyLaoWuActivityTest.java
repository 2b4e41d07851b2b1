/*
 * Publishes a labour post on the labour screen, opened with module 12 and msg_type wenti. A post
 * without a name is refused and never stored, while a complete one is stored with the cat,
 * category and phone the test expects.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.CommunityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TyLaoWuActivityTest extends CommunityTest {

    /**
     * Sets the text of the view with the given id; that view must be an EditText or the cast
     * fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A job seeker's post, as the farmers' circle's "+" (劳务) opens the screen; the name is required. */
    @Test
    public void publishesLabourOnlyWithName() {
        login("10001");
        Intent intent = new Intent(AppContext.getInstance(), TyLaoWuActivity.class)
                .putExtra("module", "12").putExtra("msg_type", "wenti");
        TyLaoWuActivity activity = Robolectric.buildActivity(TyLaoWuActivity.class, intent).setup().get();
        // Choosing rb_2 is what the stored category "2" is later checked against.
        activity.findViewById(R.id.rb_2).performClick();
        type(activity, R.id.nongzi_jianjie, "会开拖拉机，找份农活");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("请输入姓名");
        assertNull(StandInServer.find("forums", "content", "会开拖拉机，找份农活"));

        type(activity, R.id.username, "李师傅");
        type(activity, R.id.shanchanglingyu, "农机驾驶");
        type(activity, R.id.lianxifangshi, "13700000000");
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("发布成功");
        // The row is looked up by name, since the same content was typed before the refusal and
        // must not have been stored then.
        JsonObject post = StandInServer.find("forums", "name", "李师傅");
        assertEquals("161", post.get("cat").getAsString());
        assertEquals("2", post.get("category").getAsString());
        assertEquals("13700000000", post.get("mobile").getAsString());
    }
}
