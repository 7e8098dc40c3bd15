/*
 * Copies each view NowPlayingActivity needs from its inflated layout into the activity's fields,
 * and later clears them. bind looks up one view per id through ButterKnife's Finder and casts it
 * to the field's declared type. unbind sets the same sixteen fields back to null so the activity
 * no longer holds its views.
 */
package com.belvador.buggy.babybaike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.view.LyricView;

/**
 * Accepts NowPlayingActivity or any subclass. The fields it writes must stay at least
 * package-visible, because this class assigns them directly from the same package.
 */
public class NowPlayingActivity$$ViewBinder<T extends com.belvador.buggy.babybaike.activity.NowPlayingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference, reused for every lookup before its result is cast.
    View view;
    // findRequiredView throws instead of returning null, so every field is non-null once bind
    // returns. A layout missing any of these ids makes bind fail.
    view = (View) finder.findRequiredView(source, R.id.iv_back_main, "field 'ivBackMain'");
    target.ivBackMain = (LinearLayout) finder.castView(view, R.id.iv_back_main, "field 'ivBackMain'");
    view = (View) finder.findRequiredView(source, R.id.tv_song_name, "field 'tvSongName'");
    target.tvSongName = (TextView) finder.castView(view, R.id.tv_song_name, "field 'tvSongName'");
    view = (View) finder.findRequiredView(source, R.id.tv_song_style, "field 'tvSongStyle'");
    target.tvSongStyle = (TextView) finder.castView(view, R.id.tv_song_style, "field 'tvSongStyle'");
    view = (View) finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
    target.ivDownload = (LinearLayout) finder.castView(view, R.id.iv_download, "field 'ivDownload'");
    view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_song_icon, "field 'ivSongIcon'");
    target.ivSongIcon = (ImageView) finder.castView(view, R.id.iv_song_icon, "field 'ivSongIcon'");
    view = (View) finder.findRequiredView(source, R.id.lrcview2, "field 'lrcview2'");
    // LyricView is the app's own view class, so lrcview2 in the layout must be that class or a
    // subclass, or castView throws.
    target.lrcview2 = (LyricView) finder.castView(view, R.id.lrcview2, "field 'lrcview2'");
    view = (View) finder.findRequiredView(source, R.id.time1, "field 'time1'");
    target.time1 = (TextView) finder.castView(view, R.id.time1, "field 'time1'");
    view = (View) finder.findRequiredView(source, R.id.time2, "field 'time2'");
    target.time2 = (TextView) finder.castView(view, R.id.time2, "field 'time2'");
    view = (View) finder.findRequiredView(source, R.id.textContainer, "field 'textContainer'");
    target.textContainer = (RelativeLayout) finder.castView(view, R.id.textContainer, "field 'textContainer'");
    view = (View) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = (SeekBar) finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_mode, "field 'ivPlayMode'");
    target.ivPlayMode = (ImageView) finder.castView(view, R.id.iv_play_mode, "field 'ivPlayMode'");
    view = (View) finder.findRequiredView(source, R.id.prev, "field 'prev'");
    target.prev = (ImageView) finder.castView(view, R.id.prev, "field 'prev'");
    view = (View) finder.findRequiredView(source, R.id.playorPause, "field 'playorPause'");
    target.playorPause = (ImageView) finder.castView(view, R.id.playorPause, "field 'playorPause'");
    view = (View) finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = (ImageView) finder.castView(view, R.id.next, "field 'next'");
    view = (View) finder.findRequiredView(source, R.id.main_bottom_controller, "field 'mainBottomController'");
    target.mainBottomController = (RelativeLayout) finder.castView(view, R.id.main_bottom_controller, "field 'mainBottomController'");
  }

  @Override
  public void unbind(T target) {
    target.ivBackMain = null;
    target.tvSongName = null;
    target.tvSongStyle = null;
    target.ivDownload = null;
    target.rlTitle = null;
    target.ivSongIcon = null;
    target.lrcview2 = null;
    target.time1 = null;
    target.time2 = null;
    target.textContainer = null;
    target.seekBar = null;
    target.ivPlayMode = null;
    target.prev = null;
    target.playorPause = null;
    target.next = null;
    target.mainBottomController = null;
  }
}
