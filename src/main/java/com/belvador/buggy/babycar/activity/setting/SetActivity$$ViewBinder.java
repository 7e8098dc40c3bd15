/*
 * Connects the eight view fields of a SetActivity to its layout and releases them. bind finds each
 * id in source in the listed order and fails with the quoted field description when a view is
 * absent. Each found view is cast to its field's declared type, such as RelativeLayout for the
 * rows and ImageView for the switch icon. unbind nulls the same eight fields.
 */
package com.belvador.buggy.babycar.activity.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar bound here has the same id that SetActivity also looks up by hand into mToolbar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.rl_edition, "field 'rlEdition'");
    target.rlEdition = finder.castView(view, R.id.rl_edition, "field 'rlEdition'");
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout'");
    target.rlAbout = finder.castView(view, R.id.rl_about, "field 'rlAbout'");
    view = finder.findRequiredView(source, R.id.tv_loginout, "field 'tvLoginout'");
    target.tvLoginout = finder.castView(view, R.id.tv_loginout, "field 'tvLoginout'");
    view = finder.findRequiredView(source, R.id.rl_logout, "field 'rlLogout'");
    target.rlLogout = finder.castView(view, R.id.rl_logout, "field 'rlLogout'");
    view = finder.findRequiredView(source, R.id.tv_pack, "field 'tvPack'");
    target.tvPack = finder.castView(view, R.id.tv_pack, "field 'tvPack'");
    view = finder.findRequiredView(source, R.id.iv_openorclose, "field 'ivOpenorclose'");
    target.ivOpenorclose = finder.castView(view, R.id.iv_openorclose, "field 'ivOpenorclose'");
  }

  /**
   * Any field added to bind needs a matching null here, or the activity keeps holding that view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvVersion = null;
    target.rlEdition = null;
    target.rlAbout = null;
    target.tvLoginout = null;
    target.rlLogout = null;
    target.tvPack = null;
    target.ivOpenorclose = null;
  }
}
