/*
 * Connects NowPayActivity's twelve annotated fields to the views in its layout: the toolbar, the
 * animated total, the payment option rows with their check icons, the balance text and the pay
 * button. bind finds each id as a required view and casts it to the field's declared type. For
 * example, tv_totleMoney must therefore be a DancingNumberView. unbind sets all twelve fields back
 * to null.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class NowPayActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.order.NowPayActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup passes a field description, which ButterKnife uses in its error message when
		// an id is absent or the view has the wrong type.
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.tv_totleMoney, "field 'tvTotleMoney'");
		target.tvTotleMoney = finder.castView(view, R.id.tv_totleMoney, "field 'tvTotleMoney'");
		view = finder.findRequiredView(source, R.id.ll_balance, "field 'llBalance'");
		target.llBalance = finder.castView(view, R.id.ll_balance, "field 'llBalance'");
		view = finder.findRequiredView(source, R.id.prl_balance, "field 'prlBalance'");
		target.prlBalance = finder.castView(view, R.id.prl_balance, "field 'prlBalance'");
		// Each option is a clickable row plus an icon that NowPayActivity switches between checked
		// and unchecked: ll_wx/iv_wx for WeChat and ll_alipay/iv_alipay for Alipay.
		view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx'");
		target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
		view = finder.findRequiredView(source, R.id.ll_wx, "field 'llWx'");
		target.llWx = finder.castView(view, R.id.ll_wx, "field 'llWx'");
		view = finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay'");
		target.ivAlipay = finder.castView(view, R.id.iv_alipay, "field 'ivAlipay'");
		view = finder.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay'");
		target.llAlipay = finder.castView(view, R.id.ll_alipay, "field 'llAlipay'");
		view = finder.findRequiredView(source, R.id.iv_blance, "field 'ivBlance'");
		target.ivBlance = finder.castView(view, R.id.iv_blance, "field 'ivBlance'");
		view = finder.findRequiredView(source, R.id.tv_blance, "field 'tvBlance'");
		target.tvBlance = finder.castView(view, R.id.tv_blance, "field 'tvBlance'");
		// rl_blance is the clickable balance row; iv_blance shows whether it is selected and
		// tv_blance shows the queried balance.
		view = finder.findRequiredView(source, R.id.rl_blance, "field 'rlBlance'");
		target.rlBlance = finder.castView(view, R.id.rl_blance, "field 'rlBlance'");
		view = finder.findRequiredView(source, R.id.bt_sure_pay, "field 'btSurePay'");
		target.btSurePay = finder.castView(view, R.id.bt_sure_pay, "field 'btSurePay'");
	}

	@Override
	public void unbind(T target) {
		// The fields are released in the same order they were bound.
		target.toolbar = null;
		target.tvTotleMoney = null;
		target.llBalance = null;
		target.prlBalance = null;
		target.ivWx = null;
		target.llWx = null;
		target.ivAlipay = null;
		target.llAlipay = null;
		target.ivBlance = null;
		target.tvBlance = null;
		target.rlBlance = null;
		target.btSurePay = null;
	}
}
