/*
 * Binds the registration screen's views to the fields of a PhoneRegActivity and routes taps on the
 * register button to the activity's onClick. inject looks up each view by resource id in the given
 * source, casts it to the field's declared type and stores it on the target. reset clears the same
 * eight view fields that inject filled, but it leaves the click listener on the register button in
 * place.
 */
package com.qcloud.phonelive.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.widget.BlackEditText;

public class PhoneRegActivity$$ViewInjector<T extends PhoneRegActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found, using the quoted text to name the field.
    // Every one of these views must therefore exist in the layout the source supplies.
    view = (View) finder.findRequiredView(source, R.id.et_loginnickname, "field 'mEtUserNickName'");
    target.mEtUserNickName = finder.castView(view, R.id.et_loginnickname, "field 'mEtUserNickName'");
    view = (View) finder.findRequiredView(source, R.id.et_loginphone, "field 'mEtUserPhone'");
    target.mEtUserPhone = finder.castView(view, R.id.et_loginphone, "field 'mEtUserPhone'");
    view = (View) finder.findRequiredView(source, R.id.et_logincode, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_logincode, "field 'mEtCode'");
    view = (View) finder.findRequiredView(source, R.id.btn_phone_login_send_code, "field 'mBtnSendCode'");
    target.mBtnSendCode = finder.castView(view, R.id.btn_phone_login_send_code, "field 'mBtnSendCode'");
    view = (View) finder.findRequiredView(source, R.id.et_password, "field 'mEtUserPassword'");
    target.mEtUserPassword = finder.castView(view, R.id.et_password, "field 'mEtUserPassword'");
    view = (View) finder.findRequiredView(source, R.id.et_secondPassword, "field 'mEtSecondPassword'");
    target.mEtSecondPassword = finder.castView(view, R.id.et_secondPassword, "field 'mEtSecondPassword'");
    view = (View) finder.findRequiredView(source, R.id.view_title, "field 'mActivityTitle'");
    target.mActivityTitle = finder.castView(view, R.id.view_title, "field 'mActivityTitle'");
    view = (View) finder.findRequiredView(source, R.id.et_upper, "field 'mEtUserUpper'");
    target.mEtUserUpper = finder.castView(view, R.id.et_upper, "field 'mEtUserUpper'");
    view = (View) finder.findRequiredView(source, R.id.btn_doReg, "method 'onClick'");
    // A DebouncingOnClickListener ignores a click that arrives while an earlier click is still
    // being handled, so a quick double tap on register reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled here; after this the target must not touch these views until inject
   * runs again.
   */
  @Override public void reset(T target) {
    target.mEtUserNickName = null;
    target.mEtUserPhone = null;
    target.mEtCode = null;
    target.mBtnSendCode = null;
    target.mEtUserPassword = null;
    target.mEtSecondPassword = null;
    target.mActivityTitle = null;
    target.mEtUserUpper = null;
  }
}
