/*
 * Binds the activity's title view: inject finds the required view_title view in the source and
 * stores it, cast to ActivityTitle, in mActivityTitle, and reset clears that field to null again.
 */
package com.qcloud.phonelive.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;

public class UserMoneyListActivity$$ViewInjector<T extends UserMoneyListActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mActivityTitle = (ActivityTitle) finder.castView((View) finder.findRequiredView(source, R.id.view_title, "field 'mActivityTitle'"), R.id.view_title, "field 'mActivityTitle'");
    }

    @Override
    public void reset(T target) {
        target.mActivityTitle = null;
    }
}
