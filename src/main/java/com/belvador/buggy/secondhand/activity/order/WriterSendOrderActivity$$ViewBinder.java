/*
 * Binds the shipping form's views into the target activity: toolbar, labels, tracking number
 * input, courier row and submit button. unbind clears them again. Each lookup fails through
 * findRequiredView if its id is absent. castView converts the view to the field's declared type,
 * and the quoted field name appears in any error.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class WriterSendOrderActivity$$ViewBinder<T extends WriterSendOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter to the activity. initViews and setViews need toolbar,
   * rlTrackName, btSubmit, etTrackingNumber and tvTrackingName set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.textView21, "field 'textView21'");
    target.textView21 = finder.castView(view, R.id.textView21, "field 'textView21'");
    view = finder.findRequiredView(source, R.id.et_tracking_number, "field 'etTrackingNumber'");
    target.etTrackingNumber = finder.castView(view, R.id.et_tracking_number, "field 'etTrackingNumber'");
    view = finder.findRequiredView(source, R.id.tv_tracking_name, "field 'tvTrackingName'");
    target.tvTrackingName = finder.castView(view, R.id.tv_tracking_name, "field 'tvTrackingName'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit'");
    target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
    view = finder.findRequiredView(source, R.id.rl_track_name, "field 'rlTrackName'");
    target.rlTrackName = finder.castView(view, R.id.rl_track_name, "field 'rlTrackName'");
  }

  /**
   * After this, the click listeners set in setViews would see null fields if they ran.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.textView21 = null;
    target.etTrackingNumber = null;
    target.tvTrackingName = null;
    target.ivBack = null;
    target.btSubmit = null;
    target.rlTrackName = null;
  }
}
