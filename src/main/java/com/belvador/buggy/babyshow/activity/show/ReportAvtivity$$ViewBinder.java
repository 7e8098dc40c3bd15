/*
 * Looks up the report screen's toolbar, reason grid, free-text field and submit button by id in
 * the given source and assigns each to the target's matching field, cast to that field's type;
 * unbind nulls the same four fields.
 */
package com.belvador.buggy.babyshow.activity.show;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;

public class ReportAvtivity$$ViewBinder<T extends ReportAvtivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids makes binding fail rather than
   * leave a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.gv_opencity, "field 'gvOpencity'");
    target.gvOpencity = finder.castView(view, R.id.gv_opencity, "field 'gvOpencity'");
    view = finder.findRequiredView(source, R.id.et_beizhu, "field 'etBeizhu'");
    target.etBeizhu = finder.castView(view, R.id.et_beizhu, "field 'etBeizhu'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit'");
    target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.gvOpencity = null;
    target.etBeizhu = null;
    target.btSubmit = null;
  }
}
