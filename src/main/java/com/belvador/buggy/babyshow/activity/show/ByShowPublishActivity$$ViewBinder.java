/*
 * Connects the publish screen's layout views to the fields of a ByShowPublishActivity. bind looks
 * up each view by its resource id in the given source and stores it in the matching field of the
 * target, cast to that field's declared type. unbind clears the same fields again. The two methods
 * must cover the same set of fields, so a field added to one has to be added to the other.
 * ButterKnife.bind on the activity is what calls bind.
 */
package com.belvador.buggy.babyshow.activity.show;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;
import com.belvador.buggy.babycar.widget.MyGridView;
import com.belvador.buggy.babycar.widget.MyKeyBoardView;

/**
 * The type bound T lets the same binder serve ByShowPublishActivity and any subclass, since it
 * only touches fields the activity declares.
 */
public class ByShowPublishActivity$$ViewBinder<T extends ByShowPublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without any of these ids fails during binding
   * with a message naming the field, instead of leaving a null field for later code to hit. The
   * single view variable is reused for each lookup, and the order does not matter because no
   * lookup depends on another.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the type of tvCancle, and a view of the wrong class
    // fails here with the same field description.
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_detail, "field 'etDetail'");
    target.etDetail = finder.castView(view, R.id.et_detail, "field 'etDetail'");
    view = finder.findRequiredView(source, R.id.rv_addphoto, "field 'rvAddphoto'");
    target.rvAddphoto = finder.castView(view, R.id.rv_addphoto, "field 'rvAddphoto'");
    view = finder.findRequiredView(source, R.id.bt_publish, "field 'btPublish'");
    target.btPublish = finder.castView(view, R.id.bt_publish, "field 'btPublish'");
    // viewBackground is declared as a plain View, so the found view is stored directly without
    // castView.
    view = finder.findRequiredView(source, R.id.view_background, "field 'viewBackground'");
    target.viewBackground = view;
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_orginal_price, "field 'etOrginalPrice'");
    target.etOrginalPrice = finder.castView(view, R.id.et_orginal_price, "field 'etOrginalPrice'");
    view = finder.findRequiredView(source, R.id.cb_ispostage, "field 'cbIspostage'");
    target.cbIspostage = finder.castView(view, R.id.cb_ispostage, "field 'cbIspostage'");
    view = finder.findRequiredView(source, R.id.et_freight, "field 'etFreight'");
    target.etFreight = finder.castView(view, R.id.et_freight, "field 'etFreight'");
    view = finder.findRequiredView(source, R.id.keyboard_view, "field 'keyboardView'");
    target.keyboardView = finder.castView(view, R.id.keyboard_view, "field 'keyboardView'");
    view = finder.findRequiredView(source, R.id.ll_price_select, "field 'llPriceSelect'");
    target.llPriceSelect = finder.castView(view, R.id.ll_price_select, "field 'llPriceSelect'");
    view = finder.findRequiredView(source, R.id.gv_age, "field 'gvAge'");
    target.gvAge = finder.castView(view, R.id.gv_age, "field 'gvAge'");
    view = finder.findRequiredView(source, R.id.gv_theme, "field 'gvTheme'");
    target.gvTheme = finder.castView(view, R.id.gv_theme, "field 'gvTheme'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.gv_sex, "field 'gvSex'");
    target.gvSex = finder.castView(view, R.id.gv_sex, "field 'gvSex'");
    view = finder.findRequiredView(source, R.id.textView23, "field 'textView23'");
    target.textView23 = finder.castView(view, R.id.textView23, "field 'textView23'");
    view = finder.findRequiredView(source, R.id.sc_view, "field 'scView'");
    target.scView = finder.castView(view, R.id.sc_view, "field 'scView'");
    view = finder.findRequiredView(source, R.id.gv_ispublish, "field 'gvIspublish'");
    target.gvIspublish = finder.castView(view, R.id.gv_ispublish, "field 'gvIspublish'");
  }

  /**
   * Sets all nineteen fields filled in bind back to null, so the activity keeps no references to
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvCancle = null;
    target.toolbar = null;
    target.etDetail = null;
    target.rvAddphoto = null;
    target.btPublish = null;
    target.viewBackground = null;
    target.etPrice = null;
    target.etOrginalPrice = null;
    target.cbIspostage = null;
    target.etFreight = null;
    target.keyboardView = null;
    target.llPriceSelect = null;
    target.gvAge = null;
    target.gvTheme = null;
    target.tvTitle = null;
    target.gvSex = null;
    target.textView23 = null;
    target.scView = null;
    target.gvIspublish = null;
  }
}
