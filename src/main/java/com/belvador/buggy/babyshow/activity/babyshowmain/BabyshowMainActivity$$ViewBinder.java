/*
 * Wires the activity's content frame, its three tab buttons and their radio group to the views
 * with matching ids in bind, and clears the same five fields in unbind. Each lookup goes through
 * findRequiredView, so a layout missing any of these ids fails at bind time instead of leaving a
 * null field.
 */
package com.belvador.buggy.babyshow.activity.babyshowmain;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class BabyshowMainActivity$$ViewBinder<T extends com.belvador.buggy.babyshow.activity.babyshowmain.BabyshowMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.rb_home, "field 'rbHome'");
    target.rbHome = finder.castView(view, R.id.rb_home, "field 'rbHome'");
    view = finder.findRequiredView(source, R.id.rb_publish, "field 'rbPublish'");
    target.rbPublish = finder.castView(view, R.id.rb_publish, "field 'rbPublish'");
    view = finder.findRequiredView(source, R.id.rb_mine, "field 'rbMine'");
    target.rbMine = finder.castView(view, R.id.rb_mine, "field 'rbMine'");
    view = finder.findRequiredView(source, R.id.rg_bottom_bar, "field 'rgBottomBar'");
    target.rgBottomBar = finder.castView(view, R.id.rg_bottom_bar, "field 'rgBottomBar'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the activity holds no views after unbinding.
    target.flContent = null;
    target.rbHome = null;
    target.rbPublish = null;
    target.rbMine = null;
    target.rgBottomBar = null;
  }
}
