/*
 * Copies the views of the reset-password screen into the activity's fields, and clears those
 * fields again on unbind. bind finds each view by its resource id in the given source, casts it to
 * the field's type and assigns it. Before bind runs or after unbind, the fields are null.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class ResetTraderPasswordActivity$$ViewBinder<T extends ResetTraderPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast through castView to the field's declared type, for example
   * EditText for etVerifyCode. findRequiredView raises an error if the id is not found. The quoted
   * text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tvUserPhone'");
    target.tvUserPhone = finder.castView(view, R.id.tv_user_phone, "field 'tvUserPhone'");
    view = finder.findRequiredView(source, R.id.et_verifyCode, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verifyCode, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.tv_get_verifyCode, "field 'tvGetVerifyCode'");
    target.tvGetVerifyCode = finder.castView(view, R.id.tv_get_verifyCode, "field 'tvGetVerifyCode'");
    view = finder.findRequiredView(source, R.id.et_newpw, "field 'etNewpw'");
    target.etNewpw = finder.castView(view, R.id.et_newpw, "field 'etNewpw'");
    view = finder.findRequiredView(source, R.id.et_sure_newpw, "field 'etSureNewpw'");
    target.etSureNewpw = finder.castView(view, R.id.et_sure_newpw, "field 'etSureNewpw'");
    view = finder.findRequiredView(source, R.id.bt_resetpw, "field 'btResetpw'");
    target.btResetpw = finder.castView(view, R.id.bt_resetpw, "field 'btResetpw'");
  }

  /**
   * Drops the references to all seven views. It sets only the fields to null and does not change
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvUserPhone = null;
    target.etVerifyCode = null;
    target.tvGetVerifyCode = null;
    target.etNewpw = null;
    target.etSureNewpw = null;
    target.btResetpw = null;
  }
}
