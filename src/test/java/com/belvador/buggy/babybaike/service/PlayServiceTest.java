/*
 * Robolectric tests of how PlayService steps through a list of three online tracks. Each track is
 * registered with ShadowMediaPlayer so that preparing its URI succeeds with a 60 s duration. setUp
 * builds the list and creates the service. tap hands the service a copy of the list, sets the
 * position, plays that track and idles the main looper so the player prepares. Each test then
 * calls next or prev and idles again before reading the playing track, while the play mode comes
 * from Preferences and is loop when none is saved.
 */
package com.belvador.buggy.babybaike.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvador.buggy.babybaike.entity.Onlinemusic;
import com.belvador.buggy.babybaike.enums.PlayModeEnum;
import com.belvador.buggy.babybaike.util.Preferences;
import com.belvador.buggy.babycar.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The audio list as ChannelFragment hands it to the service: next, prev and track completion move
 * by the stored play mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    /**
     * Each track's length in ms: the playing track's getDuration is checked against it, and idling
     * past it ends the track.
     */
    private static final int DURATION = 60000;

    private PlayService service;
    private List<Onlinemusic> list;

    @Before
    public void setUp() {
        list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Onlinemusic music = new Onlinemusic();
            music.setUri("http://127.0.0.1/audio" + i + ".mp3");
            music.setTitle("track " + i);
            // MediaInfo(DURATION, 0) makes the shadow player report this duration for the URI and
            // prepare with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getUri()),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 0));
            list.add(music);
        }
        Robolectric.buildService(PlayService.class).create();
        // The service is read back through the application after create(), so the tests use the
        // instance the app itself reaches.
        service = MyApplication.getInstance().getService();
    }

    /** As ChannelFragment's item click does, then lets the stream prepare. */
    private void tap(int position) {
        List<Onlinemusic> callerList = new ArrayList<>(list);
        service.setOnlineMusic(callerList);
        service.setmPlayingMusic(position);
        service.play(callerList.get(position));
        // ChannelFragment clears its own list on the next load; the service keeps its copy.
        callerList.clear();
        idle();
    }

    private void idle() {
        // Runs the main-looper tasks that are due without moving the clock, so a prepare or play
        // the service posted completes before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loopModeIsTheDefaultAndStepsThroughTheListWrapping() {
        tap(2);
        assertSame(list.get(2), service.getPlayingMusic());
        assertTrue(service.isPlaying());
        assertEquals(DURATION, service.getPlayingMusic().getDuration());

        // In loop mode, starting at position 2: next wraps to 0, then two prevs go from 0 to 2 and
        // then to 1.
        service.next();
        idle();
        assertSame(list.get(0), service.getPlayingMusic());
        service.prev();
        idle();
        service.prev();
        idle();
        assertSame(list.get(1), service.getPlayingMusic());

        // A finished track moves on to the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 1000));
        // idleFor moves the clock 61 s, past the 60 s track, so completion advances playback from
        // position 1 to position 2.
        assertSame(list.get(2), service.getPlayingMusic());
        assertTrue(service.isPlaying());
    }

    @Test
    public void oneModeKeepsTheCurrentTrack() {
        Preferences.savePlayMode(PlayModeEnum.ONE.value());
        tap(1);
        // In ONE mode both next and prev stay on position 1.
        service.next();
        idle();
        assertSame(list.get(1), service.getPlayingMusic());
        service.prev();
        idle();
        assertSame(list.get(1), service.getPlayingMusic());
        assertTrue(service.isPlaying());
    }

    @Test
    public void shuffleModePicksTracksFromTheList() {
        Preferences.savePlayMode(PlayModeEnum.SHUFFLE.value());
        tap(0);
        Set<Onlinemusic> played = new HashSet<>();
        // Thirty picks make it all but certain that a random choice lands on more than one track,
        // and each pick must still be a list entry.
        for (int i = 0; i < 30; i++) {
            service.next();
            idle();
            assertTrue(list.contains(service.getPlayingMusic()));
            played.add(service.getPlayingMusic());
        }
        assertTrue(played.size() > 1);
    }
}
