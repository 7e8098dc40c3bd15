/*
 * Binds the second-hand main screen's content frame, its three bottom radio buttons and the radio
 * group into the target activity's fields. Each view is looked up as required by id and cast to
 * its field's widget type. unbind sets the five fields to null.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class ShoppingMainActivity$$ViewBinder<T extends ShoppingMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // fl_content is the container to which ShoppingMainActivity adds its fragments.
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = (FrameLayout) finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.rb_home, "field 'rbHome'");
    target.rbHome = (RadioButton) finder.castView(view, R.id.rb_home, "field 'rbHome'");
    view = finder.findRequiredView(source, R.id.rb_publish, "field 'rbPublish'");
    target.rbPublish = (RadioButton) finder.castView(view, R.id.rb_publish, "field 'rbPublish'");
    view = finder.findRequiredView(source, R.id.rb_mine, "field 'rbMine'");
    target.rbMine = (RadioButton) finder.castView(view, R.id.rb_mine, "field 'rbMine'");
    view = finder.findRequiredView(source, R.id.rg_bottom_bar, "field 'rgBottomBar'");
    target.rgBottomBar = (RadioGroup) finder.castView(view, R.id.rg_bottom_bar, "field 'rgBottomBar'");
  }

  /**
   * Clears every field set in bind, leaving them null until the next bind.
   */
  @Override
  public void unbind(T target) {
    target.flContent = null;
    target.rbHome = null;
    target.rbPublish = null;
    target.rbMine = null;
    target.rgBottomBar = null;
  }
}
