/*
 * Drives the question-asking screen against the server. Each test logs in as 10001, opens the
 * screen with module 12 and msg_type wenti, and waits for the crop choices to load. It then types
 * or inherits the question text, calls pick and taps send. Success is judged by the 提问成功 toast, by
 * the row kept under forums, and by what the hub or a fresh question screen shows afterwards.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class TyTiwenActivityTest extends CommunityTest {

    @Test
    public void askedQuestionShowsInTheList() throws Exception {
        login("10001");
        // The test expects module 12 with msg_type wenti to make the stored post's cat come out as
        // 1201, as asserted below.
        Intent intent = new Intent(AppContext.getInstance(), TyTiwenActivity.class)
                .putExtra("module", "12").putExtra("msg_type", "wenti");
        TyTiwenActivity activity = Robolectric.buildActivity(TyTiwenActivity.class, intent).setup().get();
        // Waiting until 番茄 shows in the crop area makes pick and send run only after the crop list
        // has loaded.
        waitFor(() -> texts(activity.findViewById(R.id.ty_tiwen_zuowu)).contains("番茄"));
        ((EditText) activity.findViewById(R.id.nongzi_jianjie)).setText("大棚番茄裂果怎么回事");
        pick(activity);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("提问成功");

        // The server row is found by its content. The checks tie it to the logged-in user 10001,
        // to exactly one picture and to the area string the post carries.
        JsonObject post = StandInServer.find("forums", "content", "大棚番茄裂果怎么回事");
        assertEquals("1201", post.get("cat").getAsString());
        assertEquals("10001", post.get("users_id").getAsString());
        assertEquals(1, post.getAsJsonArray("pic").size());
        assertEquals("山东省济南市历城区", post.get("area").getAsString());

        // A hub built fresh at this point loads its list from the server, so the new question must
        // appear there.
        TyZhenduanActivity hub = Robolectric.setupActivity(TyZhenduanActivity.class);
        waitFor(() -> texts(hub.getWindow().getDecorView()).contains("大棚番茄裂果怎么回事"));
    }

    /** The hub stays open under the question screen and has the new question when it comes back. */
    @Test
    public void theOpenHubShowsTheAskedQuestion() throws Exception {
        login("10001");
        // The hub is set up and only paused, not destroyed, so the same instance is resumed after
        // the question is sent.
        ActivityController<TyZhenduanActivity> hub = Robolectric.buildActivity(TyZhenduanActivity.class).setup();
        waitFor(() -> texts(hub.get().getWindow().getDecorView()).contains("黄瓜霜霉病怎么防治"));
        hub.pause();
        Intent intent = new Intent(AppContext.getInstance(), TyTiwenActivity.class)
                .putExtra("module", "12").putExtra("msg_type", "wenti");
        TyTiwenActivity activity = Robolectric.buildActivity(TyTiwenActivity.class, intent).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.ty_tiwen_zuowu)).contains("番茄"));
        ((EditText) activity.findViewById(R.id.nongzi_jianjie)).setText("黄瓜叶子有白粉");
        pick(activity);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("提问成功");

        // The test expects the resumed hub to reload its list, because the question was sent while
        // the hub was paused.
        hub.resume();
        waitFor(() -> texts(hub.get().getWindow().getDecorView()).contains("黄瓜叶子有白粉"));
    }

    @Test
    public void aSentQuestionDoesNotComeBackAsADraft() throws Exception {
        login("10001");
        // A draft is saved under the wenti key and nothing is typed, so the question text comes
        // from that draft.
        AppContext.getInstance().SetStrMap("wenti", "大棚番茄裂果怎么回事");
        Intent intent = new Intent(AppContext.getInstance(), TyTiwenActivity.class)
                .putExtra("module", "12").putExtra("msg_type", "wenti");
        TyTiwenActivity activity = Robolectric.buildActivity(TyTiwenActivity.class, intent).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.ty_tiwen_zuowu)).contains("番茄"));
        pick(activity);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("提问成功");

        // A second screen built from the same intent must start with an empty text box, so a
        // successful send has to clear the saved draft.
        TyTiwenActivity again = Robolectric.buildActivity(TyTiwenActivity.class, intent).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.nongzi_jianjie)).getText().toString());
    }
}
