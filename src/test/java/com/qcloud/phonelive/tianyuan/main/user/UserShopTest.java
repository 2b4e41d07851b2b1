package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.bean.UserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import server.StandInServer;

/**
 * Base of the user centre's tests: logs a seeded user in, and answers the picture picker as a
 * gallery would.
 */
public abstract class UserShopTest extends AppTest {

    /** Logs in user 10001 (no shop, no agent) or 10002 (an open shop, an approved county partner). */
    protected static void login(String id) {
        UserBean user = new UserBean();
        user.id = id;
        user.token = StandInServer.find("users", "id", id).get("token").getAsString();
        AppContext.getInstance().saveUserInfo(user);
    }

    /** The picker's result: one picked picture, a small file on disk. */
    protected static Intent picked() {
        try {
            File file = File.createTempFile("picked", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressPath(file.getPath());
            media.setPictureType("image/png");
            ArrayList<LocalMedia> list = new ArrayList<>();
            list.add(media);
            return new Intent().putExtra("extra_result_media", list);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
