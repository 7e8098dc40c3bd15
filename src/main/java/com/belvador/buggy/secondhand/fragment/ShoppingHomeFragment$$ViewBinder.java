/*
 * Wires the fragment's views to its fields and its click handler. bind looks up each id in the
 * inflated source, casts the view to the field's declared type and stores it on the target, and
 * unbind clears the same eleven fields. Six of the views share one kind of debounced listener that
 * forwards every click to the target's onClick, which tells them apart by view id. bind must run
 * after the layout exists, and the fields stay null until it does.
 */
package com.belvador.buggy.secondhand.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvador.buggy.R;
import com.belvador.buggy.secondhand.view.NoScrollViewPager;

public class ShoppingHomeFragment$$ViewBinder<T extends ShoppingHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * description string naming the field. This avoids leaving a null field for later code to trip
   * over.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onClick once. p0 is the clicked view, whose id onClick switches
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_shop_search, "field 'rlShopSearch' and method 'onClick'");
    target.rlShopSearch = finder.castView(view, R.id.rl_shop_search, "field 'rlShopSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The four radio buttons get the same forwarding listener as the two layouts above. A click on
    // any of them ends up in the single onClick switch.
    view = finder.findRequiredView(source, R.id.rb_allgoods, "field 'rbAllgoods' and method 'onClick'");
    target.rbAllgoods = finder.castView(view, R.id.rb_allgoods, "field 'rbAllgoods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_nearby, "field 'rbNearby' and method 'onClick'");
    target.rbNearby = finder.castView(view, R.id.rb_nearby, "field 'rbNearby'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_singalcity, "field 'rbSingalcity' and method 'onClick'");
    target.rbSingalcity = finder.castView(view, R.id.rb_singalcity, "field 'rbSingalcity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_choose, "field 'rbChoose' and method 'onClick'");
    target.rbChoose = finder.castView(view, R.id.rb_choose, "field 'rbChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rg_bottom_bar, "field 'rgBottomBar'");
    target.rgBottomBar = finder.castView(view, R.id.rg_bottom_bar, "field 'rgBottomBar'");
    view = finder.findRequiredView(source, R.id.slide_ll, "field 'slideLl'");
    target.slideLl = finder.castView(view, R.id.slide_ll, "field 'slideLl'");
    view = finder.findRequiredView(source, R.id.vp_navigation, "field 'vpNavigation'");
    target.vpNavigation = finder.castView(view, R.id.vp_navigation, "field 'vpNavigation'");
  }

  /**
   * Only the field references are cleared here. The listeners set in bind stay on the views, so a
   * click on a view that is still attached would still call target.onClick.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.rlBack = null;
    target.rlShopSearch = null;
    target.toolbar = null;
    target.rbAllgoods = null;
    target.rbNearby = null;
    target.rbSingalcity = null;
    target.rbChoose = null;
    target.rgBottomBar = null;
    target.slideLl = null;
    target.vpNavigation = null;
  }
}
