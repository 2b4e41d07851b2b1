/*
 * Binds the login screen's views and click handlers onto a PhoneLoginActivity for ButterKnife.
 * inject looks up each required view by resource id in the source, casts it to the field's type
 * and stores it on the target. For five of the views it also routes taps through a
 * DebouncingOnClickListener into the activity's single onClick(View). reset sets the eight view
 * fields back to null and leaves the listeners on their views.
 */
package com.qcloud.phonelive.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
import com.qcloud.phonelive.widget.BlackEditText;

public class PhoneLoginActivity$$ViewInjector<T extends PhoneLoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the inflated layout or injection stops at that view.
    view = finder.findRequiredView(source, R.id.view_title, "field 'mActivityTitle'");
    target.mActivityTitle = finder.castView(view, R.id.view_title, "field 'mActivityTitle'");
    view = finder.findRequiredView(source, R.id.et_loginphone, "field 'mEtUserPhone'");
    target.mEtUserPhone = finder.castView(view, R.id.et_loginphone, "field 'mEtUserPhone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtUserPassword'");
    target.mEtUserPassword = finder.castView(view, R.id.et_password, "field 'mEtUserPassword'");
    view = finder.findRequiredView(source, R.id.et_tuijian, "field 'mEtTuiJian'");
    target.mEtTuiJian = finder.castView(view, R.id.et_tuijian, "field 'mEtTuiJian'");
    // This view gets both a field binding and a click binding: the field is cast first, then the
    // same view reference receives the listener.
    view = finder.findRequiredView(source, R.id.btn_phone_login_send_code, "field 'mBtnSendCode' and method 'onClick'");
    target.mBtnSendCode = finder.castView(view, R.id.btn_phone_login_send_code, "field 'mBtnSendCode'");
    // The debouncing listener filters out rapid repeat taps. Every binding forwards the tapped
    // view, so onClick must tell the callers apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_other_login, "field 'mLlOtherLogin'");
    target.mLlOtherLogin = finder.castView(view, R.id.ll_other_login, "field 'mLlOtherLogin'");
    view = finder.findRequiredView(source, R.id.ll_login_type, "field 'mLvLoginType'");
    target.mLvLoginType = finder.castView(view, R.id.ll_login_type, "field 'mLvLoginType'");
    view = finder.findRequiredView(source, R.id.tv_login_clause, "field 'mTvLoginClause' and method 'onClick'");
    target.mTvLoginClause = finder.castView(view, R.id.tv_login_clause, "field 'mTvLoginClause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three ids are bound for clicks only, and the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.btn_dologin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_doReg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_findPass, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eight injected fields go back to null; the click listeners set in inject stay on
   * their views, and any later read of these fields gets null.
   */
  @Override public void reset(T target) {
    target.mActivityTitle = null;
    target.mEtUserPhone = null;
    target.mEtUserPassword = null;
    target.mEtTuiJian = null;
    target.mBtnSendCode = null;
    target.mLlOtherLogin = null;
    target.mLvLoginType = null;
    target.mTvLoginClause = null;
  }
}
