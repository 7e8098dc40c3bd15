/*
 * Copies the login screen's views from the inflated layout into the activity's fields, and clears
 * them again. bind looks up each of twelve ids in source through the ButterKnife finder and casts
 * each view to its field's type. unbind nulls the same twelve fields so the activity stops holding
 * view references.
 */
package com.belvador.buggy.babycar.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.widget.GradientView;
import com.belvador.buggy.babycar.widget.SlideBar;

/**
 * Generic over T, so any subclass of LoginActivity can be bound by this same class.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup; each result is cast into its field before the next
    // lookup overwrites it.
    View view;
    // findRequiredView means every id here must exist in the layout; a missing one is reported
    // with the quoted field description instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    // castView reports a view of the wrong type with the same field description, so a layout
    // change that swaps widget types names the affected field.
    target.ivUser = finder.<ImageView>castView(view, R.id.iv_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.<EditText>castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.bt_identifier, "field 'btIdentifier'");
    target.btIdentifier = finder.<Button>castView(view, R.id.bt_identifier, "field 'btIdentifier'");
    view = finder.findRequiredView(source, R.id.ll_user, "field 'llUser'");
    target.llUser = finder.<LinearLayout>castView(view, R.id.ll_user, "field 'llUser'");
    view = finder.findRequiredView(source, R.id.iv_identifier, "field 'ivIdentifier'");
    target.ivIdentifier = finder.<ImageView>castView(view, R.id.iv_identifier, "field 'ivIdentifier'");
    view = finder.findRequiredView(source, R.id.et_identifier, "field 'etIdentifier'");
    target.etIdentifier = finder.<EditText>castView(view, R.id.et_identifier, "field 'etIdentifier'");
    view = finder.findRequiredView(source, R.id.ll_identifier, "field 'llIdentifier'");
    target.llIdentifier = finder.<LinearLayout>castView(view, R.id.ll_identifier, "field 'llIdentifier'");
    view = finder.findRequiredView(source, R.id.ll_xieyi, "field 'llXieyi'");
    target.llXieyi = finder.<LinearLayout>castView(view, R.id.ll_xieyi, "field 'llXieyi'");
    view = finder.findRequiredView(source, R.id.gradientView, "field 'gradientView'");
    target.gradientView = finder.<GradientView>castView(view, R.id.gradientView, "field 'gradientView'");
    view = finder.findRequiredView(source, R.id.slideBar, "field 'slideBar'");
    target.slideBar = finder.<SlideBar>castView(view, R.id.slideBar, "field 'slideBar'");
    view = finder.findRequiredView(source, R.id.cb_check, "field 'cbCheck'");
    target.cbCheck = finder.<CheckBox>castView(view, R.id.cb_check, "field 'cbCheck'");
    view = finder.findRequiredView(source, R.id.tv_user_xieyi, "field 'tvUserXieyi'");
    target.tvUserXieyi = finder.<TextView>castView(view, R.id.tv_user_xieyi, "field 'tvUserXieyi'");
  }

  @Override public void unbind(T target) {
    // Mirrors bind field for field; a field added to bind also needs a matching null here.
    target.ivUser = null;
    target.etPhone = null;
    target.btIdentifier = null;
    target.llUser = null;
    target.ivIdentifier = null;
    target.etIdentifier = null;
    target.llIdentifier = null;
    target.llXieyi = null;
    target.gradientView = null;
    target.slideBar = null;
    target.cbCheck = null;
    target.tvUserXieyi = null;
  }
}
