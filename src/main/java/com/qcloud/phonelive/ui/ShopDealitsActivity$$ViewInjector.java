/*
 * Binds the shop-detail screen's views for ShopDealitsActivity by resource id and releases them
 * again.
 */
package com.qcloud.phonelive.ui;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;

public class ShopDealitsActivity$$ViewInjector<T extends com.qcloud.phonelive.ui.ShopDealitsActivity> implements ButterKnife.Injector<T> {
  /**
   * Finds each of the five views in source and casts it to the type of its field; findRequiredView
   * fails with the given field description if an id is missing from the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.shop_image, "field 'imageView'"), R.id.shop_image, "field 'imageView'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.shop_name, "field 'name'"), R.id.shop_name, "field 'name'");
    target.des = finder.castView(finder.findRequiredView(source, R.id.shop_des, "field 'des'"), R.id.shop_des, "field 'des'");
    target.back = finder.castView(finder.findRequiredView(source, R.id.shop_title, "field 'back'"), R.id.shop_title, "field 'back'");
    target.buy = finder.castView(finder.findRequiredView(source, R.id.shop_buy, "field 'buy'"), R.id.shop_buy, "field 'buy'");
  }

  /**
   * Drops all five view references so the views are no longer held after unbinding.
   */
  @Override public void reset(T target) {
    target.imageView = null;
    target.name = null;
    target.des = null;
    target.back = null;
    target.buy = null;
  }
}
