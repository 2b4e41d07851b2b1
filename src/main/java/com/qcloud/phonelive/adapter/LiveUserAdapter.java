package com.qcloud.phonelive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.widget.LoadUrlImageView;

import java.util.List;

/**
 * Live rooms as cells: cover, title, host and viewers. Holds the caller's list itself, so the
 * caller refills it and calls notifyDataSetChanged.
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
        return mUserList == null ? 0 : mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_user, parent, false);
        }
        LiveJson live = mUserList.get(position);
        ((LoadUrlImageView) convertView.findViewById(R.id.live_thumb)).setImageLoadUrl(live.thumb);
        ((TextView) convertView.findViewById(R.id.live_title)).setText(live.title);
        ((TextView) convertView.findViewById(R.id.live_nick)).setText(live.user_nicename + "  " + live.city);
        ((TextView) convertView.findViewById(R.id.live_nums)).setText(live.nums + "人在看");
        return convertView;
    }
}
