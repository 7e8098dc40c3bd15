/*
 * Binds the required view with id lv_nearby into the target fragment's lvNearby field, failing
 * when it is absent. Unbind sets that field back to null.
 */
package com.belvador.buggy.babyshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class AllNotesFragment$$ViewBinder<T extends AllNotesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_nearby, "field 'lvNearby'");
    target.lvNearby = finder.castView(view, R.id.lv_nearby, "field 'lvNearby'");
  }

  @Override public void unbind(T target) {
    target.lvNearby = null;
  }
}
