/*
 * Binds the views of UserYueActivity at runtime. inject looks up each required view by its
 * resource id in source, casts it to the type of the matching field and stores it. It then
 * connects the two clickable views to the activity's onClick through debouncing listeners. reset
 * sets the seven view fields back to null so the activity stops referring to those views.
 */
package com.qcloud.phonelive.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.qcloud.phonelive.widget.BlackTextView;

public class UserYueActivity$$ViewInjector<T extends UserYueActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout, and the quoted text names
    // the field in that failure. castView then converts the found view to the declared type of the
    // field.
    view = finder.findRequiredView(source, R.id.tv_votes, "field 'mVotes'");
    target.mVotes = finder.castView(view, R.id.tv_votes, "field 'mVotes'");
    view = finder.findRequiredView(source, R.id.tv_profit_canwithdraw, "field 'mCanwithDraw'");
    target.mCanwithDraw = finder.castView(view, R.id.tv_profit_canwithdraw, "field 'mCanwithDraw'");
    view = finder.findRequiredView(source, R.id.tv_profit_withdraw, "field 'mWithDraw'");
    target.mWithDraw = finder.castView(view, R.id.tv_profit_withdraw, "field 'mWithDraw'");
    view = finder.findRequiredView(source, R.id.tv_profit_fencheng, "field 'mFencheng'");
    target.mFencheng = finder.castView(view, R.id.tv_profit_fencheng, "field 'mFencheng'");
    view = finder.findRequiredView(source, R.id.view_title, "field 'mActivityTitle'");
    target.mActivityTitle = finder.castView(view, R.id.view_title, "field 'mActivityTitle'");
    view = finder.findRequiredView(source, R.id.yue_no, "field 'no_tian'");
    target.no_tian = finder.castView(view, R.id.yue_no, "field 'no_tian'");
    view = finder.findRequiredView(source, R.id.yue_tixian, "field 'tian'");
    target.tian = finder.castView(view, R.id.yue_tixian, "field 'tian'");
    // Both clickable views call the same target.onClick, which tells them apart by view id. The
    // debouncing listener drops a second click that arrives right after the first.
    view = finder.findRequiredView(source, R.id.btn_profit_cash, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_common_problem, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here. The click listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.mVotes = null;
    target.mCanwithDraw = null;
    target.mWithDraw = null;
    target.mFencheng = null;
    target.mActivityTitle = null;
    target.no_tian = null;
    target.tian = null;
  }
}
