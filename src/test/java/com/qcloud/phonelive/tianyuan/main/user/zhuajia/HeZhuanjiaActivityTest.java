/*
 * Drives the expert profile screen for expert 17002. A signed-in user follows the consult button
 * to the consult screen and is first refused for having no picture. With a picture picked, the
 * question is stored with that expert's id and one picture. The consult result is then fed back to
 * the profile, whose list must then show the new question. A second test switches to the diagnosis
 * tab and waits for an answered question.
 */
package com.qcloud.phonelive.tianyuan.main.user.zhuajia;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.user.UserTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HeZhuanjiaActivityTest extends UserTest {

    @Test
    public void asksTheExpertAndListsTheQuestions() throws Exception {
        login("10001");
        final HeZhuanjiaActivity page = open(HeZhuanjiaActivity.class, "userid", "17002");
        waitFor(() -> screen(page).contains("王专家") && screen(page).contains("我家苹果树结果少怎么办？"));

        page.findViewById(R.id.zixun_button).performClick();
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        final ZixunActivity zixun = follow(ask);
        ((EditText) zixun.findViewById(R.id.nongzi_jianjie)).setText("桃树流胶怎么治？");
        zixun.findViewById(R.id.ty_fatie_button).performClick();
        // With text typed but no picture picked, the send is refused with the empty-picture toast,
        // before anything reaches the server.
        waitForToast("产品图片不能为空");

        // Three bytes are enough for a file here. Both the path and the compress path point at it,
        // and it is handed back under CHOOSE_REQUEST with RESULT_OK in the result extra key.
        File file = File.createTempFile("peach", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        LocalMedia picture = new LocalMedia();
        picture.setPath(file.getPath());
        picture.setCompressPath(file.getPath());
        zixun.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_media", new ArrayList<>(Collections.singletonList(picture))));
        zixun.findViewById(R.id.ty_fatie_button).performClick();
        waitFor(zixun::isFinishing);
        JsonObject asked = StandInServer.find("consults", "content", "桃树流胶怎么治？");
        assertEquals("17002", asked.get("expert_id").getAsString());
        assertEquals(1, asked.get("pic").getAsJsonArray().size());

        // Delivers the consult screen's result (code 2, data "1") to the profile by hand, because
        // the next wait needs the profile to show the new question.
        shadowOf(page).receiveResult(ask, 2, new Intent().putExtra("data", "1"));
        waitFor(() -> screen(page).contains("桃树流胶怎么治？"));
    }

    @Test
    public void listsTheDiagnosesTheExpertAnswered() {
        final HeZhuanjiaActivity page = open(HeZhuanjiaActivity.class, "userid", "17002");
        page.findViewById(R.id.zhuanjia_tab_zhenduan).performClick();
        waitFor(() -> screen(page).contains("黄瓜叶片发黄是什么原因？"));
    }
}
