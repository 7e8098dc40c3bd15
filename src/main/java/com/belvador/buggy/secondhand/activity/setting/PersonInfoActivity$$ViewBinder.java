/*
 * Wires each view field of PersonInfoActivity to its widget, and later clears those fields again.
 * bind runs through fourteen id/field pairs. It finds each required view in the source and casts
 * it to the field's declared type. unbind sets the same fourteen fields back to null. The
 * activity's @Bind annotations and this binder must name the same ids and fields.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

/**
 * Generic over T so the binder can fill the fields of PersonInfoActivity or of a subclass. The
 * fields are assigned directly, so they cannot be private.
 */
public class PersonInfoActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.setting.PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the local view. findRequiredView throws if the id is absent from
   * source and names the field from the description string. castView then fits the view to the
   * field's type. A layout missing any of these ids fails here rather than later with a null
   * field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_noset, "field 'tvNoset'");
    target.tvNoset = finder.castView(view, R.id.tv_noset, "field 'tvNoset'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_headimage, "field 'ivHeadimage'");
    target.ivHeadimage = finder.castView(view, R.id.iv_headimage, "field 'ivHeadimage'");
    view = finder.findRequiredView(source, R.id.iv_my_back, "field 'ivMyBack'");
    target.ivMyBack = finder.castView(view, R.id.iv_my_back, "field 'ivMyBack'");
    view = finder.findRequiredView(source, R.id.rl_person_headimg, "field 'rlPersonHeadimg'");
    target.rlPersonHeadimg = finder.castView(view, R.id.rl_person_headimg, "field 'rlPersonHeadimg'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.rl_trader_ps, "field 'rlTraderPs'");
    target.rlTraderPs = finder.castView(view, R.id.rl_trader_ps, "field 'rlTraderPs'");
    view = finder.findRequiredView(source, R.id.tv_myphoto_phone, "field 'tvMyphotoPhone'");
    target.tvMyphotoPhone = finder.castView(view, R.id.tv_myphoto_phone, "field 'tvMyphotoPhone'");
    view = finder.findRequiredView(source, R.id.tv_myphoto_num, "field 'tvMyphotoNum'");
    target.tvMyphotoNum = finder.castView(view, R.id.tv_myphoto_num, "field 'tvMyphotoNum'");
    view = finder.findRequiredView(source, R.id.et_familyLove_phone1, "field 'etFamilyLovePhone1'");
    target.etFamilyLovePhone1 = finder.castView(view, R.id.et_familyLove_phone1, "field 'etFamilyLovePhone1'");
    view = finder.findRequiredView(source, R.id.et_familyLove1_num1, "field 'etFamilyLove1Num1'");
    target.etFamilyLove1Num1 = finder.castView(view, R.id.et_familyLove1_num1, "field 'etFamilyLove1Num1'");
    view = finder.findRequiredView(source, R.id.et_familyLove_phone2, "field 'etFamilyLovePhone2'");
    target.etFamilyLovePhone2 = finder.castView(view, R.id.et_familyLove_phone2, "field 'etFamilyLovePhone2'");
    view = finder.findRequiredView(source, R.id.et_familyLove_num2, "field 'etFamilyLoveNum2'");
    target.etFamilyLoveNum2 = finder.castView(view, R.id.et_familyLove_num2, "field 'etFamilyLoveNum2'");
    view = finder.findRequiredView(source, R.id.bt_save, "field 'btSave'");
    target.btSave = finder.castView(view, R.id.bt_save, "field 'btSave'");
  }

  /**
   * Drops every reference taken in bind, so after this call any of these fields read by the
   * activity is null.
   */
  @Override public void unbind(T target) {
    target.tvNoset = null;
    target.toolbar = null;
    target.ivHeadimage = null;
    target.ivMyBack = null;
    target.rlPersonHeadimg = null;
    target.etNickname = null;
    target.rlTraderPs = null;
    target.tvMyphotoPhone = null;
    target.tvMyphotoNum = null;
    target.etFamilyLovePhone1 = null;
    target.etFamilyLove1Num1 = null;
    target.etFamilyLovePhone2 = null;
    target.etFamilyLoveNum2 = null;
    target.btSave = null;
  }
}
