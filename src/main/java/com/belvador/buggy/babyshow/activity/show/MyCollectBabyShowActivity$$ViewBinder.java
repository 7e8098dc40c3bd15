/*
 * Binds the two views of MyCollectBabyShowActivity for ButterKnife. bind finds each id in the
 * source, casts the view to its field type and assigns it to the target. unbind nulls both fields
 * so the activity no longer holds the views.
 */
package com.belvador.buggy.babyshow.activity.show;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class MyCollectBabyShowActivity$$ViewBinder<T extends MyCollectBabyShowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if the id is absent from the layout,
   * so renaming an id breaks binding at runtime.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_my_collect, "field 'lvMyCollect'");
    target.lvMyCollect = finder.castView(view, R.id.lv_my_collect, "field 'lvMyCollect'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lvMyCollect = null;
  }
}
