/*
 * Binds AllVideoActivity's video grid and refresh layout by id through the ButterKnife Finder.
 * reset sets both fields to null.
 */
package com.qcloud.phonelive.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.RefreshLayout;

public class AllVideoActivity$$ViewInjector<T extends AllVideoActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws if either id is missing from source, and its message names the
     * field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_newest, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.gv_newest, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    }

    @Override public void reset(T target) {
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
