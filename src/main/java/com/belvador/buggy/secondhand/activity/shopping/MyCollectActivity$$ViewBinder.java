/*
 * Looks up the toolbar and lv_my_collect views through ButterKnife's Finder and stores them, cast,
 * into MyCollectActivity's toolbar and lvMyCollect fields. findRequiredView fails when the layout
 * lacks either id.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class MyCollectActivity$$ViewBinder<T extends MyCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_my_collect, "field 'lvMyCollect'");
    target.lvMyCollect = finder.castView(view, R.id.lv_my_collect, "field 'lvMyCollect'");
  }

  /**
   * Sets both bound fields back to null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lvMyCollect = null;
  }
}
