package com.qcloud.phonelive.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.qcloud.phonelive.fragment.ZhiBoAddProductFragment;

import java.io.File;

/**
 * Base of the live-room screens, which host the room's dialogs.
 */
public abstract class ShowLiveActivityBase extends ToolBarBaseActivity {

    /**
     * Takes a picture of the room's screen for the product being added: saved to the gallery, then
     * handed to the open ZhiBoAddProductFragment.
     */
    public void requestScreenShot() {
        View root = getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        ZhiBoAddProductFragment.saveToSystemGallery(this, bmp);
        String path = new File(new File(Environment.getExternalStorageDirectory(), "tianyuanimgs"), "zhiboproduct.jpg").getPath();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ZhiBoAddProductFragment) {
                ((ZhiBoAddProductFragment) f).OnLoadImg(path);
            }
        }
    }
}
