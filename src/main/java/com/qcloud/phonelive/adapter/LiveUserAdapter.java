/*
 * Shows a list of LiveJson rooms in an AdapterView, one item_hot_user row per room, reusing rows
 * handed back as convertView.
 */
package com.qcloud.phonelive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.utils.SimpleUtils;

import java.util.List;

/**
 * The live rooms of a grid: cover, title, host, viewers and city.
 */
public class LiveUserAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<LiveJson> mUserList;

    public LiveUserAdapter(LayoutInflater inflater, List<LiveJson> userList) {
        this.inflater = inflater;
        this.mUserList = userList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not asked for any position in
        // it.
        return mUserList == null ? 0 : mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a room when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: every field below is set on each call so a reused row keeps nothing
        // of its last room, and its views are looked up each time, with no holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_user, parent, false);
        }
        LiveJson live = mUserList.get(position);
        // The viewer line is the count plus a suffix, for example nums 25 gives "25人在看".
        SimpleUtils.loadImageForView(AppContext.getInstance(), (ImageView) convertView.findViewById(R.id.iv_live_thumb),
                live.thumb, 0);
        ((TextView) convertView.findViewById(R.id.tv_live_title)).setText(live.title);
        ((TextView) convertView.findViewById(R.id.tv_live_nick)).setText(live.user_nicename);
        ((TextView) convertView.findViewById(R.id.tv_live_num)).setText(live.nums + "人在看");
        ((TextView) convertView.findViewById(R.id.tv_live_city)).setText(live.city);
        return convertView;
    }
}
