/*
 * Connects the activity's annotated view fields to the views in its layout, and releases them
 * again. bind looks up each id in the source, casts the view to the field's declared type and
 * stores it on the target. unbind clears the same twelve fields, so both methods must stay in step
 * with the fields declared on UnpaidOrderActivity.
 */
package com.belvador.buggy.babycar.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class UnpaidOrderActivity$$ViewBinder<T extends UnpaidOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing id stops binding at once, and the error message includes
   * the quoted field description, so no field is left null. The single view local is reused for
   * each lookup before its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'llBalance'");
    target.llBalance = finder.castView(view, R.id.ll_balance, "field 'llBalance'");
    view = finder.findRequiredView(source, R.id.prl_price, "field 'prlPrice'");
    target.prlPrice = finder.castView(view, R.id.prl_price, "field 'prlPrice'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime'");
    target.rlStartTime = finder.castView(view, R.id.rl_start_time, "field 'rlStartTime'");
    view = finder.findRequiredView(source, R.id.tv_car_id, "field 'tvCarId'");
    target.tvCarId = finder.castView(view, R.id.tv_car_id, "field 'tvCarId'");
    view = finder.findRequiredView(source, R.id.rl_car_id, "field 'rlCarId'");
    target.rlCarId = finder.castView(view, R.id.rl_car_id, "field 'rlCarId'");
    view = finder.findRequiredView(source, R.id.tv_car_use_time, "field 'tvCarUseTime'");
    target.tvCarUseTime = finder.castView(view, R.id.tv_car_use_time, "field 'tvCarUseTime'");
    view = finder.findRequiredView(source, R.id.rl_car_use_time, "field 'rlCarUseTime'");
    target.rlCarUseTime = finder.castView(view, R.id.rl_car_use_time, "field 'rlCarUseTime'");
    // The two payment buttons bound here get their click listener in the activity's setViews, so
    // they must be bound before that runs.
    view = finder.findRequiredView(source, R.id.bt_wechat, "field 'btWechat'");
    target.btWechat = finder.castView(view, R.id.bt_wechat, "field 'btWechat'");
    view = finder.findRequiredView(source, R.id.bt_alipay, "field 'btAlipay'");
    target.btAlipay = finder.castView(view, R.id.bt_alipay, "field 'btAlipay'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to the views. Any
   * later use of these fields throws a NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvMoney = null;
    target.llBalance = null;
    target.prlPrice = null;
    target.tvStartTime = null;
    target.rlStartTime = null;
    target.tvCarId = null;
    target.rlCarId = null;
    target.tvCarUseTime = null;
    target.rlCarUseTime = null;
    target.btWechat = null;
    target.btAlipay = null;
  }
}
