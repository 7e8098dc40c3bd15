/*
 * Binds the thirteen views of SureOrderActivity's layout to its fields and clears them again. bind
 * looks up each id in source through the Finder, requires the view to exist, then casts it to the
 * type of the field it fills. unbind sets the same thirteen fields back to null so the activity no
 * longer holds the views.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

/**
 * The type parameter lets one binder fill any SureOrderActivity or subclass. It writes the
 * package-private fields directly, so it must stay in the same package as the activity.
 */
public class SureOrderActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.order.SureOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is assigned to its field before the next
    // lookup overwrites the local.
    View view;
    // findRequiredView fails at once if the id is missing from source. The quoted field text only
    // names the field in that failure's message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView takes the target type from the field being assigned. A layout view of another type
    // fails here, not later in the activity.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_good_img, "field 'ivGoodImg'");
    target.ivGoodImg = finder.castView(view, R.id.iv_good_img, "field 'ivGoodImg'");
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'tvGoodName'");
    target.tvGoodName = finder.castView(view, R.id.tv_good_name, "field 'tvGoodName'");
    view = finder.findRequiredView(source, R.id.tv_good_price, "field 'tvGoodPrice'");
    target.tvGoodPrice = finder.castView(view, R.id.tv_good_price, "field 'tvGoodPrice'");
    view = finder.findRequiredView(source, R.id.tv_good_oldprice, "field 'tvGoodOldprice'");
    target.tvGoodOldprice = finder.castView(view, R.id.tv_good_oldprice, "field 'tvGoodOldprice'");
    view = finder.findRequiredView(source, R.id.tv_receiver_name, "field 'tvReceiverName'");
    target.tvReceiverName = finder.castView(view, R.id.tv_receiver_name, "field 'tvReceiverName'");
    view = finder.findRequiredView(source, R.id.tv_receiver_phone, "field 'tvReceiverPhone'");
    target.tvReceiverPhone = finder.castView(view, R.id.tv_receiver_phone, "field 'tvReceiverPhone'");
    view = finder.findRequiredView(source, R.id.tv_receiver_address, "field 'tvReceiverAddress'");
    target.tvReceiverAddress = finder.castView(view, R.id.tv_receiver_address, "field 'tvReceiverAddress'");
    view = finder.findRequiredView(source, R.id.rl_receiver_address, "field 'rlReceiverAddress'");
    target.rlReceiverAddress = finder.castView(view, R.id.rl_receiver_address, "field 'rlReceiverAddress'");
    view = finder.findRequiredView(source, R.id.tv_postage, "field 'tvPostage'");
    target.tvPostage = finder.castView(view, R.id.tv_postage, "field 'tvPostage'");
    view = finder.findRequiredView(source, R.id.tv_true_pay, "field 'tvTruePay'");
    target.tvTruePay = finder.castView(view, R.id.tv_true_pay, "field 'tvTruePay'");
    view = finder.findRequiredView(source, R.id.bt_sure_order, "field 'btSureOrder'");
    target.btSureOrder = finder.castView(view, R.id.bt_sure_order, "field 'btSureOrder'");
    view = finder.findRequiredView(source, R.id.ll_sureorder, "field 'llSureorder'");
    target.llSureorder = finder.castView(view, R.id.ll_sureorder, "field 'llSureorder'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields in the same order bind set them. After this the activity's view fields must
    // not be used until bind runs again.
    target.toolbar = null;
    target.ivGoodImg = null;
    target.tvGoodName = null;
    target.tvGoodPrice = null;
    target.tvGoodOldprice = null;
    target.tvReceiverName = null;
    target.tvReceiverPhone = null;
    target.tvReceiverAddress = null;
    target.rlReceiverAddress = null;
    target.tvPostage = null;
    target.tvTruePay = null;
    target.btSureOrder = null;
    target.llSureorder = null;
  }
}
