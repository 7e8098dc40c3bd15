/*
 * Looks up the required view lv_samecity in the source and casts it into the target's lvsameCity
 * field; unbind sets that field back to null so the fragment stops holding the view.
 */
package com.belvador.buggy.secondhand.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class SameCityFragment$$ViewBinder<T extends SameCityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_samecity, "field 'lvsameCity'");
    target.lvsameCity = finder.castView(view, R.id.lv_samecity, "field 'lvsameCity'");
  }

  @Override
  public void unbind(T target) {
    target.lvsameCity = null;
  }
}
