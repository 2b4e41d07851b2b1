/*
 * Wraps SwipeRefreshLayout so that one listener receives both the pull refresh and a load-more.
 * The load-more fires when an attached RecyclerView, scrolling downward, can scroll no further. A
 * loading flag blocks repeat load-mores until completeRefresh clears it together with the spinner.
 */
package com.qcloud.phonelive.ui.customviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull to refresh around a list, and load-more when the list given by setScorllView is scrolled
 * to its end.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener listener;
    private boolean loading;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base listener is installed once and forwards to whichever listener is current, so
        // the setter below can swap listeners freely.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setScorllView(RecyclerView view) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                // false means the bottom has been reached.
                if (dy > 0 && !loading && !rv.canScrollVertically(1) && listener != null) {
                    // Set before calling out, so scroll events during the load do nothing.
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load-more. */
    public void completeRefresh() {
        // Must be called after each load-more, or no further load-more fires.
        loading = false;
        setRefreshing(false);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
