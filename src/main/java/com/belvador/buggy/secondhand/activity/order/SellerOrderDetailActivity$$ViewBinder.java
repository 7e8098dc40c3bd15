/*
 * Connects each view field of SellerOrderDetailActivity to the view with the matching id, and
 * later clears those fields. bind runs one lookup-then-cast pair per field, in declaration order,
 * against the given source. unbind sets the same fields back to null, so both lists must name the
 * same fields: a field left out of unbind keeps its view after unbinding. The string passed with
 * each lookup only names the field in the error raised when the view is missing or has the wrong
 * type.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

/**
 * The type bound lets the same binder fill these fields on any subclass of the activity, since the
 * subclass inherits them.
 */
public class SellerOrderDetailActivity$$ViewBinder<T extends SellerOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each value is only needed until the cast on
    // the next line.
    View view;
    // findRequiredView raises an error for a missing id instead of returning null. So a layout
    // without toolbar stops bind here, and every later field stays unassigned.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView casts to the type the field expects, here Toolbar, and fails with the same field
    // description if the view has another class.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_sail_headimage, "field 'ivSailHeadimage'");
    target.ivSailHeadimage = finder.castView(view, R.id.iv_sail_headimage, "field 'ivSailHeadimage'");
    view = finder.findRequiredView(source, R.id.tv_sail_name, "field 'tvSailName'");
    target.tvSailName = finder.castView(view, R.id.tv_sail_name, "field 'tvSailName'");
    view = finder.findRequiredView(source, R.id.tv_contact_seller, "field 'tvContactSeller'");
    target.tvContactSeller = finder.castView(view, R.id.tv_contact_seller, "field 'tvContactSeller'");
    view = finder.findRequiredView(source, R.id.tv_buyer_name, "field 'tvBuyerName'");
    target.tvBuyerName = finder.castView(view, R.id.tv_buyer_name, "field 'tvBuyerName'");
    view = finder.findRequiredView(source, R.id.tv_buyer_phone, "field 'tvBuyerPhone'");
    target.tvBuyerPhone = finder.castView(view, R.id.tv_buyer_phone, "field 'tvBuyerPhone'");
    view = finder.findRequiredView(source, R.id.iv_good_img, "field 'ivGoodImg'");
    target.ivGoodImg = finder.castView(view, R.id.iv_good_img, "field 'ivGoodImg'");
    view = finder.findRequiredView(source, R.id.tv_good_descripe, "field 'tvGoodDescripe'");
    target.tvGoodDescripe = finder.castView(view, R.id.tv_good_descripe, "field 'tvGoodDescripe'");
    view = finder.findRequiredView(source, R.id.tv_order_count, "field 'tvOrderCount'");
    target.tvOrderCount = finder.castView(view, R.id.tv_order_count, "field 'tvOrderCount'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_order_totalmoney, "field 'tvOrderTotalmoney'");
    target.tvOrderTotalmoney = finder.castView(view, R.id.tv_order_totalmoney, "field 'tvOrderTotalmoney'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tv_redpacket, "field 'tvRedpacket'");
    target.tvRedpacket = finder.castView(view, R.id.tv_redpacket, "field 'tvRedpacket'");
    view = finder.findRequiredView(source, R.id.tv_order_disbursements, "field 'tvOrderDisbursements'");
    target.tvOrderDisbursements = finder.castView(view, R.id.tv_order_disbursements, "field 'tvOrderDisbursements'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.bt_gopay_order, "field 'btGopayOrder'");
    target.btGopayOrder = finder.castView(view, R.id.bt_gopay_order, "field 'btGopayOrder'");
    view = finder.findRequiredView(source, R.id.bt_return_order, "field 'btReturnOrder'");
    target.btReturnOrder = finder.castView(view, R.id.bt_return_order, "field 'btReturnOrder'");
    view = finder.findRequiredView(source, R.id.bt_sure_order, "field 'btSureOrder'");
    target.btSureOrder = finder.castView(view, R.id.bt_sure_order, "field 'btSureOrder'");
    // The cast target follows the field type, so linearLayout2 gets a LinearLayout while the
    // button fields around it receive TextViews.
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.tv_tracking_name, "field 'tvTrackingName'");
    target.tvTrackingName = finder.castView(view, R.id.tv_tracking_name, "field 'tvTrackingName'");
    view = finder.findRequiredView(source, R.id.tv_tracking_time, "field 'tvTrackingTime'");
    target.tvTrackingTime = finder.castView(view, R.id.tv_tracking_time, "field 'tvTrackingTime'");
    view = finder.findRequiredView(source, R.id.tv_tracking_num, "field 'tvTrackingNum'");
    target.tvTrackingNum = finder.castView(view, R.id.tv_tracking_num, "field 'tvTrackingNum'");
    view = finder.findRequiredView(source, R.id.iv_order_flow, "field 'ivOrderFlow'");
    target.ivOrderFlow = finder.castView(view, R.id.iv_order_flow, "field 'ivOrderFlow'");
    view = finder.findRequiredView(source, R.id.bt_cancle_order, "field 'btCancleOrder'");
    target.btCancleOrder = finder.castView(view, R.id.bt_cancle_order, "field 'btCancleOrder'");
    view = finder.findRequiredView(source, R.id.bt_modify_price, "field 'btModifyPrice'");
    target.btModifyPrice = finder.castView(view, R.id.bt_modify_price, "field 'btModifyPrice'");
    view = finder.findRequiredView(source, R.id.bt_confirm_shipment, "field 'btConfirmShipment'");
    target.btConfirmShipment = finder.castView(view, R.id.bt_confirm_shipment, "field 'btConfirmShipment'");
    view = finder.findRequiredView(source, R.id.bt_agree_refund, "field 'btAgreeRefund'");
    target.btAgreeRefund = finder.castView(view, R.id.bt_agree_refund, "field 'btAgreeRefund'");
    view = finder.findRequiredView(source, R.id.bt_refuse_refund, "field 'btRefuseRefund'");
    target.btRefuseRefund = finder.castView(view, R.id.bt_refuse_refund, "field 'btRefuseRefund'");
    view = finder.findRequiredView(source, R.id.bt_refund_detail, "field 'btRefundDetail'");
    target.btRefundDetail = finder.castView(view, R.id.bt_refund_detail, "field 'btRefundDetail'");
    view = finder.findRequiredView(source, R.id.bt_contact_customservice, "field 'btContactCustomservice'");
    target.btContactCustomservice = finder.castView(view, R.id.bt_contact_customservice, "field 'btContactCustomservice'");
    // tvReceiverAddress is declared after the non-view fields in the activity but is bound the
    // same way. Its lookup is the last one, so a failure on any earlier id leaves it null.
    view = finder.findRequiredView(source, R.id.tv_receiver_address, "field 'tvReceiverAddress'");
    target.tvReceiverAddress = finder.castView(view, R.id.tv_receiver_address, "field 'tvReceiverAddress'");
  }

  /**
   * Drops the activity's references to its views and leaves the views themselves untouched. It
   * assigns only null, so it never needs the finder or source that bind used.
   */
  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here in the same order. A field added to bind needs
    // a matching line here, or it keeps its view after unbind.
    target.toolbar = null;
    target.ivSailHeadimage = null;
    target.tvSailName = null;
    target.tvContactSeller = null;
    target.tvBuyerName = null;
    target.tvBuyerPhone = null;
    target.ivGoodImg = null;
    target.tvGoodDescripe = null;
    target.tvOrderCount = null;
    target.tvOrderPrice = null;
    target.tvOrderNumber = null;
    target.tvPayType = null;
    target.tvOrderTime = null;
    target.tvOrderTotalmoney = null;
    target.tvFreight = null;
    target.tvRedpacket = null;
    target.tvOrderDisbursements = null;
    target.tvStatus = null;
    target.btGopayOrder = null;
    target.btReturnOrder = null;
    target.btSureOrder = null;
    target.linearLayout2 = null;
    target.tvTrackingName = null;
    target.tvTrackingTime = null;
    target.tvTrackingNum = null;
    target.ivOrderFlow = null;
    target.btCancleOrder = null;
    target.btModifyPrice = null;
    target.btConfirmShipment = null;
    target.btAgreeRefund = null;
    target.btRefuseRefund = null;
    target.btRefundDetail = null;
    target.btContactCustomservice = null;
    target.tvReceiverAddress = null;
  }
}
