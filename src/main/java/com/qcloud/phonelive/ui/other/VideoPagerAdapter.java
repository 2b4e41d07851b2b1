/*
 * Feeds a RecyclerView of video pages from a list of ActiveBean. The view type chooses the holder
 * class from the href, and binding hands the bean to the holder and starts playback at once. Every
 * bound holder is recorded in mBound so stopAll can stop them; recycling a holder stops it and
 * drops it from the record.
 */
package com.qcloud.phonelive.ui.other;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.ActiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of SmallVideoPlayer2Activity: an .flv video plays in a VideoViewHolder (LiteAV player),
 * any other in a VideoViewHolder2 (ExoPlayer).
 */
public class VideoPagerAdapter extends RecyclerView.Adapter<BaseRecViewHolder> {
    private List<ActiveBean> mList;
    private List<BaseRecViewHolder> mBound = new ArrayList<>();

    public VideoPagerAdapter(List<ActiveBean> list) {
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        String href = mList.get(position).getHref();
        // Type 0 is for an href containing .flv anywhere, for example "a.flv?x=1"; a null href
        // gets type 1.
        return href != null && href.contains(".flv") ? 0 : 1;
    }

    @Override
    public BaseRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new VideoViewHolder(inflater.inflate(R.layout.item_video_play, parent, false));
        }
        return new VideoViewHolder2(inflater.inflate(R.layout.item_video_play2, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).videoBean = mList.get(position);
            ((VideoViewHolder) holder).play();
        } else {
            ((VideoViewHolder2) holder).setAB(mList.get(position));
            ((VideoViewHolder2) holder).play();
        }
        // This is a list rather than a set, so a holder that is bound again before it is recycled
        // is listed twice.
        mBound.add(holder);
    }

    @Override
    public void onViewRecycled(BaseRecViewHolder holder) {
        stop(holder);
        mBound.remove(holder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** Stops every page's player and its live-status poll. */
    public void stopAll() {
        for (BaseRecViewHolder holder : mBound) {
            stop(holder);
        }
    }

    /**
     * Anything that is not a VideoViewHolder is cast to VideoViewHolder2, since onCreateViewHolder
     * builds only these two kinds.
     */
    private void stop(BaseRecViewHolder holder) {
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).videoPlayerStop();
        } else {
            ((VideoViewHolder2) holder).videoPlayerStop();
        }
    }
}
