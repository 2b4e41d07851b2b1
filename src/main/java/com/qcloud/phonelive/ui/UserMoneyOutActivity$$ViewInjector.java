/*
 * Binds the activity's title view: inject finds the required view_title view in the given source
 * and casts it into mActivityTitle, and reset clears that field so the activity stops holding the
 * view.
 */
package com.qcloud.phonelive.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;

public class UserMoneyOutActivity$$ViewInjector<T extends com.qcloud.phonelive.ui.UserMoneyOutActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.view_title, "field 'mActivityTitle'");
      target.mActivityTitle = (ActivityTitle) finder.castView(view, R.id.view_title, "field 'mActivityTitle'");
    }

    @Override 
    public void reset(T target) {
      target.mActivityTitle = null;
    }
}
