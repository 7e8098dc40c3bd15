/*
 * Binds the two views of ChooseFilterActivity for ButterKnife: bind looks up each required view by
 * id in the source and casts it into the matching target field, and unbind clears both fields.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class ChooseFilterActivity$$ViewBinder<T extends ChooseFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_filter, "field 'lvFilter'");
    target.lvFilter = finder.castView(view, R.id.lv_filter, "field 'lvFilter'");
  }

  /**
   * Nulling the fields drops the target's references to its views once unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lvFilter = null;
  }
}
