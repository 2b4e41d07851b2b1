/*
 * Binds ShopFragment's four view fields to their layout ids when inject runs, and sets them all
 * back to null in reset. findRequiredView throws when an id is absent from the inflated view, and
 * castView converts each view to the field's type. The layout must therefore contain lv_live_room,
 * fensi, load and refreshLayout with matching types.
 */
package com.qcloud.phonelive.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;

public class ShopFragment$$ViewInjector<T extends ShopFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_live_room, "field 'mListUserRoom'");
    target.mListUserRoom = finder.castView(view, R.id.lv_live_room, "field 'mListUserRoom'");
    view = finder.findRequiredView(source, R.id.fensi, "field 'mLlFensi'");
    target.mLlFensi = finder.castView(view, R.id.fensi, "field 'mLlFensi'");
    view = finder.findRequiredView(source, R.id.load, "field 'mLoad'");
    target.mLoad = finder.castView(view, R.id.load, "field 'mLoad'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.mListUserRoom = null;
    target.mLlFensi = null;
    target.mLoad = null;
    target.mSwipeRefreshLayout = null;
  }
}
