/*
 * Binds the bill screen's views onto a BillActivity through ButterKnife's ViewBinder contract and
 * releases them again. bind looks up each of the 25 ids in the source (an activity or a view,
 * depending on the Finder) and assigns the matching field of the target. unbind clears the same 25
 * fields. The fields therefore hold views only between those two calls, and BillActivity's code
 * that touches them must run after bind has filled them in.
 */
package com.belvador.buggy.babycar.activity.pay;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

import me.trojx.dancingnumber.DancingNumberView;

/**
 * T is bounded by BillActivity, so the field assignments below compile against that class's
 * package-visible fields. A renamed or removed field breaks this binder until both sides match
 * again.
 */
public class BillActivity$$ViewBinder<T extends com.belvador.buggy.babycar.activity.pay.BillActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view, then casts it to the type of the field being
   * assigned. findRequiredView fails with an exception naming the quoted field when the id is
   * absent from the source layout. castView fails the same way when the view's class does not fit
   * the field type, so the layout and the field declarations must agree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference is reused for every lookup. Only the field assignments keep a
    // view.
    View view;
    // BillActivity looks this same toolbar up a second time with findViewById into its own
    // mToolbar. That second reference is the one it hands to the action bar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'llBalance'");
    target.llBalance = finder.castView(view, R.id.ll_balance, "field 'llBalance'");
    view = finder.findRequiredView(source, R.id.prl_price, "field 'prlPrice'");
    target.prlPrice = finder.castView(view, R.id.prl_price, "field 'prlPrice'");
    view = finder.findRequiredView(source, R.id.tv_car_id, "field 'tvCarId'");
    target.tvCarId = finder.castView(view, R.id.tv_car_id, "field 'tvCarId'");
    view = finder.findRequiredView(source, R.id.rl_car_id, "field 'rlCarId'");
    target.rlCarId = finder.castView(view, R.id.rl_car_id, "field 'rlCarId'");
    view = finder.findRequiredView(source, R.id.tv_car_use_time, "field 'tvCarUseTime'");
    target.tvCarUseTime = finder.castView(view, R.id.tv_car_use_time, "field 'tvCarUseTime'");
    view = finder.findRequiredView(source, R.id.rl_car_use_time, "field 'rlCarUseTime'");
    target.rlCarUseTime = finder.castView(view, R.id.rl_car_use_time, "field 'rlCarUseTime'");
    view = finder.findRequiredView(source, R.id.bt_wechat, "field 'btWechat'");
    target.btWechat = finder.castView(view, R.id.bt_wechat, "field 'btWechat'");
    view = finder.findRequiredView(source, R.id.bt_alipay, "field 'btAlipay'");
    target.btAlipay = finder.castView(view, R.id.bt_alipay, "field 'btAlipay'");
    // The target field here is a DancingNumberView, not a plain TextView. The layout element with
    // this id must therefore be that class, or the cast fails.
    view = finder.findRequiredView(source, R.id.tv_feiyong, "field 'tvFeiyong'");
    target.tvFeiyong = finder.castView(view, R.id.tv_feiyong, "field 'tvFeiyong'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.ll_wxchat, "field 'llWxchat'");
    target.llWxchat = finder.castView(view, R.id.ll_wxchat, "field 'llWxchat'");
    view = finder.findRequiredView(source, R.id.ll_wxquan, "field 'llWxquan'");
    target.llWxquan = finder.castView(view, R.id.ll_wxquan, "field 'llWxquan'");
    view = finder.findRequiredView(source, R.id.ll_qq, "field 'llQq'");
    target.llQq = finder.castView(view, R.id.ll_qq, "field 'llQq'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'llPay'");
    target.llPay = finder.castView(view, R.id.ll_pay, "field 'llPay'");
    view = finder.findRequiredView(source, R.id.tv_youhuijuan, "field 'tvYouhuijuan'");
    target.tvYouhuijuan = finder.castView(view, R.id.tv_youhuijuan, "field 'tvYouhuijuan'");
    view = finder.findRequiredView(source, R.id.tv_car_fee, "field 'tvCarFee'");
    target.tvCarFee = finder.castView(view, R.id.tv_car_fee, "field 'tvCarFee'");
    view = finder.findRequiredView(source, R.id.rl_car_fee, "field 'rlCarFee'");
    target.rlCarFee = finder.castView(view, R.id.rl_car_fee, "field 'rlCarFee'");
    view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
    target.textView4 = finder.castView(view, R.id.textView4, "field 'textView4'");
    view = finder.findRequiredView(source, R.id.tv_car_youhui_jianmian, "field 'tvCarYouhuiJianmian'");
    target.tvCarYouhuiJianmian = finder.castView(view, R.id.tv_car_youhui_jianmian, "field 'tvCarYouhuiJianmian'");
    view = finder.findRequiredView(source, R.id.rl_youhui_jianmian, "field 'rlYouhuiJianmian'");
    target.rlYouhuiJianmian = finder.castView(view, R.id.rl_youhui_jianmian, "field 'rlYouhuiJianmian'");
    view = finder.findRequiredView(source, R.id.tv_car_online_pay, "field 'tvCarOnlinePay'");
    target.tvCarOnlinePay = finder.castView(view, R.id.tv_car_online_pay, "field 'tvCarOnlinePay'");
    view = finder.findRequiredView(source, R.id.rl_online_pay, "field 'rlOnlinePay'");
    target.rlOnlinePay = finder.castView(view, R.id.rl_online_pay, "field 'rlOnlinePay'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare'");
    target.llShare = finder.castView(view, R.id.ll_share, "field 'llShare'");
    view = finder.findRequiredView(source, R.id.tv_ispay, "field 'tvIspay'");
    target.tvIspay = finder.castView(view, R.id.tv_ispay, "field 'tvIspay'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity keeps no view
   * references after it is unbound. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.llBalance = null;
    target.prlPrice = null;
    target.tvCarId = null;
    target.rlCarId = null;
    target.tvCarUseTime = null;
    target.rlCarUseTime = null;
    target.btWechat = null;
    target.btAlipay = null;
    target.tvFeiyong = null;
    target.textView2 = null;
    target.llWxchat = null;
    target.llWxquan = null;
    target.llQq = null;
    target.llPay = null;
    target.tvYouhuijuan = null;
    target.tvCarFee = null;
    target.rlCarFee = null;
    target.textView4 = null;
    target.tvCarYouhuiJianmian = null;
    target.rlYouhuiJianmian = null;
    target.tvCarOnlinePay = null;
    target.rlOnlinePay = null;
    target.llShare = null;
    target.tvIspay = null;
  }
}
