/*
 * Connects each view field of AddNewAddressActivity to its view in the layout, and releases them
 * again. bind looks up ten ids in source through the ButterKnife Finder and casts each view to its
 * field's type. unbind sets the same ten fields back to null, so the views must not be used
 * through them after that.
 */
package com.belvador.buggy.secondhand.activity.address;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class AddNewAddressActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.address.AddNewAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.textView13, "field 'textView13'");
    target.textView13 = finder.castView(view, R.id.textView13, "field 'textView13'");
    view = finder.findRequiredView(source, R.id.cb_openorclose, "field 'cbOpenorclose'");
    target.cbOpenorclose = finder.castView(view, R.id.cb_openorclose, "field 'cbOpenorclose'");
    view = finder.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea'");
    target.tvChooseArea = finder.castView(view, R.id.tv_choose_area, "field 'tvChooseArea'");
    view = finder.findRequiredView(source, R.id.bt_save_address, "field 'btSaveAddress'");
    target.btSaveAddress = finder.castView(view, R.id.bt_save_address, "field 'btSaveAddress'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
    target.etDetailAddress = finder.castView(view, R.id.et_detail_address, "field 'etDetailAddress'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.ivRight = null;
    target.textView13 = null;
    target.cbOpenorclose = null;
    target.tvChooseArea = null;
    target.btSaveAddress = null;
    target.etName = null;
    target.etPhone = null;
    target.etDetailAddress = null;
    target.tvTitle = null;
  }
}
