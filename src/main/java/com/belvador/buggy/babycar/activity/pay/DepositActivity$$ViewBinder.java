/*
 * Connects ten views in a DepositActivity layout to the activity's fields, and disconnects them
 * again. bind looks up each required view in the source by its id and casts it to the type of the
 * field it fills. unbind sets the same ten fields back to null so the activity no longer holds the
 * views. Each lookup carries a label naming the field, which identifies the missing view in the
 * error raised when an id is absent.
 */
package com.belvador.buggy.babycar.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class DepositActivity$$ViewBinder<T extends DepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_step1, "field 'llStep1'");
    target.llStep1 = finder.castView(view, R.id.ll_step1, "field 'llStep1'");
    view = finder.findRequiredView(source, R.id.ll_step2, "field 'llStep2'");
    target.llStep2 = finder.castView(view, R.id.ll_step2, "field 'llStep2'");
    view = finder.findRequiredView(source, R.id.ll_step3, "field 'llStep3'");
    target.llStep3 = finder.castView(view, R.id.ll_step3, "field 'llStep3'");
    view = finder.findRequiredView(source, R.id.ll_step4, "field 'llStep4'");
    target.llStep4 = finder.castView(view, R.id.ll_step4, "field 'llStep4'");
    view = finder.findRequiredView(source, R.id.prl_step, "field 'prlStep'");
    target.prlStep = finder.castView(view, R.id.prl_step, "field 'prlStep'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rl_deposit, "field 'rlDeposit'");
    target.rlDeposit = finder.castView(view, R.id.rl_deposit, "field 'rlDeposit'");
    view = finder.findRequiredView(source, R.id.bt_wechat, "field 'btWechat'");
    target.btWechat = finder.castView(view, R.id.bt_wechat, "field 'btWechat'");
    view = finder.findRequiredView(source, R.id.bt_alipay, "field 'btAlipay'");
    target.btAlipay = finder.castView(view, R.id.bt_alipay, "field 'btAlipay'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.llStep1 = null;
    target.llStep2 = null;
    target.llStep3 = null;
    target.llStep4 = null;
    target.prlStep = null;
    target.tvPrice = null;
    target.rlDeposit = null;
    target.btWechat = null;
    target.btAlipay = null;
  }
}
