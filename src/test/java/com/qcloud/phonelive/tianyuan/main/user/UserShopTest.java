package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The shop and agent screens' tests: the picture picker answers as a gallery would. Users: 10001
 * (no shop, no agent), 10002 (an open shop), 18001 (an approved county partner).
 */
public abstract class UserShopTest extends UserTest {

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
