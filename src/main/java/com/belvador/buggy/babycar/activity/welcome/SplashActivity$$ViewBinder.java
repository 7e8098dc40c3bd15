/*
 * Finds the guide banner by id in the source and stores it in the target activity's bannerGuide
 * field; unbind sets that field back to null.
 */
package com.belvador.buggy.babycar.activity.welcome;

import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.belvador.buggy.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_guide, "field 'bannerGuide'");
    target.bannerGuide = finder.castView(view, R.id.banner_guide, "field 'bannerGuide'");
  }

  @Override public void unbind(T target) {
    target.bannerGuide = null;
  }
}
