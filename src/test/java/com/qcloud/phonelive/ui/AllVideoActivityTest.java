/*
 * Drives the video grid screen under Robolectric against StandInServer. Each test opens
 * AllVideoActivity, waits for the first page of ten items, then calls onLoadMore directly and
 * checks the item count or a toast. The failure test stops and restarts StandInServer between two
 * loads, so the server must be running again before the repeated load is expected to add rows.
 */
package com.qcloud.phonelive.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllVideoActivityTest extends AppTest {

    @Test
    public void gridPagesThroughTheVideos() {
        final AllVideoActivity activity = Robolectric.setupActivity(AllVideoActivity.class);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.gv_newest);
        // The adapter may still be null until the first answer arrives, so it is checked before
        // the count is read; ten is the size of the first page.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);

        activity.onLoadMore();
        // The second page adds two rows, 10 + 2 = 12, so the server holds twelve videos in all.
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        // With all twelve shown, a third load yields nothing new, and the screen reports that by
        // toast rather than by changing the grid.
        activity.onLoadMore();
        waitForToast("已经没有更多数据了");
    }

    @Test
    public void publishButtonOpensRecording() {
        AllVideoActivity activity = Robolectric.setupActivity(AllVideoActivity.class);
        activity.findViewById(R.id.fabu_img).performClick();
        assertEquals(TCVideoRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreKeepsTheGridAndIsRetried() {
        final AllVideoActivity activity = Robolectric.setupActivity(AllVideoActivity.class);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.gv_newest);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);

        // Stopping the server makes the next load fail on the network.
        StandInServer.stop();
        activity.onLoadMore();
        waitForToast("加载失败");
        // A failed page must not hide the grid that already shows ten items.
        assertEquals(View.VISIBLE, grid.getVisibility());
        StandInServer.start();
        activity.onLoadMore();
        // The count reaching 12 after the restart shows the failed page was asked for again rather
        // than skipped.
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
    }
}
