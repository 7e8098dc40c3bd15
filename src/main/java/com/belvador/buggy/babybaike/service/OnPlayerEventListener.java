package com.belvador.buggy.babybaike.service;

import com.belvador.buggy.babybaike.entity.Onlinemusic;

/**
 * Playback events from PlayService.
 */
public interface OnPlayerEventListener {

    /**
     * Playing position in ms, sent periodically while playing.
     */
    void onPublish(int progress);

    /**
     * The given track has started playing.
     */
    void onChange(Onlinemusic music);

    void onPlayerPause();

    void onPlayerResume();

    /**
     * Time left on a sleep timer in ms.
     */
    void onTimer(long remain);
}
