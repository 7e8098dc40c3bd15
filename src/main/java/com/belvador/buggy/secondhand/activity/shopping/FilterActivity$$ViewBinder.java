/*
 * Binds FilterActivity's toolbar, three tag flow layouts and confirm button for ButterKnife: bind
 * finds each required view by its id in the source and casts it into the matching target field,
 * and unbind sets all five fields back to null.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.belvador.buggy.R;
import com.belvador.buggy.secondhand.view.TagFlowLayout;

public class FilterActivity$$ViewBinder<T extends FilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the field, so if the layout lacks one of these ids, the failure
    // from findRequiredView points at that field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fl_degree, "field 'flDegree'");
    target.flDegree = finder.castView(view, R.id.fl_degree, "field 'flDegree'");
    view = finder.findRequiredView(source, R.id.fl_price_range, "field 'flPriceRange'");
    target.flPriceRange = finder.castView(view, R.id.fl_price_range, "field 'flPriceRange'");
    view = finder.findRequiredView(source, R.id.fl_product_category, "field 'flProductCategory'");
    target.flProductCategory = finder.castView(view, R.id.fl_product_category, "field 'flProductCategory'");
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'btSure'");
    target.btSure = finder.castView(view, R.id.bt_sure, "field 'btSure'");
  }

  /**
   * Clearing the references here releases the views once the target is unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.flDegree = null;
    target.flPriceRange = null;
    target.flProductCategory = null;
    target.btSure = null;
  }
}
