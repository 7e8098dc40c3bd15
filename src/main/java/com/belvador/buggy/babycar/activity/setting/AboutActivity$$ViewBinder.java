/*
 * Connects an AboutActivity's five view fields to its layout and releases them again. bind looks
 * up each id in source and fails with the quoted field description if one is missing. It casts
 * each found view to its field's type. unbind sets the same five fields back to null.
 */
package com.belvador.buggy.babycar.activity.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_edition, "field 'tvEdition'");
    target.tvEdition = finder.castView(view, R.id.tv_edition, "field 'tvEdition'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
  }

  /**
   * This must clear exactly the fields that bind sets, so any field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ivLogo = null;
    target.tvName = null;
    target.tvEdition = null;
    target.tvInfo = null;
  }
}
