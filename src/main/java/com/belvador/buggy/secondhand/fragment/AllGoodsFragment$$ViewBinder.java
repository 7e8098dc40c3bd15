/*
 * Binds the fragment's lvNearby field: bind looks up the required R.id.lv_nearby view in source
 * and casts it to AutoLoadingListView, and ButterKnife reports the field name if the view is
 * missing. unbind sets the field back to null.
 */
package com.belvador.buggy.secondhand.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class AllGoodsFragment$$ViewBinder<T extends com.belvador.buggy.secondhand.fragment.AllGoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_nearby, "field 'lvNearby'");
    target.lvNearby = (AutoLoadingListView) finder.castView(view, R.id.lv_nearby, "field 'lvNearby'");
  }

  @Override
  public void unbind(T target) {
    target.lvNearby = null;
  }
}
