/*
 * Connects the bottom-tab screen's content container, its three tab radio buttons and their radio
 * group to the layout views in bind, and sets the same five fields back to null in unbind.
 */
package com.belvador.buggy.secondhand.activity.shmain;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class KangaroosFamilyActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so bind fails on a layout that lacks any of them; the group and buttons
   * are cast to the types declared on the activity fields.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.rb_home, "field 'rbHome'");
    target.rbHome = finder.castView(view, R.id.rb_home, "field 'rbHome'");
    view = finder.findRequiredView(source, R.id.rb_message, "field 'rbMessage'");
    target.rbMessage = finder.castView(view, R.id.rb_message, "field 'rbMessage'");
    view = finder.findRequiredView(source, R.id.rb_mine, "field 'rbMine'");
    target.rbMine = finder.castView(view, R.id.rb_mine, "field 'rbMine'");
    view = finder.findRequiredView(source, R.id.rg_bottom_bar, "field 'rgBottomBar'");
    target.rgBottomBar = finder.castView(view, R.id.rg_bottom_bar, "field 'rgBottomBar'");
  }

  @Override
  public void unbind(T target) {
    target.flContent = null;
    target.rbHome = null;
    target.rbMessage = null;
    target.rbMine = null;
    target.rgBottomBar = null;
  }
}
