/*
 * Fills VideoPlayActivity's five view fields from the inflated layout, and later clears them. bind
 * looks up each id through ButterKnife's Finder, which throws when a required view is missing, and
 * casts the view to the field's type. unbind sets the same fields to null.
 */
package com.belvador.buggy.babybaike.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.belvador.buggy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Accepts VideoPlayActivity or a subclass, and assigns its fields directly, so those fields cannot
 * be private.
 */
public class VideoPlayActivity$$ViewBinder<T extends com.belvador.buggy.babybaike.activity.VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    // The player view must be a JZVideoPlayerStandard or a subclass, because the activity calls
    // setUp on it and reads its thumbImageView.
    target.videoplayer = (JZVideoPlayerStandard) finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = (View) finder.findRequiredView(source, R.id.rv_video, "field 'rvVideo'");
    target.rvVideo = (RecyclerView) finder.castView(view, R.id.rv_video, "field 'rvVideo'");
    view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    // SmartRefreshLayout provides both pull-to-refresh and load-more for the list below the
    // player.
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.toolbar = null;
    target.videoplayer = null;
    target.rvVideo = null;
    target.refreshLayout = null;
  }
}
