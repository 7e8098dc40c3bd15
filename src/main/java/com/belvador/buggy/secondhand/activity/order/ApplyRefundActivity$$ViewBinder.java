/*
 * Fills the five view fields of an ApplyRefundActivity. bind looks up each required view by its
 * resource id within source and casts it into its field. unbind sets those fields back to null.
 * The activity can use the fields only after bind has run.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;
import com.belvador.buggy.babycar.widget.MyGridView;

public class ApplyRefundActivity$$ViewBinder<T extends ApplyRefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.rl_submit, "field 'rlSubmit'");
    target.rlSubmit = finder.castView(view, R.id.rl_submit, "field 'rlSubmit'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_refunds, "field 'etRefunds'");
    target.etRefunds = finder.castView(view, R.id.et_refunds, "field 'etRefunds'");
    view = finder.findRequiredView(source, R.id.rv_addphoto, "field 'rvAddphoto'");
    target.rvAddphoto = finder.castView(view, R.id.rv_addphoto, "field 'rvAddphoto'");
    view = finder.findRequiredView(source, R.id.gv_refund_reason, "field 'gvRefundReason'");
    target.gvRefundReason = finder.castView(view, R.id.gv_refund_reason, "field 'gvRefundReason'");
  }

  @Override public void unbind(T target) {
    target.rlSubmit = null;
    target.toolbar = null;
    target.etRefunds = null;
    target.rvAddphoto = null;
    target.gvRefundReason = null;
  }
}
