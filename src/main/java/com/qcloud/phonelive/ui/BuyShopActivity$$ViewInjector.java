/*
 * Binds BuyShopActivity's six annotated view fields from its layout, and clears them again on
 * reset. inject looks up each ID through ButterKnife's finder, which throws if a required view is
 * missing, then casts the view to the field's type. reset sets every field back to null so the
 * views are no longer held.
 */
package com.qcloud.phonelive.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.allen.library.SuperTextView;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;

public class BuyShopActivity$$ViewInjector<T extends BuyShopActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name appears only in the error message raised when a lookup or cast fails.
    target.back = (ActivityTitle) finder.castView((View) finder.findRequiredView(source, R.id.buy_title, "field 'back'"), R.id.buy_title, "field 'back'");
    target.details = (SuperTextView) finder.castView((View) finder.findRequiredView(source, R.id.buy_shop_details, "field 'details'"), R.id.buy_shop_details, "field 'details'");
    target.name = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.buy_name, "field 'name'"), R.id.buy_name, "field 'name'");
    target.phone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.buy_phone, "field 'phone'"), R.id.buy_phone, "field 'phone'");
    target.address = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.buy_address, "field 'address'"), R.id.buy_address, "field 'address'");
    target.buy = (Button) finder.castView((View) finder.findRequiredView(source, R.id.buy_button, "field 'buy'"), R.id.buy_button, "field 'buy'");
  }

  @Override public void reset(T target) {
    target.back = null;
    target.details = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.buy = null;
  }
}
