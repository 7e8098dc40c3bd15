/*
 * Connects each view field of the publish activity to the view with the matching id in its layout,
 * and clears those fields again. bind looks up all sixteen ids through the Finder, fails if any is
 * missing, and converts each view to its field's type. unbind sets the same sixteen fields back to
 * null.
 */
package com.belvador.buggy.babybaike.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

/**
 * The type parameter lets one binder serve the activity and any subclass of it, because it only
 * touches fields declared on BaikePublishTextActivity.
 */
public class BaikePublishTextActivity$$ViewBinder<T extends BaikePublishTextActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, and the Finder decides how to search it. The quoted
   * text names the field in the error raised when a required view is missing or has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fails at once if the id is absent from the
    // layout, and castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_detail, "field 'etDetail'");
    target.etDetail = finder.castView(view, R.id.et_detail, "field 'etDetail'");
    view = finder.findRequiredView(source, R.id.rv_addphoto, "field 'rvAddphoto'");
    target.rvAddphoto = finder.castView(view, R.id.rv_addphoto, "field 'rvAddphoto'");
    view = finder.findRequiredView(source, R.id.bt_publish, "field 'btPublish'");
    target.btPublish = finder.castView(view, R.id.bt_publish, "field 'btPublish'");
    view = finder.findRequiredView(source, R.id.sc_view, "field 'scView'");
    target.scView = finder.castView(view, R.id.sc_view, "field 'scView'");
    // viewBackground is declared as a plain View, so the found view is stored as is, with no
    // castView step.
    view = finder.findRequiredView(source, R.id.view_background, "field 'viewBackground'");
    target.viewBackground = view;
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.textView23, "field 'textView23'");
    target.textView23 = finder.castView(view, R.id.textView23, "field 'textView23'");
    view = finder.findRequiredView(source, R.id.et_orginal_price, "field 'etOrginalPrice'");
    target.etOrginalPrice = finder.castView(view, R.id.et_orginal_price, "field 'etOrginalPrice'");
    view = finder.findRequiredView(source, R.id.cb_ispostage, "field 'cbIspostage'");
    target.cbIspostage = finder.castView(view, R.id.cb_ispostage, "field 'cbIspostage'");
    view = finder.findRequiredView(source, R.id.et_freight, "field 'etFreight'");
    target.etFreight = finder.castView(view, R.id.et_freight, "field 'etFreight'");
    view = finder.findRequiredView(source, R.id.keyboard_view, "field 'keyboardView'");
    target.keyboardView = finder.castView(view, R.id.keyboard_view, "field 'keyboardView'");
    view = finder.findRequiredView(source, R.id.ll_price_select, "field 'llPriceSelect'");
    target.llPriceSelect = finder.castView(view, R.id.ll_price_select, "field 'llPriceSelect'");
  }

  /**
   * Clears exactly the sixteen references set in bind, so the activity no longer holds its views;
   * any field read after this returns null.
   */
  @Override public void unbind(T target) {
    target.tvCancle = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.etTitle = null;
    target.etDetail = null;
    target.rvAddphoto = null;
    target.btPublish = null;
    target.scView = null;
    target.viewBackground = null;
    target.etPrice = null;
    target.textView23 = null;
    target.etOrginalPrice = null;
    target.cbIspostage = null;
    target.etFreight = null;
    target.keyboardView = null;
    target.llPriceSelect = null;
  }
}
