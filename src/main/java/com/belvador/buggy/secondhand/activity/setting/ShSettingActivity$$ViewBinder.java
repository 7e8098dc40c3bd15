/*
 * Connects the settings screen's toolbar, its personal-info, clear-cache and about rows, the
 * cache-size label, the back icon and the log-out button to their layout views in bind, and nulls
 * the same seven fields in unbind.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class ShSettingActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.setting.ShSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first found as required, so a missing id fails here, and is then cast to the type
   * declared on the activity field, such as RelativeLayout for the three rows.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rl_person_info, "field 'rlPersonInfo'");
    target.rlPersonInfo = finder.castView(view, R.id.rl_person_info, "field 'rlPersonInfo'");
    view = finder.findRequiredView(source, R.id.iv_my_back, "field 'ivMyBack'");
    target.ivMyBack = finder.castView(view, R.id.iv_my_back, "field 'ivMyBack'");
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache'");
    target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
    view = finder.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs'");
    target.rlAboutUs = finder.castView(view, R.id.rl_about_us, "field 'rlAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    view = finder.findRequiredView(source, R.id.bt_login_out, "field 'btLoginOut'");
    target.btLoginOut = finder.castView(view, R.id.bt_login_out, "field 'btLoginOut'");
  }

  /**
   * Drops the view references so the activity no longer holds them once it is unbound; every field
   * is null afterwards.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.rlPersonInfo = null;
    target.ivMyBack = null;
    target.rlClearCache = null;
    target.rlAboutUs = null;
    target.tvCache = null;
    target.btLoginOut = null;
  }
}
