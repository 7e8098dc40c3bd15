/*
 * Connects ModifyOrderPriceActivity's four annotated fields (toolbar, save button and the price
 * and postage inputs) to the views in its layout. bind looks up each id as a required view and
 * casts it to the field's declared type. unbind sets the same four fields back to null so the
 * activity stops holding the views.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class ModifyOrderPriceActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.order.ModifyOrderPriceActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.bt_save, "field 'btSave'");
		target.btSave = finder.castView(view, R.id.bt_save, "field 'btSave'");
		view = finder.findRequiredView(source, R.id.et_modify_price, "field 'etModifyPrice'");
		target.etModifyPrice = finder.castView(view, R.id.et_modify_price, "field 'etModifyPrice'");
		view = finder.findRequiredView(source, R.id.et_modify_postfee, "field 'etModifyPostfee'");
		target.etModifyPostfee = finder.castView(view, R.id.et_modify_postfee, "field 'etModifyPostfee'");
	}

	@Override
	public void unbind(T target) {
		target.toolbar = null;
		target.btSave = null;
		target.etModifyPrice = null;
		target.etModifyPostfee = null;
	}
}
