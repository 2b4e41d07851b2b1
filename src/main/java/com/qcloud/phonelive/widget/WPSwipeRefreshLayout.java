/*
 * Adds no behaviour to SwipeRefreshLayout; both constructors only pass their arguments on, the
 * second so the class can be inflated from layout XML.
 */
package com.qcloud.phonelive.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the live-room grids.
 */
public class WPSwipeRefreshLayout extends SwipeRefreshLayout {

    public WPSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WPSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
