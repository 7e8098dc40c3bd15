/*
 * Binds the two annotated view fields of MyItineraryActivity: bind finds each id in the source,
 * casts the view and assigns it to the target, and unbind sets both fields back to null.
 */
package com.belvador.buggy.babycar.activity.ltinerary;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class MyItineraryActivity$$ViewBinder<T extends MyItineraryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lv_rider_myltinerary, "field 'lvRiderMyltinerary'");
    target.lvRiderMyltinerary = finder.castView(view, R.id.lv_rider_myltinerary, "field 'lvRiderMyltinerary'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.lvRiderMyltinerary = null;
  }
}
