package com.qcloud.phonelive.tianyuan.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Base of the community screens' tests: logging in as a seeded user, a picked picture, pulling up a list. */
public abstract class CommunityTest extends AppTest {

    public static void login(String id) {
        UserBean user = new UserBean();
        user.id = id;
        user.token = "token" + id;
        AppContext.getInstance().saveUserInfo(user);
    }

    /** Hands the publish screen one picture, as the picture picker's result would. */
    public static void pick(Activity activity) throws Exception {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                ClassParameter.from(int.class, PictureConfig.CHOOSE_REQUEST), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, picked()));
    }

    /** What the picture picker hands back: one picture, compressed to a file. */
    private static Intent picked() throws Exception {
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return new Intent().putExtra("extra_result_media", list);
    }

    /** Pulls up a list screen: its refresh layout's load-more listener (no gesture reaches it here). */
    public static void loadMore(View list) {
        SmartRefreshLayout layout = list.findViewById(R.id.refreshLayout);
        ReflectionHelpers.<OnLoadmoreListener>getField(layout, "loadmoreListener").onLoadmore(layout);
    }
}
