package com.qcloud.phonelive.tianyuan.main;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class TyFatieActivityTest extends CommunityTest {

    /** A chat post (拉呱) as the farmers' circle's "+" opens it: category 菜价分享, a picture, the place. */
    @Test
    public void postsChatWithPicture() throws Exception {
        login("10001");
        Intent intent = new Intent(AppContext.getInstance(), TyFatieActivity.class)
                .putExtra("module", "12").putExtra("msg_type", "wenti");
        TyFatieActivity activity = Robolectric.buildActivity(TyFatieActivity.class, intent).setup().get();
        assertEquals("菜价分享", texts(activity.findViewById(R.id.ty_tiwen_time)).trim());
        ((EditText) activity.findViewById(R.id.nongzi_jianjie)).setText("今年的蒜薹价格不错");
        pick(activity);
        activity.findViewById(R.id.ty_fatie_button).performClick();
        waitForToast("发布成功");

        JsonObject post = StandInServer.find("forums", "content", "今年的蒜薹价格不错");
        assertEquals("44", post.get("cat").getAsString());
        assertEquals(1, post.getAsJsonArray("pic").size());
        assertEquals("山东省济南市历下区", post.get("area").getAsString());
    }
}
