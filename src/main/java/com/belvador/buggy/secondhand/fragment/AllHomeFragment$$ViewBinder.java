/*
 * Looks up each of the nineteen widgets that the home fragment declares by resource id inside the
 * given source view, casts it to the declared field type and stores it straight on the fragment's
 * package-private fields. bind has to run before any code reads those fields, since they stay null
 * until it does. unbind sets the same nineteen fields back to null, so the fragment stops holding
 * on to views from a layout that has been torn down.
 */
package com.belvador.buggy.secondhand.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.belvador.buggy.R;

/**
 * Generic over T so the same binder also serves subclasses of the home fragment: it writes only
 * the fields declared there, which a subclass inherits.
 */
public class AllHomeFragment$$ViewBinder<T extends AllHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each widget, the binder looks the view up first and only then casts it, so each kind of
   * failure reports the field it concerns.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup; it holds only the uncast result between the find
    // call and the cast call.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, so a
    // layout missing any of these ids fails at bind time with a message built from the quoted
    // field description. It never fails later as a NullPointerException in a click handler.
    view = (View) finder.findRequiredView(source, R.id.banner_shopimgs, "field 'bannerShopimgs'");
    // castView turns a wrong widget type into an error that names the field, instead of a bare
    // ClassCastException; the banner here must be a BGABanner.
    target.bannerShopimgs = (BGABanner) finder.castView(view, R.id.banner_shopimgs, "field 'bannerShopimgs'");
    view = (View) finder.findRequiredView(source, R.id.iv_module3, "field 'ivModule3'");
    target.ivModule3 = (ImageView) finder.castView(view, R.id.iv_module3, "field 'ivModule3'");
    view = (View) finder.findRequiredView(source, R.id.tv_module3, "field 'tvModule3'");
    target.tvModule3 = (TextView) finder.castView(view, R.id.tv_module3, "field 'tvModule3'");
    view = (View) finder.findRequiredView(source, R.id.iv_module2, "field 'ivModule2'");
    target.ivModule2 = (ImageView) finder.castView(view, R.id.iv_module2, "field 'ivModule2'");
    view = (View) finder.findRequiredView(source, R.id.tv_module2, "field 'tvModule2'");
    target.tvModule2 = (TextView) finder.castView(view, R.id.tv_module2, "field 'tvModule2'");
    view = (View) finder.findRequiredView(source, R.id.ll_secondhand_marker, "field 'llSecondhandMarker'");
    target.llSecondhandMarker = (LinearLayout) finder.castView(view, R.id.ll_secondhand_marker, "field 'llSecondhandMarker'");
    view = (View) finder.findRequiredView(source, R.id.iv_module1, "field 'ivModule1'");
    target.ivModule1 = (ImageView) finder.castView(view, R.id.iv_module1, "field 'ivModule1'");
    view = (View) finder.findRequiredView(source, R.id.tv_module1, "field 'tvModule1'");
    target.tvModule1 = (TextView) finder.castView(view, R.id.tv_module1, "field 'tvModule1'");
    view = (View) finder.findRequiredView(source, R.id.ll_babycar, "field 'llBabycar'");
    target.llBabycar = (LinearLayout) finder.castView(view, R.id.ll_babycar, "field 'llBabycar'");
    view = (View) finder.findRequiredView(source, R.id.tv_sail_name, "field 'tvSailName'");
    target.tvSailName = (TextView) finder.castView(view, R.id.tv_sail_name, "field 'tvSailName'");
    view = (View) finder.findRequiredView(source, R.id.tv_sail_location, "field 'tvSailLocation'");
    target.tvSailLocation = (TextView) finder.castView(view, R.id.tv_sail_location, "field 'tvSailLocation'");
    view = (View) finder.findRequiredView(source, R.id.tv_look_moregoods, "field 'tvLookMoregoods'");
    target.tvLookMoregoods = (TextView) finder.castView(view, R.id.tv_look_moregoods, "field 'tvLookMoregoods'");
    // Both ViewPager fields, this one and vpHomeBabyshow, must be bound before the network
    // callbacks call setAdapter on them.
    view = (View) finder.findRequiredView(source, R.id.vp_home, "field 'vpHome'");
    target.vpHome = (ViewPager) finder.castView(view, R.id.vp_home, "field 'vpHome'");
    view = (View) finder.findRequiredView(source, R.id.ll_babyshow, "field 'llBabyshow'");
    target.llBabyshow = (LinearLayout) finder.castView(view, R.id.ll_babyshow, "field 'llBabyshow'");
    view = (View) finder.findRequiredView(source, R.id.tv_look_morebabyshow, "field 'tvLookMorebabyshow'");
    target.tvLookMorebabyshow = (TextView) finder.castView(view, R.id.tv_look_morebabyshow, "field 'tvLookMorebabyshow'");
    view = (View) finder.findRequiredView(source, R.id.vp_home_babyshow, "field 'vpHomeBabyshow'");
    target.vpHomeBabyshow = (ViewPager) finder.castView(view, R.id.vp_home_babyshow, "field 'vpHomeBabyshow'");
    view = (View) finder.findRequiredView(source, R.id.iv_module4, "field 'ivModule4'");
    target.ivModule4 = (ImageView) finder.castView(view, R.id.iv_module4, "field 'ivModule4'");
    view = (View) finder.findRequiredView(source, R.id.tv_module4, "field 'tvModule4'");
    target.tvModule4 = (TextView) finder.castView(view, R.id.tv_module4, "field 'tvModule4'");
    view = (View) finder.findRequiredView(source, R.id.ll_baike, "field 'llBaike'");
    target.llBaike = (LinearLayout) finder.castView(view, R.id.ll_baike, "field 'llBaike'");
  }

  /**
   * Clears every field that bind set, in the same order; any field added to bind needs a matching
   * null here.
   */
  @Override
  public void unbind(T target) {
    // After this runs, a network callback that is still pending and touches these widgets would
    // see null.
    target.bannerShopimgs = null;
    target.ivModule3 = null;
    target.tvModule3 = null;
    target.ivModule2 = null;
    target.tvModule2 = null;
    target.llSecondhandMarker = null;
    target.ivModule1 = null;
    target.tvModule1 = null;
    target.llBabycar = null;
    target.tvSailName = null;
    target.tvSailLocation = null;
    target.tvLookMoregoods = null;
    target.vpHome = null;
    target.llBabyshow = null;
    target.tvLookMorebabyshow = null;
    target.vpHomeBabyshow = null;
    target.ivModule4 = null;
    target.tvModule4 = null;
    target.llBaike = null;
  }
}
