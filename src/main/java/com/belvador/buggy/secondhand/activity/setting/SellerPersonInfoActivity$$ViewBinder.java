/*
 * Assigns the five views of the seller profile screen to the activity's fields and sets them to
 * null on unbind. Each view is found by resource id in the source and cast to its field's type. So
 * lvSailGood gets the list as the AutoLoadingListView declared in the activity.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class SellerPersonInfoActivity$$ViewBinder<T extends SellerPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang'");
    target.ivTouxiang = finder.castView(view, R.id.iv_touxiang, "field 'ivTouxiang'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.lv_sail_good, "field 'lvSailGood'");
    target.lvSailGood = finder.castView(view, R.id.lv_sail_good, "field 'lvSailGood'");
    view = finder.findRequiredView(source, R.id.iv_is_renzheng, "field 'ivIsRenzheng'");
    target.ivIsRenzheng = finder.castView(view, R.id.iv_is_renzheng, "field 'ivIsRenzheng'");
  }

  /**
   * Clears the same five fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ivTouxiang = null;
    target.tvNickname = null;
    target.lvSailGood = null;
    target.ivIsRenzheng = null;
  }
}
