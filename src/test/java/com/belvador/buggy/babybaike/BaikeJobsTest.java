/*
 * Drives the baby-encyclopedia screens under Robolectric: each test launches the app with Start,
 * logs in through LOGIN, plays taps, swipes and typing, and checks the views against the products
 * in BuggyServer's state. products lists a sub-channel newest first, so the top row matches
 * get(0), and counts are read from the server rather than fixed. open must run first, since text
 * and rows read the start field it sets.
 */
package com.belvador.buggy.babybaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvador.buggy.babybaike.enums.PlayModeEnum;
import com.belvador.buggy.babybaike.fragment.ChannelFragment;
import com.belvador.buggy.babybaike.service.PlayService;
import com.belvador.buggy.babybaike.util.Preferences;
import com.belvador.buggy.babycar.MyApplication;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import buggyserver.BuggyServer;
import cn.jzvd.JZVideoPlayerStandard;
import start.Start;

/** The encyclopedia's jobs from the start, logged in as the seed's user 13800000003, on the stand-in's channels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaikeJobsTest {

    /**
     * Package prefix, joined to a simple name to match the top activity's class name.
     */
    private static final String APP = "com.belvador.buggy.babybaike.activity.";
    /**
     * Ends with a second tap on ll_baike after the login steps, which open expects to leave
     * BabyBaikeMainActivity on top.
     */
    private static final String LOGIN = "wait 6000; wait 6000; click ll_baike; type et_phone 13800000003; click bt_identifier;"
            + " wait 500; type et_identifier {sms}; click cb_check; slide slideBar; wait 1500; click ll_baike";

    private Start start;

    /**
     * Each launch is a fresh install. The app's singletons outlive a Robolectric test, so those that
     * keep the stored settings (login, first run) are dropped before and after each job.
     */
    @Before
    @After
    public void freshInstall() throws Exception {
        // Each class must declare a static field named mInstance; a null receiver works only for
        // static fields, and clearing the field makes the next access build a new instance.
        for (Class<?> c : new Class<?>[]{SpUtils.class, OssUtils.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private Start open() {
        start = Start.launch();
        start.play(LOGIN);
        assertEquals(APP + "BabyBaikeMainActivity", start.top().getClass().getName());
        return start;
    }

    private String text(String id) {
        TextView v = (TextView) start.find(id);
        // Returning null for a missing view lets tests assertNull what a tab hides; a found view
        // that isn't a TextView fails the cast.
        return v == null ? null : v.getText().toString();
    }

    private int rows(String id) {
        // Counts the adapter's items, not the visible rows; a missing view throws rather than
        // giving zero.
        return ((RecyclerView) start.find(id)).getAdapter().getItemCount();
    }

    /** The stand-in's products of a sub-channel, newest first. */
    private static List<JsonObject> products(int channelId) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (BuggyServer.state()) {
            for (JsonObject p : BuggyServer.state().products) {
                if (p.get("channelId").getAsInt() == channelId) {
                    // Inserting at the front reverses the server's order: products a, b, c with
                    // channels 11, 21, 11 give [c, a] for channel 11.
                    list.add(0, p);
                }
            }
        }
        return list;
    }

    private static boolean stored(String objectName) {
        synchronized (BuggyServer.state()) {
            // Files are keyed by bucket, a slash and the object name, the form in which the
            // product fields hold it.
            return BuggyServer.state().files.containsKey(BuggyServer.state().bucket + "/" + objectName);
        }
    }

    /** Media for the pickers, made by ffmpeg. */
    private static String media(String name, String... input) throws Exception {
        // Made only when absent, so ffmpeg runs once per name until target/baike-media is cleaned.
        File f = new File("target/baike-media", name);
        if (!f.isFile()) {
            f.getParentFile().mkdirs();
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y"));
            cmd.addAll(Arrays.asList(input));
            cmd.add(f.getPath());
            // ffmpeg must be on the PATH; a nonzero exit fails the test here, and ffmpeg's output
            // is merged into the test's own.
            assertEquals(0, new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start().waitFor());
        }
        return f.getAbsolutePath();
    }

    @Test
    public void browseShowsTabsTagsPagesOfTenAndTheRememberedPage() {
        open();
        // The paging checks below hold only while channel 11 has 11 to 20 stories, which makes two
        // pages of ten.
        int stories = products(11).size();
        assertTrue(start.screens().get(start.screens().size() - 1).shows("\"育儿百科\""));
        assertEquals(10, rows("xv_music"));
        assertEquals(products(11).get(0).get("productName").getAsString(), text("tv_music_name"));
        assertEquals("讲故事", text("bt_publish"));

        start.play("more refreshLayout");
        assertEquals(stories, rows("xv_music"));
        assertEquals("第2页/共2页", text("tv_page"));
        // the last page: no further load
        start.play("more refreshLayout");
        assertEquals(stories, rows("xv_music"));
        start.play("refresh refreshLayout");
        assertEquals(10, rows("xv_music"));
        assertNull(start.find("tv_page"));

        // the page control loads the picked page; the channel remembers the page reached
        start.play("more refreshLayout; click tv_page; item select_dialog_listview 0");
        assertEquals(10, rows("xv_music"));
        assertEquals("第1页/共2页", text("tv_page"));
        start.play("more refreshLayout; back; click ll_baike");
        // Reopening shows the remembered second page alone, so the rows are stories minus ten,
        // e.g. 5 of 15.
        assertEquals(stories - 10, rows("xv_music"));
        assertEquals("第2页/共2页", text("tv_page"));

        // each tag's rows in its template; the publish button where the shown tag takes posts
        start.play("item indicator 2");
        // indicator picks a top tab and fl_channel_head picks a sub-channel, both by position; tab
        // 2 opens on channel 31's list.
        assertNull(start.find("bt_publish"));
        assertEquals(products(31).get(0).get("productName").getAsString(), text("tv_note_title"));
        start.play("item fl_channel_head 2");
        assertEquals("发笑话", text("bt_publish"));
        assertEquals(products(33).get(0).get("productName").getAsString(), text("tv_text_title"));
        start.play("item indicator 1");
        assertEquals("发视频", text("bt_publish"));
        start.play("item fl_channel_head 1");
        assertNull(start.find("bt_publish"));
        assertEquals("小猪一家", text("tv_music_name"));

        // a turn of the device rebuilds the screen; the channel pages stay the home page's own
        start.play("turn");
        // Only the activity's top-level fragments are searched; any ChannelFragment among them
        // fails the test.
        for (Fragment f : ((FragmentActivity) start.top()).getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof ChannelFragment);
        }
    }

    @Test
    public void listenPlaysTheListInThePlayerWithSeekAndPlayModes() {
        open();
        List<JsonObject> stories = products(11);
        // the newest seeded story (a story published by another test may come first)
        int n = 0;
        // The loop has no bound: if no channel 11 story has that audio url, get throws
        // IndexOutOfBoundsException.
        while (!stories.get(n).get("audioUrl").getAsString().equals("baike/story1.mp3")) {
            n++;
        }
        // Tapping row n needs n to be below ten, on the first page.
        start.play("item xv_music " + n);
        assertEquals(APP + "NowPlayingActivity", start.top().getClass().getName());
        PlayService service = MyApplication.getInstance().getService();
        assertEquals(stories.get(n).get("productName").getAsString(), text("tv_song_name"));
        assertEquals("00:12", text("time2"));
        assertTrue(service.isPlaying());

        start.play("wait 1000; click playorPause; seek seekBar 50");
        assertTrue(service.isPause());
        // The track is twelve seconds long, as time2 shows, so seeking to 50 while paused lands at
        // 00:06; one second of play after resuming gives 00:07.
        assertEquals("00:06", text("time1"));
        start.play("click playorPause; wait 1000");
        assertEquals("00:07", text("time1"));

        // loop: next and previous step through the list
        start.play("click next");
        // In loop mode next moves to n + 1, so a story older than n must exist.
        assertEquals(stories.get(n + 1).get("productName").getAsString(), text("tv_song_name"));
        start.play("click prev");
        assertEquals(stories.get(n).get("productName").getAsString(), text("tv_song_name"));
        // the mode button goes loop, shuffle, one; one keeps the track
        start.play("click iv_play_mode");
        // Preferences stores the mode as the enum's name, which valueOf reads back.
        assertEquals(PlayModeEnum.SHUFFLE, PlayModeEnum.valueOf(Preferences.getPlayMode()));
        start.play("click iv_play_mode; click next");
        assertEquals(PlayModeEnum.ONE, PlayModeEnum.valueOf(Preferences.getPlayMode()));
        assertEquals(stories.get(n).get("productName").getAsString(), text("tv_song_name"));

        // the service plays on after the player closes and starts the track again at its end
        start.play("back; wait 13000");
        // Thirteen seconds outlasts the twelve-second track, so the service still playing shows
        // that ONE mode restarted it after the player closed.
        assertEquals(APP + "BabyBaikeMainActivity", start.top().getClass().getName());
        assertTrue(service.isPlaying());
    }

    @Test
    public void watchAndReadOpenTheTappedVideoAndArticle() throws Exception {
        open();
        List<JsonObject> lessons = products(21);
        // Row 1 of channel 21, its second newest lesson, is expected to play lesson1.mp4 from the
        // server.
        start.play("item indicator 1; item xv_music 1");
        assertEquals(APP + "VideoPlayActivity", start.top().getClass().getName());
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) start.find("videoplayer");
        assertEquals(lessons.get(1).get("productName").getAsString(), text("tv_title"));
        assertEquals(BuggyServer.base() + "/buggy/baike/lesson1.mp4", player.getCurrentUrl());
        assertEquals(10, rows("rv_video"));
        start.play("item rv_video 3");
        assertEquals(lessons.get(3).get("productName").getAsString(), text("tv_title"));
        start.play("more refreshLayout");
        // Loading more lists every lesson, so channel 21 must hold at most twenty.
        assertEquals(lessons.size(), rows("rv_video"));
        start.play("refresh refreshLayout");
        assertEquals(10, rows("rv_video"));

        JsonObject article = products(31).get(0);
        start.play("back; item indicator 2; item xv_music 0");
        assertEquals("com.belvador.buggy.secondhand.activity.web.WebActivity", start.top().getClass().getName());
        // The article opens as the server's h5 page for its productId.
        String url = BuggyServer.base() + "/product/h5/" + article.get("productId").getAsInt();
        assertTrue(start.screens().get(start.screens().size() - 1).shows("web_view: [page " + url + "]"));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole page a single token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains(article.get("productName").getAsString()));
            assertTrue(page.contains(article.get("context").getAsString()));
        }
    }

    @Test
    public void publishTextPicturesAudioAndVideoToTheirChannels() throws Exception {
        // A one-frame 64x48 PNG, a five-second mono MP3 and a two-second H.264 and AAC MP4, all
        // made from ffmpeg's lavfi sources.
        String photo = media("photo.png", "-f", "lavfi", "-i", "color=c=0xcc3366:s=64x48:d=1", "-frames:v", "1");
        String voice = media("voice.mp3", "-f", "lavfi", "-i", "sine=frequency=550:duration=5", "-ac", "1", "-ar", "8000", "-b:a", "8k");
        String clip = media("clip.mp4", "-f", "lavfi", "-i", "color=c=0x33aa55:s=64x48:d=2:r=10", "-f", "lavfi", "-i",
                "sine=frequency=330:duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
        open();
        int user = BuggyServer.state().userByPhone("13800000003").id;

        start.play("item indicator 2; item fl_channel_head 2; click bt_publish");
        assertEquals(APP + "BaikePublishTextActivity", start.top().getClass().getName());
        // Index 2 of the screens play returns is taken as the third step, the publish tap, which
        // must show the success toast.
        assertTrue(start.play("type et_title 分糖; type et_detail 哥哥说：我一颗，你一颗，我再一颗。; click bt_publish")
                .get(2).shows("toast: bt_toast: \"发布成功\""));
        assertEquals("分糖", text("tv_text_title"));
        // Products come newest first, so get(0) is the post just made.
        JsonObject text = products(33).get(0);
        assertEquals("哥哥说：我一颗，你一颗，我再一颗。", text.get("context").getAsString());
        assertEquals(user, text.get("createUser").getAsInt());

        start.play("item fl_channel_head 1; click bt_publish; click imageviewadd; click tv_take_album; answer " + photo
                + "; click imageviewadd; click tv_take_album; answer " + photo + "; type et_title 第一次爬; type et_detail 会爬啦; click bt_publish");
        assertEquals("会爬啦", text("tv_good_descripe"));
        JsonObject pictures = products(32).get(0);
        // Two album picks give two stored images and no image3 field.
        assertTrue(stored(pictures.get("image1").getAsString()) && stored(pictures.get("image2").getAsString()));
        assertFalse(pictures.has("image3"));

        start.play("item indicator 0; click bt_publish; click ll_upload_audio; click fiv; answer " + voice
                + "; type et_title 第13集 小猫钓鱼; click bt_publish");
        assertEquals("第13集 小猫钓鱼", text("tv_music_name"));
        JsonObject audio = products(11).get(0);
        // audioUrl holds a bucket object name, so stored checks it as it is.
        assertTrue(audio.get("audioUrl").getAsString().endsWith(".mp3") && stored(audio.get("audioUrl").getAsString()));

        start.play("item indicator 1; click bt_publish; click fiv; answer " + clip + "; type et_title 抚触操; click bt_publish; wait 3000");
        assertEquals("抚触操", text("tv_music_name"));
        JsonObject video = products(21).get(0);
        assertTrue(video.get("videoUrl").getAsString().endsWith(".mp4") && stored(video.get("videoUrl").getAsString()));
        // The video post also stores a cover, which is checked the same way by its .jpeg name.
        assertTrue(video.get("videoCoverUrl").getAsString().endsWith(".jpeg") && stored(video.get("videoCoverUrl").getAsString()));
        assertNotNull(start.find("bt_publish"));
    }
}
