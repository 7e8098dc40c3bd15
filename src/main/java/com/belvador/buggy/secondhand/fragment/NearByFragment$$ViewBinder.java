/*
 * Looks up the required view lv_nearby in the source and casts it into the target's lvNearby
 * field; unbind sets that field back to null so the view is released.
 */
package com.belvador.buggy.secondhand.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class NearByFragment$$ViewBinder<T extends NearByFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_nearby, "field 'lvNearby'");
    target.lvNearby = finder.castView(view, R.id.lv_nearby, "field 'lvNearby'");
  }

  @Override
  public void unbind(T target) {
    target.lvNearby = null;
  }
}
