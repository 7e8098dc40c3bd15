/*
 * Wires the three views that ChannelFragment needs from its layout into its fields, and clears
 * them again. bind looks up each id with findRequiredView, whose text names the field in any
 * error, then casts the view to the field's type. The id xv_music fills xvChannel. unbind nulls
 * the same three fields so the fragment no longer holds the views.
 */
package com.belvador.buggy.babybaike.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;
import com.belvador.buggy.secondhand.view.TagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChannelFragment$$ViewBinder<T extends ChannelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xv_music, "field 'xvChannel'");
    target.xvChannel = finder.castView(view, R.id.xv_music, "field 'xvChannel'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.fl_channel_head, "field 'flChannelHead'");
    target.flChannelHead = finder.castView(view, R.id.fl_channel_head, "field 'flChannelHead'");
  }

  @Override
  public void unbind(T target) {
    target.xvChannel = null;
    target.refreshLayout = null;
    target.flChannelHead = null;
  }
}
