/*
 * Tests the contacts adapter's follow button, with user 10001 logged in. Clicking follow must
 * store a follow row on the server and relabel the button. Following oneself must be refused with
 * a toast. A row view reused for another position must show that position's own state. Contacts
 * are parsed from JSON with Gson, and rows are drawn by calling getView against a bare FrameLayout
 * parent.
 */
package com.qcloud.phonelive.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.model.PhonelistModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

public class PhoneListAdapterTest extends AppTest {

    /**
     * Builds a one-contact adapter and returns the follow button of row 0. A null convertView
     * makes getView inflate a fresh row.
     */
    private TextView followButton(String id) {
        PhonelistModel.ListBean contact = new Gson().fromJson(
                "{\"id\":\"" + id + "\",\"name\":\"王果农\",\"user_nicename\":\"果园专家\"}", PhonelistModel.ListBean.class);
        PhoneListAdapter adapter = new PhoneListAdapter(Collections.singletonList(contact), RuntimeEnvironment.getApplication());
        return (TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.phonelv_item_guanzhu);
    }

    private static void logIn() {
        UserBean user = new UserBean();
        user.id = "10001";
        user.token = "token10001";
        AppContext.getInstance().saveUserInfo(user);
    }

    @Test
    public void followsAContact() {
        logIn();
        final TextView follow = followButton("10002");
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        // After the follow, the attents table must hold a row for uid 10001 whose touid is the
        // followed contact, 10002.
        assertEquals("10002", StandInServer.find("attents", "uid", "10001").get("touid").getAsString());
    }

    @Test
    public void followingOneselfIsRefused() {
        logIn();
        // The contact id equals the logged-in user's id, 10001, which triggers the refusal toast.
        followButton("10001").performClick();
        waitForToast("不能关注自己");
    }

    /** A row recycled for another contact shows that contact's state, not the followed one's. */
    @Test
    public void aRecycledRowShowsItsOwnContact() {
        logIn();
        Gson gson = new Gson();
        PhoneListAdapter adapter = new PhoneListAdapter(new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"id\":\"10002\",\"name\":\"王果农\"}", PhonelistModel.ListBean.class),
                gson.fromJson("{\"id\":\"10003\",\"name\":\"李菜农\"}", PhonelistModel.ListBean.class))),
                RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        final TextView follow = (TextView) row.findViewById(R.id.phonelv_item_guanzhu);
        // The label is captured before following, whatever its text, so it can be compared after
        // the row is reused.
        CharSequence notFollowed = follow.getText();
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        // Passing row as convertView reuses it for contact 10003, whose label must go back to the
        // unfollowed text. Rebinding position 0 afterwards must show 已关注 again.
        adapter.getView(1, row, parent);
        assertEquals(notFollowed, follow.getText());
        adapter.getView(0, row, parent);
        assertEquals("已关注", follow.getText().toString());
    }
}
