/*
 * Binds the fragment's list field to the required view with id lv_samecity, casting it to the
 * field's type, and sets that field back to null on unbind.
 */
package com.belvador.buggy.babyshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class SameCityNoteFragment$$ViewBinder<T extends SameCityNoteFragment> implements ButterKnife.ViewBinder<T> {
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
