/*
 * Connects the about screen's toolbar, logo image and version label to the layout views with
 * matching ids when bind runs, and clears the same three fields in unbind. Each lookup is
 * required, so a layout without one of these ids fails at bind time and never leaves a null field.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class ShAboutActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.setting.ShAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_edition, "field 'tvEdition'");
    target.tvEdition = finder.castView(view, R.id.tv_edition, "field 'tvEdition'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.ivLogo = null;
    target.tvEdition = null;
  }
}
