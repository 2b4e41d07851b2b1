/*
 * Binds the four views that ShopLIstActivity marks with @InjectView. inject looks up each id in
 * the source through the Finder, casts the view to the field's type and assigns it. reset sets the
 * same four fields back to null.
 */
package com.qcloud.phonelive.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The description strings name the target field, so the Finder's error for a missing view says
 * which field failed.
 */
public class ShopLIstActivity$$ViewInjector<T extends ShopLIstActivity> implements ButterKnife.Injector<T> {

    /**
     * The lookups run in a fixed order, and findRequiredView throws when an id is absent. A
     * failure therefore stops inject, and the fields after the failed one are not assigned.
     */
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shop_title, "field 'title'");
        target.title = finder.castView(view, R.id.shop_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.shop_start, "field 'start'");
        target.start = finder.castView(view, R.id.shop_start, "field 'start'");
        view = finder.findRequiredView(source, R.id.zixun_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.zixun_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    }

    /**
     * Drops every view reference set by inject, so inject must run again before these fields are
     * read.
     */
    @Override public void reset(T target) {
        target.title = null;
        target.start = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
