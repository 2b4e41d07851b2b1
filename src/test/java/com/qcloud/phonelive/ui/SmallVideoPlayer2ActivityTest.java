/*
 * Tests the short-video player as reached from the video grid, logged in as user 10001 by the
 * @Before method. open builds AllVideoActivity, taps the item at a position, builds
 * SmallVideoPlayer2Activity from the started intent and returns that position's page once its
 * share count reads 2, so each test starts on loaded counts. Tests then tap page controls and
 * check page text, dialog fragments found by tag, the next started activity or the rows
 * StandInServer holds. Some change server rows before or during open to steer which branch the
 * page takes.
 */
package com.qcloud.phonelive.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmallVideoPlayer2ActivityTest extends AppTest {
    /**
     * Set by open; dialog and the shadow lookups depend on it.
     */
    private SmallVideoPlayer2Activity activity;

    @Before
    public void logIn() {
        UserBean user = new UserBean();
        user.id = "10001";
        user.token = "token10001";
        AppContext.getInstance().saveUserInfo(user);
    }

    /** Opens the player as the grid does, on the grid's item at position. */
    private View open(int position) {
        final AllVideoActivity grid = Robolectric.setupActivity(AllVideoActivity.class);
        final RecyclerView list = (RecyclerView) grid.findViewById(R.id.gv_newest);
        // Waits until the grid has bound a holder at position, which needs the first page to have
        // loaded.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        activity = Robolectric.buildActivity(SmallVideoPlayer2Activity.class, intent).setup().get();
        final RecyclerView pager = (RecyclerView) activity.findViewById(R.id.video_pager);
        // The pager is expected to show the tapped position, so the same index finds the page.
        waitFor(() -> pager.findViewHolderForAdapterPosition(position) != null);
        final View page = pager.findViewHolderForAdapterPosition(position).itemView;
        // A share count of 2 means the video's details arrived; the share test then expects 3.
        waitFor(() -> "2".equals(text(page, R.id.share_nums)));
        return page;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Dialog dialog(final String tag) {
        // A dialog fragment may not have been added yet when the tap returns, so its tag is
        // polled.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void showsTheVideoAndLikesIt() {
        final View page = open(0);
        assertEquals("苹果套袋技巧", text(page, R.id.title));
        assertEquals("3", text(page, R.id.tv_video_laudnum));
        assertEquals("1", text(page, R.id.tv_video_commrntnum));

        page.findViewById(R.id.iv_video_laud).performClick();
        // Liking raises the count from 3 to 4 and writes a video_likes row for video 701.
        waitFor(() -> "4".equals(text(page, R.id.tv_video_laudnum)));
        assertEquals("10001", StandInServer.find("video_likes", "videoid", "701").get("uid").getAsString());
    }

    @Test
    public void dislikesTheVideo() {
        View page = open(0);
        page.findViewById(R.id.btn_cai).performClick();
        waitForToast("踩成功");
        assertEquals("10001", StandInServer.find("video_steps", "videoid", "701").get("uid").getAsString());
    }

    @Test
    public void followsTheUploader() {
        final View page = open(0);
        page.findViewById(R.id.tv_attention).performClick();
        waitForToast("关注成功");
        // Following stores a row with the viewer as uid and the uploader 10002 as touid.
        assertEquals("10002", StandInServer.find("attents", "uid", "10001").get("touid").getAsString());
    }

    @Test
    public void readsTheComments() {
        View page = open(0);
        page.findViewById(R.id.iv_video_comment).performClick();
        final Dialog dialog = dialog("CommentFragment");
        waitFor(() -> texts(dialog.getWindow().getDecorView()).contains("学到了，谢谢专家"));
    }

    @Test
    public void postsAComment() {
        View page = open(0);
        page.findViewById(R.id.btn_comment).performClick();
        Dialog dialog = dialog("CommentDialogFragment");
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("套袋要趁早");
        dialog.findViewById(R.id.btn_send_comment).performClick();
        waitForToast("评论成功");
        // The comment count rises from 1 to 2, matching the count first shown on the page.
        assertEquals("2", StandInServer.find("short_videos", "id", "701").get("comments").getAsString());
        assertEquals("10001", StandInServer.find("video_comments", "content", "套袋要趁早").get("uid").getAsString());
    }

    @Test
    public void emptyCommentIsRefused() {
        View page = open(0);
        page.findViewById(R.id.btn_comment).performClick();
        // Nothing is typed, so the empty-content check fires.
        dialog("CommentDialogFragment").findViewById(R.id.btn_send_comment).performClick();
        waitForToast("评论内容不能为空");
    }

    @Test
    public void sharesTheVideo() {
        View page = open(0);
        page.findViewById(R.id.iv_video_share).performClick();
        dialog("VideoShareFragment").findViewById(R.id.share_wechat).performClick();
        // One share raises shares from 2 to 3 on the server.
        waitFor(() -> "3".equals(StandInServer.find("short_videos", "id", "701").get("shares").getAsString()));
    }

    @Test
    public void avatarOpensTheUploadersPage() {
        // Removing the uploader's live row before opening leads the avatar to the profile rather
        // than a live room.
        StandInServer.delete("lives", "uid", "10002");
        View page = open(0);
        page.findViewById(R.id.iv_live_emcee_head).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());

        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        waitFor(() -> "果园专家".equals(((TextView) home.findViewById(R.id.home_name)).getText().toString()));
        RecyclerView videos = (RecyclerView) home.findViewById(R.id.home_videos);
        // The profile is expected to list six videos of the uploader.
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 6);
    }

    @Test
    public void avatarOfALiveUploaderOpensTheLiveRoom() {
        final View page = open(0);
        // The live badge shows once the page has found that 10002 is live.
        waitFor(() -> page.findViewById(R.id.iv_live_emcee_head_live).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.iv_live_emcee_head).performClick();
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarOfAnUploaderWhoseLiveEndedOpensTheirPage() {
        final View page = open(0);
        waitFor(() -> page.findViewById(R.id.iv_live_emcee_head_live).getVisibility() == View.VISIBLE);
        // The live row goes only after the page opened, so the page must notice it on a later
        // check.
        StandInServer.delete("lives", "uid", "10002");
        waitFor(() -> {
            // Idling a second at a time drives that later check until the badge hides.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return page.findViewById(R.id.iv_live_emcee_head_live).getVisibility() == View.GONE;
        });
        page.findViewById(R.id.iv_live_emcee_head).performClick();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anHttpsVideoPlays() {
        // The href is changed before open so the page loads an https address; the test takes the
        // hidden loading cover as its sign of playback.
        StandInServer.find("short_videos", "id", "701").addProperty("href", "https://video.liveapp.example/701.mp4");
        final View page = open(0);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.findViewById(R.id.iv_live_look_loading_bg).getVisibility() == View.GONE;
        });
    }

    @Test
    public void flvVideoPlaysInTheLiteAvPage() {
        View page = open(1);
        assertEquals("大棚西红柿打杈", text(page, R.id.title));
        // The item at position 1 gets a page built on TXCloudVideoView.
        assertTrue(page.findViewById(R.id.video_view) instanceof com.tencent.rtmp.ui.TXCloudVideoView);
    }

    @Test
    public void loggedOutLikeAsksForLogin() {
        // Clears the login made in @Before, so the like tap routes to PhoneLoginActivity instead.
        AppContext.getInstance().cleanLoginInfo();
        View page = open(0);
        page.findViewById(R.id.iv_video_laud).performClick();
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
