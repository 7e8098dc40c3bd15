/*
 * Connects ByShowPublishVideoActivity to its layout through ButterKnife. bind looks up each of the
 * nineteen views by resource id in the given source and stores it in the matching field of the
 * activity. unbind clears those same fields again. The fields are written directly by name, so
 * this list must stay in step with the @Bind fields declared on the activity, and each such field
 * must stay non-private and in this package.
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
 * The bound T extends the activity, so the binder can assign its fields without reflection and
 * also serves any subclass of that activity.
 */
public class ByShowPublishVideoActivity$$ViewBinder<T extends com.belvador.buggy.babyshow.activity.show.ByShowPublishVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView fails when the id is absent from source, and
   * castView fails when the found view is not of the field's type. Both failures carry the quoted
   * field description, so a layout mismatch names the field that broke.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The local view is reused for every lookup; only the target field keeps the reference after
    // bind returns.
    view = (View) finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = (TextView) finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.et_detail, "field 'etDetail'");
    target.etDetail = (ContainsEmojiEditText) finder.castView(view, R.id.et_detail, "field 'etDetail'");
    view = (View) finder.findRequiredView(source, R.id.rv_addphoto, "field 'rvAddphoto'");
    target.rvAddphoto = (RecyclerView) finder.castView(view, R.id.rv_addphoto, "field 'rvAddphoto'");
    view = (View) finder.findRequiredView(source, R.id.bt_publish, "field 'btPublish'");
    target.btPublish = (Button) finder.castView(view, R.id.bt_publish, "field 'btPublish'");
    view = (View) finder.findRequiredView(source, R.id.view_background, "field 'viewBackground'");
    // viewBackground is declared as a plain View on the activity, so the found view is stored as
    // is, with no castView type check.
    target.viewBackground = view;
    view = (View) finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = (EditText) finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = (View) finder.findRequiredView(source, R.id.et_orginal_price, "field 'etOrginalPrice'");
    target.etOrginalPrice = (EditText) finder.castView(view, R.id.et_orginal_price, "field 'etOrginalPrice'");
    view = (View) finder.findRequiredView(source, R.id.cb_ispostage, "field 'cbIspostage'");
    target.cbIspostage = (CheckBox) finder.castView(view, R.id.cb_ispostage, "field 'cbIspostage'");
    view = (View) finder.findRequiredView(source, R.id.et_freight, "field 'etFreight'");
    target.etFreight = (EditText) finder.castView(view, R.id.et_freight, "field 'etFreight'");
    view = (View) finder.findRequiredView(source, R.id.keyboard_view, "field 'keyboardView'");
    // Custom widget classes are cast the same way as platform ones, so a layout that puts a
    // different class under keyboard_view or the grid ids fails at this point.
    target.keyboardView = (MyKeyBoardView) finder.castView(view, R.id.keyboard_view, "field 'keyboardView'");
    view = (View) finder.findRequiredView(source, R.id.ll_price_select, "field 'llPriceSelect'");
    target.llPriceSelect = (LinearLayout) finder.castView(view, R.id.ll_price_select, "field 'llPriceSelect'");
    view = (View) finder.findRequiredView(source, R.id.gv_age, "field 'gvAge'");
    target.gvAge = (MyGridView) finder.castView(view, R.id.gv_age, "field 'gvAge'");
    view = (View) finder.findRequiredView(source, R.id.gv_theme, "field 'gvTheme'");
    target.gvTheme = (MyGridView) finder.castView(view, R.id.gv_theme, "field 'gvTheme'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.gv_sex, "field 'gvSex'");
    target.gvSex = (MyGridView) finder.castView(view, R.id.gv_sex, "field 'gvSex'");
    view = (View) finder.findRequiredView(source, R.id.textView23, "field 'textView23'");
    target.textView23 = (TextView) finder.castView(view, R.id.textView23, "field 'textView23'");
    view = (View) finder.findRequiredView(source, R.id.gv_ispublish, "field 'gvIspublish'");
    target.gvIspublish = (MyGridView) finder.castView(view, R.id.gv_ispublish, "field 'gvIspublish'");
    view = (View) finder.findRequiredView(source, R.id.sc_view, "field 'scView'");
    target.scView = (ScrollView) finder.castView(view, R.id.sc_view, "field 'scView'");
  }

  /**
   * Sets each field that bind filled back to null, so the activity stops referencing its views
   * after unbinding. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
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
    target.gvIspublish = null;
    target.scView = null;
  }
}
