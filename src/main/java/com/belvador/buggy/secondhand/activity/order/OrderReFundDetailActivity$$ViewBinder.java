/*
 * Binds the refund detail screen's views into the fields of the target activity, then clears those
 * fields on unbind. For each id, findRequiredView looks the view up in the source and fails if it
 * is absent. castView then converts it to the field's declared type. The quoted field name in each
 * call is used in the error message for that id.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class OrderReFundDetailActivity$$ViewBinder<T extends OrderReFundDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Ten views are looked up in the same order as the fields are declared. The toolbar and the text
   * views filled by the refund request must all be present, or binding stops at the first missing
   * id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_ordernum, "field 'tvOrdernum'");
    target.tvOrdernum = finder.castView(view, R.id.tv_ordernum, "field 'tvOrdernum'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_refund_money, "field 'tvRefundMoney'");
    target.tvRefundMoney = finder.castView(view, R.id.tv_refund_money, "field 'tvRefundMoney'");
    view = finder.findRequiredView(source, R.id.tv_refund_reason, "field 'tvRefundReason'");
    target.tvRefundReason = finder.castView(view, R.id.tv_refund_reason, "field 'tvRefundReason'");
    view = finder.findRequiredView(source, R.id.iv_image1, "field 'ivImage1'");
    target.ivImage1 = finder.castView(view, R.id.iv_image1, "field 'ivImage1'");
    view = finder.findRequiredView(source, R.id.iv_image2, "field 'ivImage2'");
    target.ivImage2 = finder.castView(view, R.id.iv_image2, "field 'ivImage2'");
    view = finder.findRequiredView(source, R.id.iv_image3, "field 'ivImage3'");
    target.ivImage3 = finder.castView(view, R.id.iv_image3, "field 'ivImage3'");
    view = finder.findRequiredView(source, R.id.tv_refund_num, "field 'tvRefundNum'");
    target.tvRefundNum = finder.castView(view, R.id.tv_refund_num, "field 'tvRefundNum'");
  }

  /**
   * Nulls every bound field so that the activity no longer holds references to its views. Any
   * later use of these fields before a new bind would dereference null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTime = null;
    target.tvOrdernum = null;
    target.tvStatus = null;
    target.tvRefundMoney = null;
    target.tvRefundReason = null;
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.ivImage3 = null;
    target.tvRefundNum = null;
  }
}
