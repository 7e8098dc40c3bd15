/*
 * Wires the view fields of PublishActivity to views in its layout for ButterKnife. bind looks up
 * each required id in the source, casts the view to the type of its field and stores it on the
 * target. unbind sets the same nineteen fields back to null. bind has to run before the activity
 * reads any of these fields, and after unbind they must not be read until bind runs again.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generic over T so the same binder serves PublishActivity and its subclasses. It assigns the
 * activity's package-private fields directly, which is why it has to sit in the same package.
 */
public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the field in the error raised when the view is missing or
    // cannot be cast to the field's type.
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, com.belvador.buggy.R.id.tv_cancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.belvador.buggy.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, com.belvador.buggy.R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.et_detail, "field 'etDetail'");
    target.etDetail = finder.castView(view, com.belvador.buggy.R.id.et_detail, "field 'etDetail'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.rv_addphoto, "field 'rvAddphoto'");
    target.rvAddphoto = finder.castView(view, com.belvador.buggy.R.id.rv_addphoto, "field 'rvAddphoto'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.ll_choose_fliter, "field 'llChooseFliter'");
    target.llChooseFliter = finder.castView(view, com.belvador.buggy.R.id.ll_choose_fliter, "field 'llChooseFliter'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.ll_price, "field 'llPrice'");
    target.llPrice = finder.castView(view, com.belvador.buggy.R.id.ll_price, "field 'llPrice'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.bt_publish, "field 'btPublish'");
    target.btPublish = finder.castView(view, com.belvador.buggy.R.id.bt_publish, "field 'btPublish'");
    // No cast is needed because viewBackground is declared as a plain View, so the found view is
    // assigned as is.
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.view_background, "field 'viewBackground'");
    target.viewBackground = view;
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, com.belvador.buggy.R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.et_orginal_price, "field 'etOrginalPrice'");
    target.etOrginalPrice = finder.castView(view, com.belvador.buggy.R.id.et_orginal_price, "field 'etOrginalPrice'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.et_freight, "field 'etFreight'");
    target.etFreight = finder.castView(view, com.belvador.buggy.R.id.et_freight, "field 'etFreight'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.keyboard_view, "field 'keyboardView'");
    target.keyboardView = finder.castView(view, com.belvador.buggy.R.id.keyboard_view, "field 'keyboardView'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.ll_price_select, "field 'llPriceSelect'");
    target.llPriceSelect = finder.castView(view, com.belvador.buggy.R.id.ll_price_select, "field 'llPriceSelect'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.cb_isnew, "field 'cbIsnew'");
    target.cbIsnew = finder.castView(view, com.belvador.buggy.R.id.cb_isnew, "field 'cbIsnew'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.cb_ispostage, "field 'cbIspostage'");
    target.cbIspostage = finder.castView(view, com.belvador.buggy.R.id.cb_ispostage, "field 'cbIspostage'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.tv_flite, "field 'tvFlite'");
    target.tvFlite = finder.castView(view, com.belvador.buggy.R.id.tv_flite, "field 'tvFlite'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, com.belvador.buggy.R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, com.belvador.buggy.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, com.belvador.buggy.R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    // Drops every view reference that bind stored, so the activity no longer holds its views after
    // unbinding.
    target.tvCancle = null;
    target.toolbar = null;
    target.etTitle = null;
    target.etDetail = null;
    target.rvAddphoto = null;
    target.llChooseFliter = null;
    target.llPrice = null;
    target.btPublish = null;
    target.viewBackground = null;
    target.etPrice = null;
    target.etOrginalPrice = null;
    target.etFreight = null;
    target.keyboardView = null;
    target.llPriceSelect = null;
    target.cbIsnew = null;
    target.cbIspostage = null;
    target.tvFlite = null;
    target.tvPrice = null;
    target.tvTitle = null;
  }
}
