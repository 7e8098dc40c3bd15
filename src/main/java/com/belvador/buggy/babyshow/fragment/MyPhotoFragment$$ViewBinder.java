/*
 * Binds five view fields of MyPhotoFragment from a layout source and clears them again. bind finds
 * each required view by its resource id through the Finder, casts it to the field's type and
 * assigns it to the target. The string passed with each id names the field in the Finder's
 * messages. unbind sets the same five fields to null, so the target's views must not be used after
 * it runs.
 */
package com.belvador.buggy.babyshow.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class MyPhotoFragment$$ViewBinder<T extends com.belvador.buggy.babyshow.fragment.MyPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for an id that is absent from the source instead of returning null,
    // so every later cast gets a real view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_my_collect, "field 'lvMyCollect'");
    target.lvMyCollect = finder.castView(view, R.id.lv_my_collect, "field 'lvMyCollect'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish'");
    target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    view = finder.findRequiredView(source, R.id.rl_publish, "field 'rlPublish'");
    target.rlPublish = finder.castView(view, R.id.rl_publish, "field 'rlPublish'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.lvMyCollect = null;
    target.tvTitle = null;
    target.tvPublish = null;
    target.rlPublish = null;
  }
}
