/*
 * Binds the twelve views of GoodsDetailActivity's layout into its annotated fields and releases
 * them again, as ButterKnife's view binder for that activity. bind looks each view id up in the
 * given source and casts it to the field's declared type, and unbind sets the same fields back to
 * null. The field names in the message strings are what ButterKnife reports when a required view
 * is missing or has the wrong type.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class GoodsDetailActivity$$ViewBinder<T extends com.belvador.buggy.secondhand.activity.shopping.GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view by id in source and casts it to the target field's
   * type. The order only decides which missing view is reported first.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_shop_share, "field 'rlShopShare'");
    target.rlShopShare = finder.castView(view, R.id.rl_shop_share, "field 'rlShopShare'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.xv_topic_comments, "field 'xvTopicComments'");
    target.xvTopicComments = finder.castView(view, R.id.xv_topic_comments, "field 'xvTopicComments'");
    view = finder.findRequiredView(source, R.id.ll_praise, "field 'llPraise'");
    target.llPraise = finder.castView(view, R.id.ll_praise, "field 'llPraise'");
    view = finder.findRequiredView(source, R.id.ll_leave_word, "field 'llLeaveWord'");
    target.llLeaveWord = finder.castView(view, R.id.ll_leave_word, "field 'llLeaveWord'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'llCollect'");
    target.llCollect = finder.castView(view, R.id.ll_collect, "field 'llCollect'");
    view = finder.findRequiredView(source, R.id.bt_now_buy, "field 'btNowBuy'");
    target.btNowBuy = finder.castView(view, R.id.bt_now_buy, "field 'btNowBuy'");
    view = finder.findRequiredView(source, R.id.iv_praise, "field 'ivPraise'");
    target.ivPraise = finder.castView(view, R.id.iv_praise, "field 'ivPraise'");
    view = finder.findRequiredView(source, R.id.iv_collet, "field 'ivCollet'");
    target.ivCollet = finder.castView(view, R.id.iv_collet, "field 'ivCollet'");
    view = finder.findRequiredView(source, R.id.cb_praise, "field 'cbPraise'");
    target.cbPraise = finder.castView(view, R.id.cb_praise, "field 'cbPraise'");
    view = finder.findRequiredView(source, R.id.bt_now_contact, "field 'btNowContact'");
    target.btNowContact = finder.castView(view, R.id.bt_now_contact, "field 'btNowContact'");
    view = finder.findRequiredView(source, R.id.bt_share_goods, "field 'btShareGoods'");
    target.btShareGoods = finder.castView(view, R.id.bt_share_goods, "field 'btShareGoods'");
  }

  /**
   * Clears every field that bind sets, so the activity keeps no view references after unbinding.
   * This list must match the fields in bind.
   */
  @Override
  public void unbind(T target) {
    target.rlShopShare = null;
    target.toolbar = null;
    target.xvTopicComments = null;
    target.llPraise = null;
    target.llLeaveWord = null;
    target.llCollect = null;
    target.btNowBuy = null;
    target.ivPraise = null;
    target.ivCollet = null;
    target.cbPraise = null;
    target.btNowContact = null;
    target.btShareGoods = null;
  }
}
