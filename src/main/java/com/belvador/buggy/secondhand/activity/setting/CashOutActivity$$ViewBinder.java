/*
 * Connects CashOutActivity's eight annotated view fields to the views in its layout, and later
 * lets them go. ButterKnife calls bind with a finder and a source to search. Each field is filled
 * by a lookup followed by a cast to the field's declared type. unbind sets the same eight fields
 * back to null, so the target no longer holds its views.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class CashOutActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.setting.CashOutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is absent from source, so
    // any layout lacking one of these ids stops binding at that field. castView then converts the
    // found view to the field's type and uses the same description if the cast fails.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_blance, "field 'tvBlance'");
    target.tvBlance = (TextView) finder.castView(view, R.id.tv_blance, "field 'tvBlance'");
    view = (View) finder.findRequiredView(source, R.id.et_cashout_money, "field 'etCashoutMoney'");
    target.etCashoutMoney = (EditText) finder.castView(view, R.id.et_cashout_money, "field 'etCashoutMoney'");
    view = (View) finder.findRequiredView(source, R.id.tv_alipay_account, "field 'tvAlipayAccount'");
    target.tvAlipayAccount = (TextView) finder.castView(view, R.id.tv_alipay_account, "field 'tvAlipayAccount'");
    view = (View) finder.findRequiredView(source, R.id.et_alipay_account, "field 'etAlipayAccount'");
    target.etAlipayAccount = (EditText) finder.castView(view, R.id.et_alipay_account, "field 'etAlipayAccount'");
    view = (View) finder.findRequiredView(source, R.id.et_pay_pw, "field 'etPayPw'");
    target.etPayPw = (EditText) finder.castView(view, R.id.et_pay_pw, "field 'etPayPw'");
    view = (View) finder.findRequiredView(source, R.id.bt_cashout, "field 'btCashout'");
    target.btCashout = (Button) finder.castView(view, R.id.bt_cashout, "field 'btCashout'");
    view = (View) finder.findRequiredView(source, R.id.tv_forget_ps, "field 'tvForgetPs'");
    target.tvForgetPs = (TextView) finder.castView(view, R.id.tv_forget_ps, "field 'tvForgetPs'");
  }

  @Override
  public void unbind(T target) {
    // Clears every reference that bind set, in the same order, so the activity stops holding its
    // views once it is torn down.
    target.toolbar = null;
    target.tvBlance = null;
    target.etCashoutMoney = null;
    target.tvAlipayAccount = null;
    target.etAlipayAccount = null;
    target.etPayPw = null;
    target.btCashout = null;
    target.tvForgetPs = null;
  }
}
