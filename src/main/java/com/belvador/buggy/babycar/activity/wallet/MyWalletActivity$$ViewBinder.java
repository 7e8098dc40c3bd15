/*
 * Copies views from the inflated layout into MyWalletActivity's fields and clears them again. bind
 * looks up each id through the ButterKnife finder, casts the view to the field's declared type and
 * stores it straight into the target. unbind sets the same twenty fields back to null. The
 * target's fields have no access modifier, so this class can assign them only because it sits in
 * the same package. bind must run once the layout exists, and any field read after unbind is null.
 */
package com.belvador.buggy.babycar.activity.wallet;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

import me.trojx.dancingnumber.DancingNumberView;

/**
 * Typed on T rather than on MyWalletActivity itself, so a subclass of the activity can be passed
 * as the target and still have these fields filled.
 */
public class MyWalletActivity$$ViewBinder<T extends com.belvador.buggy.babycar.activity.wallet.MyWalletActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches for each id. Every lookup here is required, so a layout
   * missing any one id makes binding fail with an exception built from the quoted description, and
   * the fields after that lookup stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup. castView checks that the found view
    // fits the field's type, here Toolbar, before the assignment.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'llBalance'");
    target.llBalance = finder.castView(view, R.id.ll_balance, "field 'llBalance'");
    view = finder.findRequiredView(source, R.id.prl_balance, "field 'prlBalance'");
    target.prlBalance = finder.castView(view, R.id.prl_balance, "field 'prlBalance'");
    view = finder.findRequiredView(source, R.id.iv_charge_point, "field 'ivChargePoint'");
    target.ivChargePoint = finder.castView(view, R.id.iv_charge_point, "field 'ivChargePoint'");
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
    target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.bt_charge, "field 'btCharge'");
    target.btCharge = finder.castView(view, R.id.bt_charge, "field 'btCharge'");
    view = finder.findRequiredView(source, R.id.iv_yajin_point, "field 'ivYajinPoint'");
    target.ivYajinPoint = finder.castView(view, R.id.iv_yajin_point, "field 'ivYajinPoint'");
    view = finder.findRequiredView(source, R.id.tv_yanjin_title, "field 'tvYanjinTitle'");
    target.tvYanjinTitle = finder.castView(view, R.id.tv_yanjin_title, "field 'tvYanjinTitle'");
    view = finder.findRequiredView(source, R.id.tv_yanjin_money, "field 'tvYanjinMoney'");
    target.tvYanjinMoney = finder.castView(view, R.id.tv_yanjin_money, "field 'tvYanjinMoney'");
    // The id tv_yanjingu and the field tvYanjinguize are spelled differently. Only the id decides
    // which view is found; the quoted name only labels errors.
    view = finder.findRequiredView(source, R.id.tv_yanjingu, "field 'tvYanjinguize'");
    target.tvYanjinguize = finder.castView(view, R.id.tv_yanjingu, "field 'tvYanjinguize'");
    view = finder.findRequiredView(source, R.id.tv_totleMoney, "field 'tvTotleMoney'");
    target.tvTotleMoney = finder.castView(view, R.id.tv_totleMoney, "field 'tvTotleMoney'");
    view = finder.findRequiredView(source, R.id.bt_yanjin, "field 'btYanjin'");
    target.btYanjin = finder.castView(view, R.id.bt_yanjin, "field 'btYanjin'");
    view = finder.findRequiredView(source, R.id.bt_cash_out, "field 'btCashOut'");
    target.btCashOut = finder.castView(view, R.id.bt_cash_out, "field 'btCashOut'");
    view = finder.findRequiredView(source, R.id.iv_baby_point, "field 'ivBabyPoint'");
    target.ivBabyPoint = finder.castView(view, R.id.iv_baby_point, "field 'ivBabyPoint'");
    view = finder.findRequiredView(source, R.id.tv_baby_title, "field 'tvBabyTitle'");
    target.tvBabyTitle = finder.castView(view, R.id.tv_baby_title, "field 'tvBabyTitle'");
    view = finder.findRequiredView(source, R.id.tv_baby_money, "field 'tvBabyMoney'");
    target.tvBabyMoney = finder.castView(view, R.id.tv_baby_money, "field 'tvBabyMoney'");
    view = finder.findRequiredView(source, R.id.rl_yanjin, "field 'rlYanjin'");
    target.rlYanjin = finder.castView(view, R.id.rl_yanjin, "field 'rlYanjin'");
    // line is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.bt_baby_shop, "field 'btBabyShop'");
    target.btBabyShop = finder.castView(view, R.id.bt_baby_shop, "field 'btBabyShop'");
  }

  /**
   * Nulls the same twenty fields that bind filled, in the same order, so the target stops holding
   * the views; the activity must not touch them after this.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.llBalance = null;
    target.prlBalance = null;
    target.ivChargePoint = null;
    target.tvCharge = null;
    target.tvNumber = null;
    target.btCharge = null;
    target.ivYajinPoint = null;
    target.tvYanjinTitle = null;
    target.tvYanjinMoney = null;
    target.tvYanjinguize = null;
    target.tvTotleMoney = null;
    target.btYanjin = null;
    target.btCashOut = null;
    target.ivBabyPoint = null;
    target.tvBabyTitle = null;
    target.tvBabyMoney = null;
    target.rlYanjin = null;
    target.line = null;
    target.btBabyShop = null;
  }
}
