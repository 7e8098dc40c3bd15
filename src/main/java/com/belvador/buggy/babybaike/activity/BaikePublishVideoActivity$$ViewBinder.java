/*
 * Binds the publish-video screen's views into the activity's fields and clears them again. bind
 * looks up each layout id in the source through the finder and then casts the view to the field's
 * declared type. unbind sets the same sixteen fields back to null. bind must run before any of
 * these fields is read. After unbind, the fields stay null until bind runs again.
 */
package com.belvador.buggy.babybaike.activity;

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
import com.belvador.buggy.babycar.widget.MyKeyBoardView;

public class BaikePublishVideoActivity$$ViewBinder<T extends com.belvador.buggy.babybaike.activity.BaikePublishVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView fails with the given description, which names the
   * target field, when the id is absent from the source. castView then reports a type mismatch
   * against that same field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = (TextView) finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // etTitle and etDetail are cast to ContainsEmojiEditText, so the layout must declare that
    // class at et_title and et_detail, or the cast fails.
    view = (View) finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = (ContainsEmojiEditText) finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = (View) finder.findRequiredView(source, R.id.et_detail, "field 'etDetail'");
    target.etDetail = (ContainsEmojiEditText) finder.castView(view, R.id.et_detail, "field 'etDetail'");
    view = (View) finder.findRequiredView(source, R.id.rv_addphoto, "field 'rvAddphoto'");
    target.rvAddphoto = (RecyclerView) finder.castView(view, R.id.rv_addphoto, "field 'rvAddphoto'");
    view = (View) finder.findRequiredView(source, R.id.bt_publish, "field 'btPublish'");
    target.btPublish = (Button) finder.castView(view, R.id.bt_publish, "field 'btPublish'");
    view = (View) finder.findRequiredView(source, R.id.sc_view, "field 'scView'");
    target.scView = (ScrollView) finder.castView(view, R.id.sc_view, "field 'scView'");
    view = (View) finder.findRequiredView(source, R.id.view_background, "field 'viewBackground'");
    // viewBackground is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.viewBackground = view;
    view = (View) finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = (EditText) finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = (View) finder.findRequiredView(source, R.id.textView23, "field 'textView23'");
    target.textView23 = (TextView) finder.castView(view, R.id.textView23, "field 'textView23'");
    view = (View) finder.findRequiredView(source, R.id.et_orginal_price, "field 'etOrginalPrice'");
    target.etOrginalPrice = (EditText) finder.castView(view, R.id.et_orginal_price, "field 'etOrginalPrice'");
    view = (View) finder.findRequiredView(source, R.id.cb_ispostage, "field 'cbIspostage'");
    target.cbIspostage = (CheckBox) finder.castView(view, R.id.cb_ispostage, "field 'cbIspostage'");
    view = (View) finder.findRequiredView(source, R.id.et_freight, "field 'etFreight'");
    target.etFreight = (EditText) finder.castView(view, R.id.et_freight, "field 'etFreight'");
    // keyboard_view must be a MyKeyBoardView in the layout for this cast to succeed.
    view = (View) finder.findRequiredView(source, R.id.keyboard_view, "field 'keyboardView'");
    target.keyboardView = (MyKeyBoardView) finder.castView(view, R.id.keyboard_view, "field 'keyboardView'");
    view = (View) finder.findRequiredView(source, R.id.ll_price_select, "field 'llPriceSelect'");
    target.llPriceSelect = (LinearLayout) finder.castView(view, R.id.ll_price_select, "field 'llPriceSelect'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the target no longer references
   * any bound view after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvCancle = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.etTitle = null;
    target.etDetail = null;
    target.rvAddphoto = null;
    target.btPublish = null;
    target.scView = null;
    target.viewBackground = null;
    target.etPrice = null;
    target.textView23 = null;
    target.etOrginalPrice = null;
    target.cbIspostage = null;
    target.etFreight = null;
    target.keyboardView = null;
    target.llPriceSelect = null;
  }
}
