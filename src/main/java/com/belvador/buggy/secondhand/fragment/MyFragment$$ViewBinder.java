/*
 * Connects MyFragment's layout to its fields and to its single onClick handler. bind looks up each
 * view by resource id in source, casts it into the matching field of target, and for clickable
 * rows attaches a listener that passes the tapped view to target.onClick. unbind later clears the
 * same fields, so the two methods must stay paired and match both the @Bind fields and the
 * @OnClick id list on the fragment. Every lookup is required, so a layout missing any of these ids
 * makes bind throw instead of leaving a field null.
 */
package com.belvador.buggy.secondhand.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

/**
 * The type parameter lets one binder serve MyFragment or any subclass, because every field it
 * writes is reached through T. Those fields must stay package-private, since they are assigned
 * directly from this class in the same package.
 */
public class MyFragment$$ViewBinder<T extends com.belvador.buggy.secondhand.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views. target is final because each anonymous
   * listener below captures it and calls onClick on it later.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the exception message when the id is absent. It names
    // both the field and the method that needed the view, so a missing id points straight at the
    // right declaration.
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onClick'");
    // castView converts the view to the declared field type, here RelativeLayout. If the layout
    // holds a widget of another class under this id, it throws with the field name in the message.
    target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    // The listener must be attached before view is reassigned by the next lookup; moved below the
    // next findRequiredView, it would land on the wrong widget. DebouncingOnClickListener drops
    // rapid repeat taps, so a double tap opens one screen instead of two.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // All fourteen listeners forward to the same target.onClick, which tells the rows apart by
        // p0.getId().
        target.onClick(p0);
      }
    });
    // Views that only display content get a field and no listener, so their description names the
    // field alone.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang'");
    target.ivTouxiang = finder.castView(view, R.id.iv_touxiang, "field 'ivTouxiang'");
    view = finder.findRequiredView(source, R.id.iv_certification, "field 'ivCertification'");
    target.ivCertification = finder.castView(view, R.id.iv_certification, "field 'ivCertification'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.rl_certification, "field 'rlCertification' and method 'onClick'");
    target.rlCertification = finder.castView(view, R.id.rl_certification, "field 'rlCertification'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish'");
    target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
    view = finder.findRequiredView(source, R.id.rl_my_publish, "field 'rlMyPublish' and method 'onClick'");
    target.rlMyPublish = finder.castView(view, R.id.rl_my_publish, "field 'rlMyPublish'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_seil, "field 'ivSeil'");
    target.ivSeil = finder.castView(view, R.id.iv_seil, "field 'ivSeil'");
    view = finder.findRequiredView(source, R.id.textView12, "field 'textView12'");
    target.textView12 = finder.castView(view, R.id.textView12, "field 'textView12'");
    view = finder.findRequiredView(source, R.id.rl_my_seil, "field 'rlMySeil' and method 'onClick'");
    target.rlMySeil = finder.castView(view, R.id.rl_my_seil, "field 'rlMySeil'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_buy, "field 'ivBuy'");
    target.ivBuy = finder.castView(view, R.id.iv_buy, "field 'ivBuy'");
    view = finder.findRequiredView(source, R.id.rl_my_buy, "field 'rlMyBuy' and method 'onClick'");
    target.rlMyBuy = finder.castView(view, R.id.rl_my_buy, "field 'rlMyBuy'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_collet, "field 'ivCollet'");
    target.ivCollet = finder.castView(view, R.id.iv_collet, "field 'ivCollet'");
    view = finder.findRequiredView(source, R.id.rl_my_collet, "field 'rlMyCollet' and method 'onClick'");
    target.rlMyCollet = finder.castView(view, R.id.rl_my_collet, "field 'rlMyCollet'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shipping_address, "field 'ivShippingAddress'");
    target.ivShippingAddress = finder.castView(view, R.id.iv_shipping_address, "field 'ivShippingAddress'");
    view = finder.findRequiredView(source, R.id.rl_shipping_address, "field 'rlShippingAddress' and method 'onClick'");
    target.rlShippingAddress = finder.castView(view, R.id.rl_shipping_address, "field 'rlShippingAddress'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'");
    target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view = finder.findRequiredView(source, R.id.rl_my_setting, "field 'rlMySetting' and method 'onClick'");
    target.rlMySetting = finder.castView(view, R.id.rl_my_setting, "field 'rlMySetting'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tvRenzheng'");
    target.tvRenzheng = finder.castView(view, R.id.tv_renzheng, "field 'tvRenzheng'");
    view = finder.findRequiredView(source, R.id.iv_mywallet, "field 'ivMywallet'");
    target.ivMywallet = finder.castView(view, R.id.iv_mywallet, "field 'ivMywallet'");
    view = finder.findRequiredView(source, R.id.rl_mywallet, "field 'rlMywallet' and method 'onClick'");
    target.rlMywallet = finder.castView(view, R.id.rl_mywallet, "field 'rlMywallet'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivrepair, "field 'ivrepair'");
    target.ivrepair = finder.castView(view, R.id.ivrepair, "field 'ivrepair'");
    view = finder.findRequiredView(source, R.id.rl_personInfo, "field 'rlPersonInfo' and method 'onClick'");
    target.rlPersonInfo = finder.castView(view, R.id.rl_personInfo, "field 'rlPersonInfo'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_xiajia, "field 'ivXiajia'");
    target.ivXiajia = finder.castView(view, R.id.iv_xiajia, "field 'ivXiajia'");
    view = finder.findRequiredView(source, R.id.textView11, "field 'textView11'");
    target.textView11 = finder.castView(view, R.id.textView11, "field 'textView11'");
    view = finder.findRequiredView(source, R.id.rl_my_xiajia, "field 'rlMyXiajia' and method 'onClick'");
    target.rlMyXiajia = finder.castView(view, R.id.rl_my_xiajia, "field 'rlMyXiajia'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // tv_login is the one TextView that is both a bound field and a click source; every other
    // clickable row is a RelativeLayout.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // rl_my_collet_baby and rl_my_publish_baby have no field on the fragment. Their views are
    // looked up only to attach a listener, and nothing for them appears in unbind.
    view = finder.findRequiredView(source, R.id.rl_my_collet_baby, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // After this last lookup the local view reference is dropped when bind returns; the listener
    // alone keeps the link to target.
    view = finder.findRequiredView(source, R.id.rl_my_publish_baby, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each of the 29 fields set in bind, so the fragment stops referring to views of a layout
   * it no longer shows. Listeners are not detached here; they remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rlMessage = null;
    target.toolbar = null;
    target.ivTouxiang = null;
    target.ivCertification = null;
    target.ivRight = null;
    target.rlCertification = null;
    target.ivPublish = null;
    target.rlMyPublish = null;
    target.ivSeil = null;
    target.textView12 = null;
    target.rlMySeil = null;
    target.ivBuy = null;
    target.rlMyBuy = null;
    target.ivCollet = null;
    target.rlMyCollet = null;
    target.ivShippingAddress = null;
    target.rlShippingAddress = null;
    target.ivSetting = null;
    target.rlMySetting = null;
    target.tvName = null;
    target.tvRenzheng = null;
    target.ivMywallet = null;
    target.rlMywallet = null;
    target.ivrepair = null;
    target.rlPersonInfo = null;
    target.ivXiajia = null;
    target.textView11 = null;
    target.rlMyXiajia = null;
    // Adding a @Bind field to MyFragment needs a matching lookup in bind and a matching null
    // assignment here.
    target.tvLogin = null;
  }
}
