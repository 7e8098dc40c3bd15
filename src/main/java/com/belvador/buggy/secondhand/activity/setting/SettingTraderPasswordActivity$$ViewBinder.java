/*
 * Fills the four view fields of the set-trade-password screen from the source, finding each by
 * resource id and casting it to the field's type. unbind sets all four fields back to null.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class SettingTraderPasswordActivity$$ViewBinder<T extends SettingTraderPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain toolbar, et_track_pw, et_sure_track_pw
   * and bt_sure, or binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_track_pw, "field 'etTrackPw'");
    target.etTrackPw = finder.castView(view, R.id.et_track_pw, "field 'etTrackPw'");
    view = finder.findRequiredView(source, R.id.et_sure_track_pw, "field 'etSureTrackPw'");
    target.etSureTrackPw = finder.castView(view, R.id.et_sure_track_pw, "field 'etSureTrackPw'");
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'btSure'");
    target.btSure = finder.castView(view, R.id.bt_sure, "field 'btSure'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etTrackPw = null;
    target.etSureTrackPw = null;
    target.btSure = null;
  }
}
