/*
 * Connects ManagerReceiverAddressActivity's toolbar, address list and add button to their views by
 * id in bind, failing with the quoted field text when one is missing. unbind nulls the same three
 * fields.
 */
package com.belvador.buggy.secondhand.activity.address;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class ManagerReceiverAddressActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.address.ManagerReceiverAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_address, "field 'lvAddress'");
    target.lvAddress = finder.castView(view, R.id.lv_address, "field 'lvAddress'");
    view = finder.findRequiredView(source, R.id.bt_add_newaddress, "field 'btAddNewaddress'");
    target.btAddNewaddress = finder.castView(view, R.id.bt_add_newaddress, "field 'btAddNewaddress'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.lvAddress = null;
    target.btAddNewaddress = null;
  }
}
