/*
 * Connects the seven view fields of a BlanceChargeActivity to the charge screen's layout and
 * releases them. bind resolves each id from source and fails with the quoted field description if
 * one is missing. Each view is cast to its field's type, including the DancingNumberView that
 * shows the balance and the GridView of amounts. unbind sets all seven fields to null.
 */
package com.belvador.buggy.babycar.activity.wallet;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

import me.trojx.dancingnumber.DancingNumberView;

public class BlanceChargeActivity$$ViewBinder<T extends BlanceChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is cast right after it is found, so a view whose class does not match its field
    // fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'llBalance'");
    target.llBalance = finder.castView(view, R.id.ll_balance, "field 'llBalance'");
    view = finder.findRequiredView(source, R.id.prl_price, "field 'prlPrice'");
    target.prlPrice = finder.castView(view, R.id.prl_price, "field 'prlPrice'");
    view = finder.findRequiredView(source, R.id.gv_money, "field 'gvMoney'");
    target.gvMoney = finder.castView(view, R.id.gv_money, "field 'gvMoney'");
    view = finder.findRequiredView(source, R.id.bt_wechat, "field 'btWechat'");
    target.btWechat = finder.castView(view, R.id.bt_wechat, "field 'btWechat'");
    view = finder.findRequiredView(source, R.id.bt_alipay, "field 'btAlipay'");
    target.btAlipay = finder.castView(view, R.id.bt_alipay, "field 'btAlipay'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
  }

  /**
   * This must stay in step with bind, field for field.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.llBalance = null;
    target.prlPrice = null;
    target.gvMoney = null;
    target.btWechat = null;
    target.btAlipay = null;
    target.tvMoney = null;
  }
}
