/*
 * Finds the welcome image view by id in the source and assigns it to the target's ivWelcome field;
 * unbind clears that field to null.
 */
package com.belvador.buggy.babycar.activity.welcome;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_welcome, "field 'ivWelcome'");
    target.ivWelcome = finder.castView(view, R.id.iv_welcome, "field 'ivWelcome'");
  }

  @Override public void unbind(T target) {
    target.ivWelcome = null;
  }
}
