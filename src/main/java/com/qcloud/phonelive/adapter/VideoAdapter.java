/*
 * Binds a private copy of the caller's ActiveBean list to an item_video_grid RecyclerView; setData
 * replaces it and insertList appends a page. A tap starts SmallVideoPlayer2Activity with a copy of
 * the whole current list and the tapped position, so the player can page on from there.
 */
package com.qcloud.phonelive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.ui.SmallVideoPlayer2Activity;
import com.qcloud.phonelive.widget.LoadUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of short videos: cover, title and author. A tap opens the player page on that video,
 * the list to page through.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
    private Context mContext;
    /**
     * A private copy: later changes to the list given to the constructor or to setData are not
     * seen until it is passed in again.
     */
    private List<ActiveBean> mList = new ArrayList<>();

    public VideoAdapter(Context context, List<ActiveBean> list) {
        mContext = context;
        mList.addAll(list);
    }

    public void setData(List<ActiveBean> list) {
        mList.clear();
        mList.addAll(list);
        // A full refresh, so every visible cell is rebound.
        notifyDataSetChanged();
    }

    public void insertList(List<ActiveBean> list) {
        int start = mList.size();
        mList.addAll(list);
        // Reports only the new range, for example 20 items plus a page of 10 is reported as 10
        // inserted from position 20, so existing cells are not rebound.
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_video_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ActiveBean bean = mList.get(position);
        holder.thumb.setImageLoadUrl(bean.getThumb());
        holder.title.setText(bean.getTitle());
        // An answer without an author leaves the name blank instead of failing.
        holder.name.setText(bean.getUserinfo() == null ? "" : bean.getUserinfo().getUser_nicename());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SmallVideoPlayer2Activity.class);
                // A fresh ArrayList of Serializable ActiveBeans fits putExtra, and mList changes
                // made after this line do not reach the player.
                intent.putExtra("list", new ArrayList<>(mList));
                // This is the position captured when the cell was bound.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        LoadUrlImageView thumb;
        TextView title;
        TextView name;

        Holder(View v) {
            super(v);
            thumb = (LoadUrlImageView) v.findViewById(R.id.video_thumb);
            title = (TextView) v.findViewById(R.id.video_title);
            name = (TextView) v.findViewById(R.id.video_name);
        }
    }
}
