/*
 * Binds the activity's title view to its field on inject and clears that field again on reset.
 */
package com.qcloud.phonelive.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;

public class UserCashOutActivity$$ViewInjector<T extends UserCashOutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view_title, so the title field is non-null
    // after inject.
    view = finder.findRequiredView(source, R.id.view_title, "field 'mActivityTitle'");
    target.mActivityTitle = finder.castView(view, R.id.view_title, "field 'mActivityTitle'");
  }

  @Override public void reset(T target) {
    target.mActivityTitle = null;
  }
}
