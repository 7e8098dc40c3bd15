/*
 * Looks up the toolbar and the auto-loading refund list by their ids in the source and assigns
 * them to the target activity's fields; findRequiredView reports a missing view using the field
 * description string.
 */
package com.belvador.buggy.babycar.activity.wallet;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class RefundsRecordActivity$$ViewBinder<T extends RefundsRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_refunds_record, "field 'lvRefundsRecord'");
    target.lvRefundsRecord = finder.castView(view, R.id.lv_refunds_record, "field 'lvRefundsRecord'");
  }

  /**
   * Clears both fields so the activity stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lvRefundsRecord = null;
  }
}
