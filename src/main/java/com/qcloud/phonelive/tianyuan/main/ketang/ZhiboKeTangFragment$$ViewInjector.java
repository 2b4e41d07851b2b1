/*
 * Binds the fragment's five view fields to views in its inflated layout and clears them again:
 * inject runs once the layout exists, and reset drops the references.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.widget.HeaderGridView;
import com.qcloud.phonelive.widget.WPSwipeRefreshLayout;

public class ZhiboKeTangFragment$$ViewInjector<T extends com.qcloud.phonelive.tianyuan.main.ketang.ZhiboKeTangFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id in source and cast to its field's type; a missing id or a wrong
   * view type makes the finder fail, naming the quoted field, instead of leaving the field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_live_room, "field 'mListUserRoom'");
    target.mListUserRoom = (HeaderGridView) finder.castView(view, R.id.lv_live_room, "field 'mListUserRoom'");
    view = finder.findRequiredView(source, R.id.fensi, "field 'mLlFensi'");
    target.mLlFensi = (LinearLayout) finder.castView(view, R.id.fensi, "field 'mLlFensi'");
    view = finder.findRequiredView(source, R.id.load, "field 'mLoad'");
    target.mLoad = (LinearLayout) finder.castView(view, R.id.load, "field 'mLoad'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (WPSwipeRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (ImageView) finder.castView(view, R.id.search, "field 'search'");
  }

  /**
   * Nulls every bound field so the fragment keeps no view references after its layout is gone.
   */
  @Override public void reset(T target) {
    target.mListUserRoom = null;
    target.mLlFensi = null;
    target.mLoad = null;
    target.mSwipeRefreshLayout = null;
    target.search = null;
  }
}
