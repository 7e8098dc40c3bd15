/*
 * Shows the track that the shared PlayService is playing and sends the user's controls back to it.
 * initViews takes the service from MyApplication, fills the screen from its current track and
 * registers this activity as its event listener. From then on the service drives the screen
 * through onChange, onPublish, onPlayerPause and onPlayerResume, and onDestroy unregisters it.
 * Button taps and seek-bar releases go the other way, as calls on the service. A rotating song
 * image follows the play state, and the play mode is read from and saved to Preferences.
 */
package com.belvador.buggy.babybaike.activity;

import android.animation.ObjectAnimator;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.entity.Onlinemusic;
import com.belvador.buggy.babybaike.enums.PlayModeEnum;
import com.belvador.buggy.babybaike.service.OnPlayerEventListener;
import com.belvador.buggy.babybaike.service.PlayService;
import com.belvador.buggy.babybaike.util.CommonUtils;
import com.belvador.buggy.babybaike.util.Preferences;
import com.belvador.buggy.babybaike.view.LyricView;
import com.belvador.buggy.babycar.MyApplication;
import com.belvador.buggy.babycar.activity.base.BaseSpandWeActivity;

public class NowPlayingActivity extends BaseSpandWeActivity implements
		View.OnClickListener, OnPlayerEventListener,
		SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "PlayActivity";
	private static final int PLAY_URL = 211;
	private static final int CHANGE_TIMESTART = 1;
	private static final int CHANGE_TIMEEND = 2;
	public static final int GET_DATA = 1;

	private MyApplication myApplication;

	@Bind(R.id.iv_back_main)
	LinearLayout ivBackMain;
	@Bind(R.id.tv_song_name)
	TextView tvSongName;
	@Bind(R.id.tv_song_style)
	TextView tvSongStyle;
	@Bind(R.id.iv_download)
	LinearLayout ivDownload;
	@Bind(R.id.rl_title)
	RelativeLayout rlTitle;
	@Bind(R.id.iv_song_icon)
	ImageView ivSongIcon;
	@Bind(R.id.lrcview2)
	LyricView lrcview2;
	@Bind(R.id.time1)
	TextView time1;
	@Bind(R.id.time2)
	TextView time2;
	@Bind(R.id.textContainer)
	RelativeLayout textContainer;
	@Bind(R.id.seekBar)
	SeekBar seekBar;
	@Bind(R.id.iv_play_mode)
	ImageView ivPlayMode;
	@Bind(R.id.prev)
	ImageView prev;
	@Bind(R.id.playorPause)
	ImageView playorPause;
	@Bind(R.id.next)
	ImageView next;
	@Bind(R.id.main_bottom_controller)
	RelativeLayout mainBottomController;

	boolean first = true;
	int mode = 3;
	private IntentFilter intentFilter;
	private String url;

	boolean isonline;
	private Thread thread;

	private PlayService mPlayService;
	/**
	 * Rotates ivSongIcon without end. It is paused rather than ended when playback pauses, so the
	 * current angle is kept.
	 */
	private ObjectAnimator mCircleAnimator;
	/**
	 * Progress at the last time1 update, used to limit text updates to one per second of playback.
	 */
	private int mLastProgress;

	@Override
	protected int setContent() {
		return R.layout.activity_now_playing;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Only the extra's presence matters here: a non-null value shows the loading dialog until
		// onPlay finds the service playing.
		Onlinemusic online = (Onlinemusic) getIntent().getSerializableExtra(
				"online");
		mPlayService = MyApplication.getInstance().getService();
		// One full turn every 60000 ms at constant speed. A repeat count of -1 is
		// ValueAnimator.INFINITE.
		mCircleAnimator = ObjectAnimator.ofFloat(ivSongIcon, "rotation", 0.0F, 360.0F);
		mCircleAnimator.setDuration(60000);
		mCircleAnimator.setInterpolator(new LinearInterpolator());
		mCircleAnimator.setRepeatCount(-1);
		mCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
		if (null!=online){
			loadingDialog.show();
		}
		// Fills the screen from whatever track the service holds now. If it holds none, onPlay
		// returns and the views keep their layout defaults.
		onChange(mPlayService.getPlayingMusic());
		initPlayMode();
		// Gives the service this activity for its callbacks. onDestroy passes null to undo it.
		mPlayService.setOnPlayEventListener(this);
	}

	@Override
	public void setViews() {
		ivBackMain.setOnClickListener(this);
		ivPlayMode.setOnClickListener(this);
		playorPause.setOnClickListener(this);
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
	}


	private void initPlayMode() {
		// The saved mode only picks the icon here. A value outside the three cases leaves the
		// layout's icon in place.
		PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
		switch (mode) {
			case LOOP:
				ivPlayMode.setImageResource(R.mipmap.playshunxu);
				break;
			case SHUFFLE:
				ivPlayMode.setImageResource(R.mipmap.now_style);
				break;
			case ONE:
				ivPlayMode.setImageResource(R.mipmap.singlesong);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPublish(int progress) {
		// seekBar is null once the views are unbound, so a late callback does nothing.
		if (seekBar != null) {
			seekBar.setProgress(progress);
			// progress is compared with SECOND_IN_MILLIS, so it is in milliseconds. With
			// mLastProgress at 5000, a progress of 5600 leaves the text alone, while 6000 redraws
			// it and becomes the new mark. The bar itself moves on every call.
			if (progress - mLastProgress >= DateUtils.SECOND_IN_MILLIS) {
				time1.setText(formatTime(progress));
				mLastProgress = progress;
			}
		}
	}

	@Override
	public void onChange(Onlinemusic music) {
		onPlay(music);
	}

	@Override
	public void onPlayerPause() {
		// The icon shows the action a tap would take, so a paused player shows the play image.
		playorPause.setImageResource(R.mipmap.now_play);
		mCircleAnimator.pause();
	}

	@Override
	public void onPlayerResume() {
		playorPause.setImageResource(R.mipmap.now_pause);
		mCircleAnimator.resume();
	}

	@Override
	public void onTimer(long remain) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back_main:
				finish();
				break;
			case R.id.iv_play_mode:
				switchPlayMode();
				break;
			case R.id.prev:
				// Prev and next show the loading dialog and stop the spin until the service
				// reports the new track through onChange. onPlay dismisses the dialog only if the
				// service is already playing.
				loadingDialog.show();
				mCircleAnimator.pause();
				prev();
				break;
			case R.id.playorPause:
				play();
				break;
			case R.id.next:
				loadingDialog.show();
				mCircleAnimator.pause();
				next();
				break;
			default:
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the bar bound to this screen is acted on.
		if (seekBar != this.seekBar) {
			return;
		}
		// A seek needs a loaded track. When the service is neither playing nor paused, the thumb
		// snaps back to 0.
		if (mPlayService.isPlaying() || mPlayService.isPause()) {
			int progress = seekBar.getProgress();
			mPlayService.seekTo(progress);
			time1.setText(formatTime(progress));
			// Moves the throttle mark to the seek target, so onPublish counts its next second from
			// there.
			mLastProgress = progress;
		} else {
			seekBar.setProgress(0);
		}
	}


	private void onPlay(Onlinemusic music) {
		// A null track leaves the screen as it was.
		if (music == null) {
			return;
		}
		tvSongName.setText(music.getTitle());
		mCircleAnimator.start();
		// The duration becomes the bar's max unchanged, so bar positions and onPublish progress
		// share its unit. A duration above Integer.MAX_VALUE would wrap when cast to int.
		seekBar.setMax((int) music.getDuration());
		seekBar.setProgress(0);
		// A new track restarts the one-second throttle from zero.
		mLastProgress = 0;
		time1.setText("00:00");
		time2.setText(formatTime(music.getDuration()));
		// start() rewinds the spin to 0 for the new track. resume() or pause() then matches it to
		// the service's state.
		if (mPlayService.isPlaying()) {
			loadingDialog.dismiss();
			playorPause.setImageResource(R.mipmap.now_pause);
			mCircleAnimator.resume();
		} else {
			playorPause.setImageResource(R.mipmap.now_play);
			mCircleAnimator.pause();
		}
	}

	/**
	 * 播放/暂停
	 */
	private void play() {
		mPlayService.playPause();
	}

	/**
	 * 下一首
	 */
	private void next() {
		mPlayService.next();
	}

	/**
	 * 上一首
	 */
	private void prev() {
		mPlayService.prev();
	}

	/**
	 * 切换播放模式
	 */
	private void switchPlayMode() {
		// Cycles LOOP to SHUFFLE, SHUFFLE to ONE, and ONE back to LOOP, then stores the new value.
		// A mode outside these cases is saved back unchanged.
		PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
		switch (mode) {
			case LOOP:
				mode = PlayModeEnum.SHUFFLE;
				ivPlayMode.setImageResource(R.mipmap.now_style);
				break;
			case SHUFFLE:
				mode = PlayModeEnum.ONE;
				ivPlayMode.setImageResource(R.mipmap.singlesong);
				break;
			case ONE:
				mode = PlayModeEnum.LOOP;
				ivPlayMode.setImageResource(R.mipmap.playshunxu);
				break;
			default:
				break;
		}
		Preferences.savePlayMode(mode.value());
		initPlayMode();
	}

	private String formatTime(long time) {
		return CommonUtils.formatTime("mm:ss", time);
	}

	@Override
	public void onDestroy() {
		// end() stops the endless rotation before the screen is torn down.
		mCircleAnimator.end();
		// The service outlives this screen: it must stop calling back into the unbound views.
		mPlayService.setOnPlayEventListener(null);
		super.onDestroy();
	}
}
