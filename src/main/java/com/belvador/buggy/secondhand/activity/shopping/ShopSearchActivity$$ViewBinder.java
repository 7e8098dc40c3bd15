/*
 * Binds the six views of the goods search screen into the target activity's fields: a cancel text,
 * two tag flow layouts, an auto-loading list, the search input and the hot-search title. Each view
 * is looked up as required by id and cast to its field's type. unbind sets all six fields to null.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;
import com.belvador.buggy.secondhand.view.TagFlowLayout;

public class ShopSearchActivity$$ViewBinder<T extends ShopSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The binding order does not matter, because each lookup uses its own id against the same
    // source.
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = (TextView) finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, R.id.fl_nearlest_search, "field 'flNearlestSearch'");
    target.flNearlestSearch = (TagFlowLayout) finder.castView(view, R.id.fl_nearlest_search, "field 'flNearlestSearch'");
    view = finder.findRequiredView(source, R.id.fl_popular_search, "field 'flPopularSearch'");
    target.flPopularSearch = (TagFlowLayout) finder.castView(view, R.id.fl_popular_search, "field 'flPopularSearch'");
    view = finder.findRequiredView(source, R.id.lv_shop_search, "field 'lvShopSearch'");
    // The list is cast to AutoLoadingListView, so the layout's view with this id must be of that
    // type or the cast fails.
    target.lvShopSearch = (AutoLoadingListView) finder.castView(view, R.id.lv_shop_search, "field 'lvShopSearch'");
    view = finder.findRequiredView(source, R.id.et_shop_search, "field 'etShopSearch'");
    target.etShopSearch = (EditText) finder.castView(view, R.id.et_shop_search, "field 'etShopSearch'");
    view = finder.findRequiredView(source, R.id.tv_hot_search, "field 'tvHotSearch'");
    target.tvHotSearch = (TextView) finder.castView(view, R.id.tv_hot_search, "field 'tvHotSearch'");
  }

  /**
   * Clears every field set in bind, leaving them null until the next bind.
   */
  @Override
  public void unbind(T target) {
    target.tvCancle = null;
    target.flNearlestSearch = null;
    target.flPopularSearch = null;
    target.lvShopSearch = null;
    target.etShopSearch = null;
    target.tvHotSearch = null;
  }
}
