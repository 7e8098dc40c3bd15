/*
 * Connects six views in a MyCouponActivity layout to the activity's fields and clears them again.
 * bind finds each required view by id and casts it to the type of its field. unbind sets the same
 * six fields to null.
 */
package com.belvador.buggy.babycar.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class MyCouponActivity$$ViewBinder<T extends MyCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_juan1, "field 'tvJuan1'");
    target.tvJuan1 = finder.castView(view, R.id.tv_juan1, "field 'tvJuan1'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.tv_juan2, "field 'tvJuan2'");
    target.tvJuan2 = finder.castView(view, R.id.tv_juan2, "field 'tvJuan2'");
    view = finder.findRequiredView(source, R.id.rl_juan2, "field 'rlJuan2'");
    target.rlJuan2 = finder.castView(view, R.id.rl_juan2, "field 'rlJuan2'");
    view = finder.findRequiredView(source, R.id.tv_juan3, "field 'tvJuan3'");
    target.tvJuan3 = finder.castView(view, R.id.tv_juan3, "field 'tvJuan3'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvJuan1 = null;
    target.rl = null;
    target.tvJuan2 = null;
    target.rlJuan2 = null;
    target.tvJuan3 = null;
  }
}
