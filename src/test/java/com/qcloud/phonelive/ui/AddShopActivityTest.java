/*
 * Tests adding a live-shop good. From the goods list, the 添加 button opens the add screen, a picked
 * PNG file is handed back as a picker result, and the form is filled and sent. A full form stores
 * the good with an uploaded picture path, and the list shows it after resuming. An empty name or a
 * price that is not a number is refused with its toast.
 */
package com.qcloud.phonelive.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.LiveShopTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddShopActivityTest extends LiveShopTest {

    /** The add screen as the goods list's 添加 opens it, with a picture picked. */
    private static AddShopActivity openWithPicture(ShopLIstActivity list) throws Exception {
        list.findViewById(R.id.ty_menu_more).performClick();
        // The list's started intent is built into the add screen, so the add screen sees whatever
        // extras the list passed.
        AddShopActivity add = Robolectric.buildActivity(AddShopActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        File pic = File.createTempFile("goods", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // The bytes are the eight-byte PNG signature, so the file starts like a PNG although
            // it holds no image data.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(pic.getPath());
        media.setCompressPath(pic.getPath());
        media.setPictureType("image/png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picked list goes straight to onActivityResult under CHOOSE_REQUEST and RESULT_OK, in
        // the extra key that carries picker results.
        add.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", picked));
        return add;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addedProductWithPictureShowsInTheList() throws Exception {
        login("10001");
        ActivityController<ShopLIstActivity> list = Robolectric.buildActivity(ShopLIstActivity.class).setup();
        assertEquals("添加", ((TextView) list.get().findViewById(R.id.ty_menu_more)).getText().toString());
        AddShopActivity add = openWithPicture(list.get());
        type(add, R.id.add_name, "黄心猕猴桃");
        type(add, R.id.add_price, "9.9");
        type(add, R.id.add_specs, "斤");
        type(add, R.id.add_num, "80");
        type(add, R.id.add_des, "酸甜适口");
        add.findViewById(R.id.add_button).performClick();
        waitFor(add::isFinishing);

        // The toast is read only after the screen finishes, so the success toast is the latest
        // one.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String pic = StandInServer.find("lives_goods", "good_name", "黄心猕猴桃").get("good_pic").getAsString();
        // A stored path starting with /uploads/ shows the picture was uploaded rather than keeping
        // its local file path.
        assertTrue(pic.startsWith("/uploads/"));
        // The list is paused and resumed before row looks in the recycler for the new good, which
        // the list needs in order to show it.
        list.pause().resume();
        row((RecyclerView) list.get().findViewById(R.id.zixun_recycler_view), "黄心猕猴桃");
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        login("10001");
        AddShopActivity add = openWithPicture(Robolectric.setupActivity(ShopLIstActivity.class));
        type(add, R.id.add_price, "9.9");
        add.findViewById(R.id.add_button).performClick();
        assertEquals("请填写商品名", ShadowToast.getTextOfLatestToast());
        // Three rows are the goods present before the test, so the refused add leaves the count
        // unchanged.
        assertEquals(3, StandInServer.rows("lives_goods").size());
    }

    @Test
    public void aPriceThatIsNoNumberIsRefused() throws Exception {
        login("10001");
        AddShopActivity add = openWithPicture(Robolectric.setupActivity(ShopLIstActivity.class));
        type(add, R.id.add_name, "黄心猕猴桃");
        // A lone dot is text but not a number, and must give the price toast.
        type(add, R.id.add_price, ".");
        add.findViewById(R.id.add_button).performClick();
        assertEquals("请填写商品价格", ShadowToast.getTextOfLatestToast());
    }
}
