/*
 * Covers store reviews reached from a store page. openStore starts the store with the extras its
 * list row passes and waits for the title. follow clicks a button there, checks which activity it
 * asked for and builds that activity from the same intent. Tests read reviews, recover from a
 * failed refresh, and write a review that changes the store's star rating. Others reject
 * incomplete reviews and send a logged-out writer to login.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.KetangShopTest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TyNongziPingLunActivityTest extends KetangShopTest {

    /** The store's page, as its list row opens it. */
    private static TyNongziDeaActivity openStore() {
        Intent intent = new Intent().putExtra("shopid", "11").putExtra("address", "济南市历城区港沟镇").putExtra("juli", "距离您1.4公里");
        TyNongziDeaActivity store = Robolectric.buildActivity(TyNongziDeaActivity.class, intent).setup().get();
        // The title comes from the store request, so a non-empty title marks the page as loaded.
        waitFor(() -> ((TextView) store.findViewById(R.id.dea_title)).length() > 0);
        return store;
    }

    /** Follows the store page's button to the screen it opens. */
    private static <T extends android.app.Activity> T follow(TyNongziDeaActivity store, int button, Class<T> type) {
        store.findViewById(button).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives the next screen exactly the extras the store
        // page put in.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void readsTheStoresReviews() {
        TyNongziPingLunActivity reviews = follow(openStore(), R.id.dea_pinglun, TyNongziPingLunActivity.class);
        waitForText(reviews.findViewById(R.id.nongzi_chanpin), "老板很热情，肥料质量好。");
        assertTrue(texts(reviews.findViewById(R.id.nongzi_chanpin)).contains("果园专家"));
    }

    @Test
    public void aFailedPullStopsSpinning() {
        TyNongziPingLunActivity reviews = follow(openStore(), R.id.dea_pinglun, TyNongziPingLunActivity.class);
        waitForText(reviews.findViewById(R.id.nongzi_chanpin), "老板很热情，肥料质量好。");
        StandInServer.stop();
        ((RefreshLayout) reviews.findViewById(R.id.refreshLayout_chanpin)).autoRefresh();
        waitForToast("服务器异常，请稍后重试");
        // Once the refreshing label goes away, the refresh has ended even though the load failed.
        waitFor(() -> !texts(reviews.findViewById(R.id.refreshLayout_chanpin)).contains("正在刷新..."));
    }

    @Test
    public void writesAReviewThatThenShows() {
        login("10001");
        TyNongziDeaActivity store = openStore();
        TyNongziPingLunMyActivity write = follow(store, R.id.dea_pingjia, TyNongziPingLunMyActivity.class);
        assertEquals("绿丰农资店", ((TextView) write.findViewById(R.id.biaoti)).getText().toString());
        // The write screen shows the store name and the distance text that the store page passed
        // on.
        assertEquals("距离您1.4公里", ((TextView) write.findViewById(R.id.juli)).getText().toString());
        ((RatingBar) write.findViewById(R.id.pingjia_jishu)).setRating(4);
        ((RatingBar) write.findViewById(R.id.pingjia_zhiliang)).setRating(5);
        ((RatingBar) write.findViewById(R.id.pingjia_keqing)).setRating(3);
        ((EditText) write.findViewById(R.id.dianpupingjia)).setText("种子出芽率高");
        write.findViewById(R.id.tijiaopingjia).performClick();
        waitForToast("评价成功");
        assertTrue(write.isFinishing());
        // With ratings of 4, 5 and 3 submitted, store 11's star is expected to read 4.3.
        assertEquals("4.3", field("shops", "id", "11", "star"));

        // The same store activity is reused, and the reviews screen shows the new review on its
        // first load.
        TyNongziPingLunActivity reviews = follow(store, R.id.dea_pinglun, TyNongziPingLunActivity.class);
        waitForText(reviews.findViewById(R.id.nongzi_chanpin), "种子出芽率高");
    }

    @Test
    public void aReviewNeedsRatingsAndText() {
        login("10001");
        TyNongziPingLunMyActivity write = follow(openStore(), R.id.dea_pingjia, TyNongziPingLunMyActivity.class);
        write.findViewById(R.id.tijiaopingjia).performClick();
        // Validation checks the ratings first and the text second; each message appears at once,
        // and shop_comments keeps its single row because nothing is sent.
        assertEquals("请输选择评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) write.findViewById(R.id.pingjia_jishu)).setRating(4);
        ((RatingBar) write.findViewById(R.id.pingjia_zhiliang)).setRating(5);
        ((RatingBar) write.findViewById(R.id.pingjia_keqing)).setRating(3);
        write.findViewById(R.id.tijiaopingjia).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandInServer.rows("shop_comments").size());
    }

    @Test
    public void writingAReviewNeedsLogin() {
        TyNongziDeaActivity store = openStore();
        store.findViewById(R.id.dea_pingjia).performClick();
        // A logged-out tap on the write button goes straight to the phone login screen.
        assertEquals("com.qcloud.phonelive.ui.PhoneLoginActivity",
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }
}
