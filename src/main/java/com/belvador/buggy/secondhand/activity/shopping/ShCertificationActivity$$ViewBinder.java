/*
 * Finds the certification screen's five views by id in the given source, casts each to its widget
 * type and stores it in the matching field of the target activity. unbind sets those same fields
 * back to null.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class ShCertificationActivity$$ViewBinder<T extends ShCertificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is first located with findRequiredView and then cast with castView. Both calls
    // take the same id and the same field description, so a lookup or cast failure names the field
    // it was binding.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = (TextView) finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = (EditText) finder.castView(view, R.id.et_id, "field 'etId'");
    view = finder.findRequiredView(source, R.id.bt_goauthentication, "field 'btGoauthentication'");
    target.btGoauthentication = (Button) finder.castView(view, R.id.bt_goauthentication, "field 'btGoauthentication'");
  }

  /**
   * After unbind, every field set in bind is null until bind runs again, so the activity must not
   * use these views in between.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTips = null;
    target.etName = null;
    target.etId = null;
    target.btGoauthentication = null;
  }
}
