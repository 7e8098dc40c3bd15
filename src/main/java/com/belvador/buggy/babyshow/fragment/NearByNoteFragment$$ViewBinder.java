/*
 * Binds the fragment's lvNearby field to the view with id lv_nearby through ButterKnife's Finder,
 * and clears that field again on unbind.
 */
package com.belvador.buggy.babyshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class NearByNoteFragment$$ViewBinder<T extends com.belvador.buggy.babyshow.fragment.NearByNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_nearby, "field 'lvNearby'");
    target.lvNearby = finder.castView(view, R.id.lv_nearby, "field 'lvNearby'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the field lets the fragment's null checks on lvNearby detect a view that was
    // released.
    target.lvNearby = null;
  }
}
