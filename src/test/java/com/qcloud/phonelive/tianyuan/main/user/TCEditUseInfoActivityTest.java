/*
 * Tests the profile edit screen. The nickname field is filled from the saved user. Saving sends
 * the nickname and signature to the user's row. An empty nickname is refused, and the row keeps
 * its seeded value.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.widget.EditText;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;

import org.junit.Test;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class TCEditUseInfoActivityTest extends UserTest {

    @Test
    public void savesNicknameAndSignature() {
        // The user is saved by hand rather than through login(), so that a nickname is saved as
        // well and the field can be checked for it.
        UserBean user = new UserBean();
        user.id = "10001";
        user.token = "token10001";
        user.user_nicename = "田园小农";
        AppContext.getInstance().saveUserInfo(user);
        final TCEditUseInfoActivity activity = open(TCEditUseInfoActivity.class);
        assertEquals("田园小农", ((EditText) activity.findViewById(R.id.edit_nickname)).getText().toString());

        ((EditText) activity.findViewById(R.id.edit_nickname)).setText("果园老李");
        ((EditText) activity.findViewById(R.id.edit_signature)).setText("专种苹果");
        activity.findViewById(R.id.edit_save).performClick();
        waitForToast("修改成功");
        assertEquals("果园老李", StandInServer.find("users", "id", "10001").get("user_nicename").getAsString());
        assertEquals("专种苹果", StandInServer.find("users", "id", "10001").get("signature").getAsString());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        login("10001");
        TCEditUseInfoActivity activity = open(TCEditUseInfoActivity.class);
        // login() saves no nickname, so the field starts empty and the save is refused.
        activity.findViewById(R.id.edit_save).performClick();
        waitForToast("昵称不能为空");
        assertEquals("田园小农", StandInServer.find("users", "id", "10001").get("user_nicename").getAsString());
    }
}
