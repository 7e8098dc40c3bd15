/*
 * Copies views from the activity's layout into the matching fields of a MainActivity, and later
 * clears them again. bind looks up each view by resource id in the given source through the
 * ButterKnife Finder, casts it to the field's declared type and assigns it. unbind sets the same
 * fields back to null. The two methods cover the same fields, so a new bound field in MainActivity
 * needs a lookup-and-cast pair in bind and a null assignment in unbind.
 */
package com.belvador.buggy.babycar.activity.main;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.belvador.buggy.R;

/**
 * The binder writes fields declared on MainActivity from another class in the same package, so
 * those fields cannot be made private without breaking this code.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view with that id and raises an error
   * naming the field through the description string when the view is absent. castView then
   * converts it to the field's type and fails the same way on a type mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup and only carries the found view from
    // findRequiredView to castView.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.iv_center, "field 'ivCenter'");
    target.ivCenter = finder.castView(view, R.id.iv_center, "field 'ivCenter'");
    view = finder.findRequiredView(source, R.id.bt_location, "field 'btLocation'");
    target.btLocation = finder.castView(view, R.id.bt_location, "field 'btLocation'");
    view = finder.findRequiredView(source, R.id.bt_refresh, "field 'btRefresh'");
    target.btRefresh = finder.castView(view, R.id.bt_refresh, "field 'btRefresh'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.menu_1, "field 'menu1'");
    target.menu1 = finder.castView(view, R.id.menu_1, "field 'menu1'");
    view = finder.findRequiredView(source, R.id.menu_2, "field 'menu2'");
    target.menu2 = finder.castView(view, R.id.menu_2, "field 'menu2'");
    view = finder.findRequiredView(source, R.id.menu_3, "field 'menu3'");
    target.menu3 = finder.castView(view, R.id.menu_3, "field 'menu3'");
    view = finder.findRequiredView(source, R.id.menu_4, "field 'menu4'");
    target.menu4 = finder.castView(view, R.id.menu_4, "field 'menu4'");
    // Every id here is required, so the layout must contain all of them or binding stops with an
    // error at the first one missing.
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_scan, "field 'llScan'");
    target.llScan = finder.castView(view, R.id.ll_scan, "field 'llScan'");
    view = finder.findRequiredView(source, R.id.iv_person, "field 'ivPerson'");
    target.ivPerson = finder.castView(view, R.id.iv_person, "field 'ivPerson'");
    view = finder.findRequiredView(source, R.id.iv_repair, "field 'ivRepair'");
    target.ivRepair = finder.castView(view, R.id.iv_repair, "field 'ivRepair'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.tv_car_number, "field 'tvCarNumber'");
    target.tvCarNumber = finder.castView(view, R.id.tv_car_number, "field 'tvCarNumber'");
    // The id, the assigned field and the description string must agree; the string only appears in
    // the error raised on failure.
    view = finder.findRequiredView(source, R.id.tv_yujifeiyong, "field 'tvYujifeiyong'");
    target.tvYujifeiyong = finder.castView(view, R.id.tv_yujifeiyong, "field 'tvYujifeiyong'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.iv_kajuan, "field 'ivKajuan'");
    target.ivKajuan = finder.castView(view, R.id.iv_kajuan, "field 'ivKajuan'");
    view = finder.findRequiredView(source, R.id.tv_vibrate, "field 'tvVibrate'");
    target.tvVibrate = finder.castView(view, R.id.tv_vibrate, "field 'tvVibrate'");
    view = finder.findRequiredView(source, R.id.bt_endusecar, "field 'btEndusecar'");
    target.btEndusecar = finder.castView(view, R.id.bt_endusecar, "field 'btEndusecar'");
    // ivrepair is a different field from ivRepair and is bound to a different id, R.id.ivrepair
    // rather than R.id.iv_repair; the two names differ only in case.
    view = finder.findRequiredView(source, R.id.ivrepair, "field 'ivrepair'");
    target.ivrepair = finder.castView(view, R.id.ivrepair, "field 'ivrepair'");
    view = finder.findRequiredView(source, R.id.tv_car_time, "field 'tvCarTime'");
    target.tvCarTime = finder.castView(view, R.id.tv_car_time, "field 'tvCarTime'");
    view = finder.findRequiredView(source, R.id.ll_vibrate, "field 'llVibrate'");
    target.llVibrate = finder.castView(view, R.id.ll_vibrate, "field 'llVibrate'");
    view = finder.findRequiredView(source, R.id.ll_jifei, "field 'llJifei'");
    target.llJifei = finder.castView(view, R.id.ll_jifei, "field 'llJifei'");
    view = finder.findRequiredView(source, R.id.menu_5, "field 'menu5'");
    target.menu5 = finder.castView(view, R.id.menu_5, "field 'menu5'");
    view = finder.findRequiredView(source, R.id.iv_ad, "field 'ivAd'");
    target.ivAd = finder.castView(view, R.id.iv_ad, "field 'ivAd'");
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.textView5, "field 'textView5'");
    // castView casts to whatever type MainActivity declares for the field, so the view with this
    // id must be of that declared type.
    view = finder.findRequiredView(source, R.id.tv_yuan, "field 'tvYuan'");
    target.tvYuan = finder.castView(view, R.id.tv_yuan, "field 'tvYuan'");
  }

  /**
   * Nulling the fields drops the activity's references to its views. After this, code that still
   * runs, such as timer ticks or bus events, must check the fields for null, as MainActivity does
   * in several places.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.ivCenter = null;
    target.btLocation = null;
    target.btRefresh = null;
    target.tvName = null;
    target.menu1 = null;
    target.menu2 = null;
    target.menu3 = null;
    target.menu4 = null;
    target.menu = null;
    target.drawerLayout = null;
    target.toolbar = null;
    target.llScan = null;
    target.ivPerson = null;
    target.ivRepair = null;
    target.textView = null;
    target.tvCarNumber = null;
    target.tvYujifeiyong = null;
    target.tvMoney = null;
    target.ivKajuan = null;
    target.tvVibrate = null;
    target.btEndusecar = null;
    target.ivrepair = null;
    target.tvCarTime = null;
    target.llVibrate = null;
    target.llJifei = null;
    target.menu5 = null;
    target.ivAd = null;
    target.textView5 = null;
    target.tvYuan = null;
  }
}
