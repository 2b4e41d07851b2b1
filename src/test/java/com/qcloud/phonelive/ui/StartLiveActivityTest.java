/*
 * Tests StartLiveActivity under Robolectric with user 10001 signed in before each test. One test
 * starts a live with a title, then checks the server's lives row for uid 10001 and that the pusher
 * is pushing. One reuses VideoPlayerActivityTest.firstGood to set a good's stock to 90. One
 * searches the music list and checks that the chosen song becomes the pusher's background music.
 * Results arrive after the clicks, so each check waits with waitFor before asserting.
 */
package com.qcloud.phonelive.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartLiveActivityTest extends AppTest {
    private StartLiveActivity activity;

    @Before
    public void open() {
        UserBean user = new UserBean();
        user.id = "10001";
        user.token = "token10001";
        // Saved before setupActivity so the activity is created with user 10001 already signed in;
        // the server rows checked below are looked up by that uid.
        AppContext.getInstance().saveUserInfo(user);
        activity = Robolectric.setupActivity(StartLiveActivity.class);
    }

    private TXLivePusher pusher() {
        // Reads the activity's private mPusher field by reflection, so renaming that field breaks
        // these tests at run time, not at compile time.
        return ReflectionHelpers.getField(activity, "mPusher");
    }

    @Test
    public void startsTheLive() {
        ((EditText) activity.findViewById(R.id.et_live_title)).setText("今天摘苹果");
        activity.findViewById(R.id.btn_start_live).performClick();
        // Waits until the start panel is hidden before reading the server row and the pusher,
        // since starting goes through a request that finishes after the click returns.
        waitFor(() -> activity.findViewById(R.id.ll_start_live).getVisibility() == View.GONE);
        assertEquals("今天摘苹果", StandInServer.find("lives", "uid", "10001").get("title").getAsString());
        assertTrue(pusher().isPushing());
    }

    @Test
    public void hostSetsStockFromTheGoodsSheet() {
        activity.findViewById(R.id.btn_start_live).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_start_live).getVisibility() == View.GONE);
        // As the host, the good's sheet must show the set-stock row, which VideoPlayerActivityTest
        // finds hidden for a plain viewer.
        Dialog good = VideoPlayerActivityTest.firstGood(activity);
        assertEquals(View.VISIBLE, good.findViewById(R.id.shopitem_setinventory).getVisibility());
        ((EditText) good.findViewById(R.id.edit_setinventory)).setText("90");
        good.findViewById(R.id.btn_setinventory).performClick();
        // Polls the server's lives_goods row with id 1 until the new stock of 90 has been saved.
        waitFor(() -> "90".equals(StandInServer.find("lives_goods", "id", "1").get("inventory").getAsString()));
    }

    @Test
    public void searchesAndPlaysBackgroundMusic() {
        activity.findViewById(R.id.iv_live_music).performClick();
        // The music list is found by id only after the click, so wait until it exists before
        // casting it.
        waitFor(() -> activity.findViewById(R.id.shopitem_recycler_view) != null);
        final RecyclerView songs = (RecyclerView) activity.findViewById(R.id.shopitem_recycler_view);
        // Two songs are listed before searching; the search below must narrow them to one.
        waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.et_search_input)).setText("春天");
        activity.findViewById(R.id.tv_search_btn).performClick();
        // Also waits for the first row's view holder, which exists only once the RecyclerView has
        // laid out the new result.
        waitFor(() -> songs.getAdapter().getItemCount() == 1 && songs.findViewHolderForAdapterPosition(0) != null);
        songs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://music.liveapp.example/chuntian.mp3", pusher().getBGM());
    }
}
