package com.belvador.buggy.babybaike.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.belvador.buggy.babybaike.entity.Onlinemusic;
import com.belvador.buggy.babybaike.enums.PlayModeEnum;
import com.belvador.buggy.babybaike.util.Preferences;
import com.belvador.buggy.babycar.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Streams the audio play list with a MediaPlayer. MyApplication starts it, and it registers itself
 * there in onCreate so screens reach it through MyApplication.getInstance().getService().
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final long TICK_MS = 300;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler();
    private final Random mRandom = new Random();
    private List<Onlinemusic> mMusicList = new ArrayList<>();
    private int mPlayingPosition;
    private Onlinemusic mPlayingMusic;
    private OnPlayerEventListener mListener;
    private int mState = STATE_IDLE;

    /**
     * Sends the playing position to the listener every TICK_MS while playing.
     */
    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_PLAYING && mListener != null) {
                mListener.onPublish(mPlayer.getCurrentPosition());
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        MyApplication.getInstance().setService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The list is copied, so the caller may clear or refill its own.
     */
    public void setOnlineMusic(List<Onlinemusic> musicList) {
        mMusicList = new ArrayList<>(musicList);
    }

    /**
     * The list index next and prev move from.
     */
    public void setmPlayingMusic(int position) {
        mPlayingPosition = position;
    }

    /**
     * Starts preparing the track's stream; it plays, and the listener gets onChange, once prepared.
     */
    public void play(Onlinemusic music) {
        mPlayingMusic = music;
        mHandler.removeCallbacks(mPublishRunnable);
        try {
            mPlayer.reset();
            mPlayer.setDataSource(music.getUri());
            mPlayer.prepareAsync();
            mState = STATE_PREPARING;
        } catch (IOException e) {
            e.printStackTrace();
            mState = STATE_IDLE;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayingMusic.setDuration(mp.getDuration());
        mp.start();
        mState = STATE_PLAYING;
        mHandler.post(mPublishRunnable);
        if (mListener != null) {
            mListener.onChange(mPlayingMusic);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }

    /**
     * A stream that fails stops playback; returning true keeps the player from reporting
     * completion, which would move on to the next track.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mHandler.removeCallbacks(mPublishRunnable);
        mState = STATE_IDLE;
        return true;
    }

    public Onlinemusic getPlayingMusic() {
        return mPlayingMusic;
    }

    /**
     * The one listener for playback events; null detaches it.
     */
    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mListener = listener;
    }

    /**
     * Pauses while playing, resumes while paused, and plays the current track again when stopped.
     */
    public void playPause() {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            mState = STATE_PAUSE;
            mHandler.removeCallbacks(mPublishRunnable);
            if (mListener != null) {
                mListener.onPlayerPause();
            }
        } else if (mState == STATE_PAUSE) {
            mPlayer.start();
            mState = STATE_PLAYING;
            mHandler.post(mPublishRunnable);
            if (mListener != null) {
                mListener.onPlayerResume();
            }
        } else if (mState == STATE_IDLE && mPlayingMusic != null) {
            play(mPlayingMusic);
        }
    }

    public void next() {
        move(1);
    }

    public void prev() {
        move(-1);
    }

    /**
     * Picks the next (step 1) or previous (step -1) track by the stored play mode and plays it:
     * LOOP steps through the list and wraps, SHUFFLE takes any track at random, ONE keeps the
     * current one.
     */
    private void move(int step) {
        int size = mMusicList.size();
        if (size == 0) {
            return;
        }
        switch (PlayModeEnum.valueOf(Preferences.getPlayMode())) {
            case SHUFFLE:
                mPlayingPosition = mRandom.nextInt(size);
                break;
            case ONE:
                break;
            case LOOP:
            default:
                mPlayingPosition = (mPlayingPosition + step + size) % size;
                break;
        }
        play(mMusicList.get(mPlayingPosition));
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPause() {
        return mState == STATE_PAUSE;
    }

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPublishRunnable);
        mPlayer.release();
        super.onDestroy();
    }
}
