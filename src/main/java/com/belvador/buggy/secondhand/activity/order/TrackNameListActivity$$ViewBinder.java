/*
 * Binds the toolbar and the courier list view into the target activity, then clears both fields on
 * unbind. findRequiredView fails if either id is absent from the source.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class TrackNameListActivity$$ViewBinder<T extends TrackNameListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_trackname, "field 'lvTrackname'");
    target.lvTrackname = finder.castView(view, R.id.lv_trackname, "field 'lvTrackname'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lvTrackname = null;
  }
}
