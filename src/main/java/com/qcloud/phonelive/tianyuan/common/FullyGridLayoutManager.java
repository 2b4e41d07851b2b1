package com.qcloud.phonelive.tianyuan.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid whose RecyclerView, wrapping its content inside a scrolling page, grows to all its rows (auto-measure). */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
