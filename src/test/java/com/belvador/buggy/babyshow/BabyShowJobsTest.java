/*
 * Runs whole user journeys through the baby-show section with start.Start. Start plays
 * semicolon-separated scripts of steps such as wait, click, type, item, more, refresh, answer and
 * back on the launched app, and returns the screens it recorded. Helpers log a user in by SMS from
 * the launcher and read list rows as Notes. Other helpers look up posts, users, reports and stored
 * files in the backend's State under its lock, and make media files with ffmpeg. Each test
 * compares the screens against that state: feed tabs and paging, praise and collect, sharing,
 * reporting, publishing after a failure, downloads, deleting, and playback.
 */
package com.belvador.buggy.babyshow;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.util.Utils;
import com.bm.corelibs.views.AutoLoadingListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import buggyserver.BuggyServer;
import buggyserver.State;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import start.Start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The baby-show jobs, each run from the launcher through start.Start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyShowJobsTest {

    /**
     * This is the package prefix of the baby-show screens; removing "activity." from it gives the
     * prefix of their dialog classes.
     */
    private static final String SHOW = "com.belvador.buggy.babyshow.activity.";

    private static Start loggedInShow(String phone) {
        // An empty lead adds no steps before the launch waits.
        return loggedInShow("", phone);
    }

    /** From the launcher (after the leading steps: a fix at the launch) through the home's "more posts" and the login it asks for, into the babyshow home. */
    private static Start loggedInShow(String lead, String phone) {
        // An empty user id makes the app start logged out, so tapping "more posts" leads into the
        // login steps of the script.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserId("");
        // The two 6 s waits let the launch settle. The script then logs in with the phone number:
        // it taps bt_identifier, types the received code, ticks cb_check and slides slideBar. The
        // second tap on tv_look_morebabyshow comes after the login has brought the app back to the
        // home.
        Start start = Start.run(lead + "wait 6000; wait 6000; click tv_look_morebabyshow; type et_phone " + phone + "; click bt_identifier; wait 500;"
                + "type et_identifier {sms}; click cb_check; slide slideBar; wait 1500; click tv_look_morebabyshow");
        assertEquals(SHOW + "babyshowmain.BabyshowMainActivity", start.top().getClass().getName());
        return start;
    }

    /** The rows of a pull-to-refresh list (the first shown with that id: the feed's is lv_nearby). */
    private static ListAdapter rows(Start start, String id) {
        // AutoLoadingListView wraps the real list; getRefreshableView gives the inner AdapterView,
        // whose adapter holds the Notes rows.
        return ((AutoLoadingListView) start.find(id)).getRefreshableView().getAdapter();
    }

    private static Notes row(Start start, String id, int pos) {
        return (Notes) rows(start, id).getItem(pos);
    }

    private static JsonObject post(int id) {
        synchronized (BuggyServer.state()) {
            for (JsonObject p : BuggyServer.state().posts) {
                if (p.get("id").getAsInt() == id) {
                    // A deep copy lets the caller read the post outside the lock while the
                    // server's threads keep changing the original; when no post has that id the
                    // method returns null, which the delete check relies on.
                    return p.deepCopy();
                }
            }
        }
        return null;
    }

    private static List<JsonObject> posts(int userId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (BuggyServer.state()) {
            for (JsonObject p : BuggyServer.state().posts) {
                // A userId of 0 means every post, of any status.
                if (userId == 0 || p.get("userId").getAsInt() == userId) {
                    out.add(p.deepCopy());
                }
            }
        }
        return out;
    }

    /** Asserts that the rows are page one of the stand-in's shown posts whose field holds that value. */
    private static void postsWhere(ListAdapter rows, String field, String value) {
        int n = 0;
        for (JsonObject p : posts(0)) {
            // This counts shown posts (status 1) whose field equals the value; a post that lacks
            // the field is not counted.
            n += p.get("status").getAsInt() == 1 && p.has(field) && p.get(field).getAsString().equals(value) ? 1 : 0;
        }
        // The first page holds at most 5 rows: 7 matches give 5 rows, and 3 matches give 3.
        assertEquals(Math.min(5, n), rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is checked by looking its id up in the backend, so the test does not trust
            // the row's own copy of the field.
            assertEquals(value, post(((Notes) rows.getItem(i)).id).get(field).getAsString());
        }
    }

    private static State.User user(String phone) {
        synchronized (BuggyServer.state()) {
            return BuggyServer.state().userByPhone(phone);
        }
    }

    private static boolean marked(int postId, String set, int userId) {
        JsonObject p = post(postId);
        // A post without the array has never been marked by anyone.
        if (!p.has(set)) {
            return false;
        }
        for (JsonElement e : p.getAsJsonArray(set)) {
            if (e.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private static byte[] stored(String name) {
        synchronized (BuggyServer.state()) {
            // Stored objects are keyed by the bucket name, a slash, and the object name the post
            // holds.
            return BuggyServer.state().files.get(BuggyServer.state().bucket + "/" + name);
        }
    }

    /** A test picture or clip made here with ffmpeg from a lavfi source. */
    private static File media(String name, String... args) throws Exception {
        // nanoTime in the name keeps files from repeated or parallel runs apart in the shared
        // temporary directory.
        File f = new File(System.getProperty("java.io.tmpdir"), "babyshow-" + System.nanoTime() + "-" + name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(f.getPath());
        // ffmpeg must be on the PATH and exit with code 0; -y overwrites any existing file, and -v
        // error keeps the output to errors only.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return f;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether the toast shows on the last screen or within a few seconds more. */
    private static boolean toast(Start start, String text) {
        // Recorded screens list a toast as a line of exactly this form.
        String line = "toast: bt_toast: \"" + text + "\"";
        boolean seen = start.screens().get(start.screens().size() - 1).shows(line);
        // This retries up to 20 times with a 300 ms wait each time, about 6 s in all; index 0 of
        // each result is the screen recorded after that wait.
        for (int i = 0; i < 20 && !seen; i++) {
            seen = start.play("wait 300").get(0).shows(line);
        }
        return seen;
    }

    private static void waitFor(Start start, String className) {
        // This waits up to 30 times 500 ms; the assertion after the loop reports the class
        // actually on top if the wait times out.
        for (int i = 0; i < 30 && !start.top().getClass().getName().equals(className); i++) {
            start.play("wait 500");
        }
        assertEquals(className, start.top().getClass().getName());
    }

    @Test
    public void feedTabsPagingCountsSearchAndBack() {
        try {
            // The lead step gives the launch a fix, and the same-city and near tabs depend on that
            // fix; the finally clears it so it does not carry over into later tests.
            feedTabs(loggedInShow("locate 31.19 121.44 上海市 上海市 徐汇区; ", "13800000003"));
        } finally {
            AMapLocationClient.reset();
        }
    }

    private static void feedTabs(Start start) {
        Start.Screen home = start.screens().get(start.screens().size() - 1);
        // the same-city tab is named after the city located at the launch
        assertTrue(home.shows("\"全部\"") && home.shows("\"上海\"") && home.shows("\"附近\"") && home.shows("\"我的\""));
        // The number of status-1 posts is what the feed must reach once every page has loaded.
        int shown = 0;
        for (JsonObject p : posts(0)) {
            shown += p.get("status").getAsInt() == 1 ? 1 : 0;
        }
        assertEquals(5, rows(start, "lv_nearby").getCount());
        // the same-city tab lists Shanghai's posts, the near tab those of the located district
        postsWhere(rows(start, "lv_samecity"), "city", "上海市");
        // Indicator item 2 switches to the near tab, and its list also uses the id lv_nearby, so
        // rows() now reads that tab's list.
        start.play("item indicator 2");
        postsWhere(rows(start, "lv_nearby"), "area", "徐汇区");
        start.play("item indicator 0");
        // the "mine" page: my own posts
        assertEquals(Math.min(5, posts(user("13800000003").id).size()), rows(start, "lv_my_collect").getCount());
        // Six further page loads are enough to reach the last page; after that the feed must hold
        // each shown post exactly once.
        for (int i = 0; i < 6; i++) {
            start.play("more lv_nearby");
        }
        // the stand-in's last page ends the loading: every shown post once, newest first
        ListAdapter feed = rows(start, "lv_nearby");
        assertEquals(shown, feed.getCount());
        for (int i = 1; i < feed.getCount(); i++) {
            // createAt values are compared as strings, and each must sort no earlier than the
            // next.
            assertTrue(((Notes) feed.getItem(i - 1)).createAt.compareTo(((Notes) feed.getItem(i)).createAt) >= 0);
        }
        // counts: a stored view count as it is, else grown by Utils from the post's age; praise totals add it to popularity
        AdapterView<?> list = ((AutoLoadingListView) start.find("lv_nearby")).getRefreshableView();
        boolean photo = false;
        boolean video = false;
        for (int i = 0; i < feed.getCount(); i++) {
            Notes n = (Notes) feed.getItem(i);
            View v = feed.getView(i, null, list);
            // Type 1 is a video. Its play count is the stored viewCount when that is non-zero;
            // otherwise Utils.getPlayCount computes it from the post's age and stepVideo. Its
            // total is popularity plus a count grown with praiseVideoStep.
            if (n.type == 1) {
                video = true;
                assertEquals("播放次数：" + (n.viewCount == 0 ? Utils.getPlayCount(n.createAt, n.stepVideo, n.day, n.view_count) : n.viewCount),
                        text(v, R.id.tv_play_count));
                assertEquals(String.valueOf(Integer.parseInt(n.popularity) + Utils.getViewCount(n.createAt, n.praiseVideoStep, n.day, n.view_count)),
                        text(v, R.id.tv_count));
            } else if (n.viewCount == 0) {
                photo = true;
                assertEquals("浏览次数：" + Utils.getViewCount(n.createAt, n.step, n.day, n.view_count), text(v, R.id.tv_look_count));
                assertEquals(String.valueOf(Integer.parseInt(n.popularity) + Utils.getViewCount(n.createAt, n.praisePicStep, n.day, n.view_count)),
                        text(v, R.id.tv_collect_count));
            } else {
                assertEquals("浏览次数：" + n.viewCount, text(v, R.id.tv_look_count));
            }
        }
        // The feed must hold at least one video and one photo with computed counts, so both
        // branches above really run.
        assertTrue(photo && video);

        // search: the word comes back and the lists start again from page 1
        start.play("click rl_shop_search");
        assertEquals("com.belvador.buggy.secondhand.activity.shopping.ShopSearchActivity", start.top().getClass().getName());
        // Pressing enter in the search box sends the word back and returns to the baby-show home.
        start.play("type et_shop_search 满月; enter et_shop_search");
        assertEquals(SHOW + "babyshowmain.BabyshowMainActivity", start.top().getClass().getName());
        // the word narrows every tab: one post, in Shanghai but not in the located district
        assertEquals(1, rows(start, "lv_nearby").getCount());
        assertEquals("满月照", row(start, "lv_nearby", 0).context);
        assertEquals(1, rows(start, "lv_samecity").getCount());
        start.play("item indicator 2");
        // The near tab is empty because the matching post is not in the located district.
        assertEquals(0, rows(start, "lv_nearby").getCount());
        // pull-down drops the word
        start.play("item indicator 0; more lv_nearby; refresh lv_nearby");
        assertEquals(5, rows(start, "lv_nearby").getCount());

        // bottom tabs: publish opens the choice, mine shows Mine, home goes back to the app's home; back leaves too
        assertTrue(start.play("click rb_publish").get(0).shows("dialog " + SHOW.replace("activity.", "") + "dialog.ChoosePublishTypeDialog"));
        start.play("click ll_publish_cancle; click rb_mine");
        assertTrue(start.find("rl_my_publish_baby").isShown());
        start.play("click rb_home");
        assertEquals("com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity", start.top().getClass().getName());
        // After re-entering the section, rl_back leaves it for the same home screen that rb_home
        // reached.
        start.play("click tv_look_morebabyshow; click rl_back");
        assertEquals("com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity", start.top().getClass().getName());
    }

    @Test
    public void praiseAndCollectBothWaysThenUncollectFromTheCollectedList() {
        Start start = loggedInShow("13800000002");
        int me = user("13800000002").id;
        Notes first = row(start, "lv_nearby", 0);
        // Video rows use view ids with a "_video" suffix, so each click id is built from the row's
        // type.
        String suffix = first.type == 1 ? "_video" : "";
        int popularity = post(first.id).get("popularity").getAsInt();

        start.play("click ll_praise" + suffix);
        assertTrue(marked(first.id, "praisedBy", me));
        // Each praise raises popularity by exactly one, and the row's isPopu flag follows at once.
        assertEquals(popularity + 1, post(first.id).get("popularity").getAsInt());
        assertEquals(1, row(start, "lv_nearby", 0).isPopu);
        // Refreshing reloads the row from the backend, which shows the praise was stored and not
        // only set locally.
        start.play("refresh lv_nearby");
        assertEquals(1, row(start, "lv_nearby", 0).isPopu);
        start.play("click ll_praise" + suffix);
        assertFalse(marked(first.id, "praisedBy", me));
        assertEquals(popularity, post(first.id).get("popularity").getAsInt());
        assertEquals(0, row(start, "lv_nearby", 0).isPopu);

        // The collect button's id ends in "_video" or "_pic", depending on the row's type.
        start.play("click ll_collect" + (first.type == 1 ? "_video" : "_pic"));
        assertTrue(marked(first.id, "collectedBy", me));
        start.play("refresh lv_nearby");
        assertEquals(1, row(start, "lv_nearby", 0).isColl);

        // my collected posts hold it; un-collecting there reloads the list without it
        start.play("click rb_mine; click rl_my_collet_baby");
        assertEquals(SHOW + "show.MyCollectBabyShowActivity", start.top().getClass().getName());
        // The post just collected comes first in the collected list.
        assertEquals(first.id, row(start, "lv_my_collect", 0).id);
        int collected = rows(start, "lv_my_collect").getCount();
        start.play("click ll_collect" + (first.type == 1 ? "_video" : "_pic"));
        assertFalse(marked(first.id, "collectedBy", me));
        // Un-collecting reloads the list, so it shrinks by exactly one.
        assertEquals(collected - 1, rows(start, "lv_my_collect").getCount());
    }

    @Test
    public void shareAPostAndReportItsAuthor() {
        Start start = loggedInShow("13800000003");
        Notes first = row(start, "lv_nearby", 0);
        String suffix = first.type == 1 ? "_video" : "";
        start.play(first.type == 1 ? "click ll_noteList_share" : "click ll_shopList_share");
        Start.Screen shared = start.play("click ll_qq").get(0);
        // Sharing leaves the app through a chooser intent, which the screen records as an outside
        // activity; the shared link carries the post's id.
        assertTrue(shared.activity.startsWith("outside: android.intent.action.CHOOSER"));
        assertTrue(shared.activity.contains("/page/babyshow?id=" + first.id));
        assertTrue(shared.shows("toast: bt_toast: \"分享成功\""));
        start.play("back");

        start.play("click ll_report" + suffix);
        assertEquals(SHOW + "show.ReportAvtivity", start.top().getClass().getName());
        // The report screen offers 4 reasons to choose from.
        assertEquals(4, ((AdapterView<?>) start.find("gv_opencity")).getCount());
        // nothing chosen: the stand-in refuses and the screen stays
        assertTrue(start.play("click bt_submit").get(0).shows("toast: bt_toast: \"请选择或填写举报原因\""));
        // The text box stays disabled until reason 3 is chosen, as the next steps show.
        assertFalse(start.find("et_beizhu").isEnabled());
        start.play("item gv_opencity 3");
        assertTrue(start.find("et_beizhu").isEnabled());
        // Index 1 is the second screen recorded by this play, the one after the submit.
        Start.Screen done = start.play("type et_beizhu 冒用别人的照片; click bt_submit").get(1);
        assertTrue(done.shows("toast: bt_toast: \"提交成功\""));
        assertEquals(SHOW + "babyshowmain.BabyshowMainActivity", start.top().getClass().getName());
        synchronized (BuggyServer.state()) {
            JsonObject r = BuggyServer.state().reports.get(BuggyServer.state().reports.size() - 1);
            // The report names the post's author as beUserId and the reporter as userId; the
            // chosen grid position 3 is stored as babyReportNum.
            assertEquals(Integer.parseInt(first.userId), r.get("beUserId").getAsInt());
            assertEquals(user("13800000003").id, r.get("userId").getAsInt());
            assertEquals(3, r.get("babyReportNum").getAsInt());
            assertEquals("冒用别人的照片", r.get("babyReportContent").getAsString());
        }
    }

    @Test
    public void publishAPhotoPostAfterAFailedUpload() throws Exception {
        // Single-frame colour images, one 120x90 and one 90x120, give two small real JPEGs to pick
        // from the album.
        File pink = media("pink.jpg", "-f", "lavfi", "-i", "color=c=0xff6699:s=120x90", "-frames:v", "1");
        File green = media("green.jpg", "-f", "lavfi", "-i", "color=c=0x66cc33:s=90x120", "-frames:v", "1");
        Start start = loggedInShow("13800000003");
        int me = user("13800000003").id;
        int before = posts(me).size();
        start.play("click rb_publish; click ll_pictext; click imageviewadd; click tv_take_album; answer " + pink
                + "; click imageviewadd; click tv_take_album; answer " + green
                + "; type et_detail 第一次坐推车出门; item gv_sex 1; item gv_age 2; item gv_theme 1; item gv_ispublish 0");
        // With two photos chosen, the grid's adapter holds 3 items.
        assertEquals(3, ((android.support.v7.widget.RecyclerView) start.find("rv_addphoto")).getAdapter().getItemCount());

        // the object store cannot be reached: the upload fails and the form stays as it was
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        String endPoint = sp.getEndPoint();
        // Nothing listens on port 1 of the loopback address, so the upload connection fails; the
        // saved end point is restored before the retry.
        sp.saveEndPoint("http://127.0.0.1:1");
        start.play("click bt_publish");
        assertTrue(toast(start, "上传失败"));
        assertEquals(SHOW + "show.ByShowPublishActivity", start.top().getClass().getName());
        // After the failure no dialog is left showing, so the form can be used again.
        assertFalse(start.play("wait 300").get(0).shows("dialog"));
        assertEquals(before, posts(me).size());

        sp.saveEndPoint(endPoint);
        start.play("click bt_publish");
        waitFor(start, SHOW + "show.MyPulishBabyShowActivity");
        assertEquals("第一次坐推车出门", row(start, "lv_my_collect", 0).context);
        List<JsonObject> mine = posts(me);
        assertEquals(before + 1, mine.size());
        // The user's last post in the backend's list is taken as the one just published.
        JsonObject p = mine.get(mine.size() - 1);
        assertEquals("第一次坐推车出门", p.get("context").getAsString());
        assertEquals(0, p.get("type").getAsInt());
        assertEquals("1", p.get("sex").getAsString());
        assertEquals("2", p.get("age").getAsString());
        assertEquals("1", p.get("titleId").getAsString());
        assertNotNull(stored(p.get("imgUrl1").getAsString()));
        assertNotNull(stored(p.get("imgUrl2").getAsString()));
        // Two chosen photos fill only imgUrl1 and imgUrl2.
        assertFalse(p.has("imgUrl3"));
        // and in the feed, newest first
        start.play("back");
        // Back on the feed, the new post is the first row.
        assertEquals(p.get("id").getAsInt(), row(start, "lv_nearby", 0).id);
    }

    @Test
    public void publishVideoPostsAfterAFailedCompressionThenDownloadAndPlayOne() throws Exception {
        // This makes a 2 s, 96x96 test pattern at 10 frames per second with a 440 Hz tone, encoded
        // as H.264 in yuv420p with AAC audio.
        File clip = media("clip.mp4", "-f", "lavfi", "-i", "testsrc=s=96x96:d=2:r=10", "-f", "lavfi", "-i", "sine=f=440:d=2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
        Start start = loggedInShow("13800000003");
        int me = user("13800000003").id;
        int before = posts(me).size();
        start.play("click rb_publish; click ll_video; answer " + clip + "; type et_detail 会走路啦; item gv_theme 2");
        assertEquals(SHOW + "show.ByShowPublishVideoActivity", start.top().getClass().getName());

        // no room for the compressed file: compression fails and the form stays usable
        File out = new File(Environment.getExternalStorageDirectory(), "compress.mp4");
        out.delete();
        // A directory occupying the path compress.mp4 stops a file from being written there, which
        // makes compression fail; it is removed again after the check.
        assertTrue(new File(out, "taken").mkdirs());
        start.play("click bt_publish");
        assertTrue(toast(start, "压缩失败"));
        assertFalse(start.play("wait 300").get(0).shows("dialog"));
        assertEquals(SHOW + "show.ByShowPublishVideoActivity", start.top().getClass().getName());
        assertEquals(before, posts(me).size());
        new File(out, "taken").delete();
        out.delete();

        start.play("click bt_publish");
        waitFor(start, SHOW + "show.MyPulishBabyShowActivity");
        List<JsonObject> mine = posts(me);
        assertEquals(before + 1, mine.size());
        JsonObject p = mine.get(mine.size() - 1);
        assertEquals(1, p.get("type").getAsInt());
        assertEquals("会走路啦", p.get("context").getAsString());
        assertEquals("2", p.get("titleId").getAsString());
        assertTrue(p.get("videoUrl1").getAsString().endsWith(".mp4"));
        // The second URL is a JPEG still stored next to the clip.
        assertTrue(p.get("videoUrl2").getAsString().endsWith(".jpeg"));
        byte[] video = stored(p.get("videoUrl1").getAsString());
        assertNotNull(video);
        assertNotNull(stored(p.get("videoUrl2").getAsString()));

        // download it from my posts into the album
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The number of files before the download is counted, so the check after it does not
        // depend on earlier tests.
        int saved = camera.isDirectory() ? camera.listFiles().length : 0;
        assertTrue(start.play("click tv_download_video").get(0).shows("dialog " + SHOW.replace("activity.", "") + "dialog.DownLoadSucessDialog"));
        assertEquals(saved + 1, camera.listFiles().length);
        File newest = null;
        for (File f : camera.listFiles()) {
            // The file with the greatest name is taken as the one just saved, and it must match
            // the stored video byte for byte.
            newest = newest == null || f.getName().compareTo(newest.getName()) > 0 ? f : newest;
        }
        assertArrayEquals(video, Files.readAllBytes(newest.toPath()));
        start.play("click bt_download_sure");

        // the gallery way, then it plays in the feed
        start.play("back; click rb_publish; click ll_upload_video; click fiv; answer " + clip + "; type et_detail 再走一段");
        start.play("click bt_publish");
        waitFor(start, SHOW + "show.MyPulishBabyShowActivity");
        assertEquals("再走一段", posts(me).get(posts(me).size() - 1).get("context").getAsString());
        start.play("back; refresh lv_nearby");
        Notes newestPost = row(start, "lv_nearby", 0);
        assertEquals("再走一段", newestPost.context);
        start.play("click start");
        // The warning dialog may or may not appear, so button1 is clicked only when it is found.
        if (start.find("button1") != null) {
            start.play("click button1"); // the player's warning on a mobile network
        }
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        // The player's URL is the backend base, the bucket and the post's videoUrl1.
        assertEquals(BuggyServer.base() + "/" + BuggyServer.state().bucket + "/" + newestPost.videoUrl1, player.getCurrentUrl());
        // This waits up to 20 times 500 ms for the 2 s clip to reach the auto-complete state.
        for (int i = 0; i < 20 && player.currentState != JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE; i++) {
            start.play("wait 500");
        }
        assertEquals(JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
    }

    @Test
    public void myPostsDownloadAndDeleteAnotherUsersAlbumAndTheMineTabsPublish() throws Exception {
        Start start = loggedInShow("13800000004");
        int me = user("13800000004").id;

        // another user's album from a row's avatar: their posts, without delete and download
        Notes first = row(start, "lv_nearby", 0);
        // The avatar's id also depends on the row's type.
        start.play(first.type == 1 ? "click rl_head_video" : "click rl_head");
        assertEquals(SHOW + "show.MyPulishBabyShowActivity", start.top().getClass().getName());
        assertEquals("亲情相册", ((TextView) start.find("tv_title")).getText().toString());
        // The album holds every post of that row's author.
        assertEquals(posts(Integer.parseInt(first.userId)).size(), rows(start, "lv_my_collect").getCount());
        // find returns null when no view with that id is in the tree, so the album has no publish
        // entry and no delete control.
        assertNull(start.find("rl_publish"));
        assertNull(start.find(first.type == 1 ? "tv_delete_pic" : "tv_publish_pic"));
        start.play("back");

        // the feed's own "mine" page opens the publish choice
        assertTrue(start.play("click rl_publish").get(0).shows("dialog " + SHOW.replace("activity.", "") + "dialog.ChoosePublishTypeDialog"));
        start.play("click ll_publish_cancle");

        start.play("click rb_mine; click rl_my_publish_baby");
        assertEquals(SHOW + "show.MyPulishBabyShowActivity", start.top().getClass().getName());
        int count = posts(me).size();
        assertEquals(count, rows(start, "lv_my_collect").getCount());
        Notes photo = null;
        // This finds the first photo post with at least a second image; the next line requires it
        // to be row 0.
        for (int i = 0; i < count && photo == null; i++) {
            photo = row(start, "lv_my_collect", i).type == 0 && row(start, "lv_my_collect", i).imgUrl2 != null ? row(start, "lv_my_collect", i) : null;
        }
        assertEquals(photo.id, row(start, "lv_my_collect", 0).id);

        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        int saved = camera.isDirectory() ? camera.listFiles().length : 0;
        assertTrue(start.play("click tv_download_pic").get(0).shows("dialog " + SHOW.replace("activity.", "") + "dialog.DownLoadSucessDialog"));
        // The post's two images add two files to the camera folder.
        assertEquals(saved + 2, camera.listFiles().length);
        start.play("click bt_download_sure");

        // On the user's own row, tv_publish_pic removes the post from the backend and from the
        // list.
        start.play("click tv_publish_pic");
        assertNull(post(photo.id));
        assertEquals(count - 1, rows(start, "lv_my_collect").getCount());
    }

    @Test
    public void homePreviewShowsTheStandInsPostsAsksLoggedOutPraiseToLogInAndOpensReporting() {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserId("");
        // The app is launched without the login script, so it stays logged out.
        Start start = Start.launch();
        start.play("wait 6000; wait 6000");
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject p : posts(0)) {
            if (p.get("status").getAsInt() == 1) {
                top.add(p);
            }
        }
        // The expected order is by popularity, highest first.
        top.sort((a, b) -> b.get("popularity").getAsInt() - a.get("popularity").getAsInt());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) start.find("vp_home_babyshow");
        // At most 10 top posts, 4 to a page, rounded up: 10 posts give 3 pages, and 6 give 2.
        assertEquals((Math.min(10, top.size()) + 3) / 4, pager.getAdapter().getCount());
        AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(0).findViewById(R.id.gv_goods);
        for (int i = 0; i < grid.getCount(); i++) {
            // The first page's grid must follow the same popularity order.
            assertEquals(top.get(i).get("id").getAsInt(), ((Notes) grid.getItemAtPosition(i)).id);
        }
        Notes first = (Notes) grid.getItemAtPosition(0);

        // logged out, a praise asks for the login and changes nothing
        start.play(first.type == 1 ? "click ll_praise_video" : "click ll_praise");
        assertEquals("com.belvador.buggy.babycar.activity.login.LoginActivity", start.top().getClass().getName());
        // The praise that was refused has left popularity unchanged.
        assertEquals(top.get(0).get("popularity").getAsString(), post(first.id).get("popularity").getAsString());
        start.play("type et_phone 13800000002; click bt_identifier; wait 500; type et_identifier {sms}; click cb_check; slide slideBar; wait 1500");
        // After this login the app lands on the home screen, not on the baby-show section.
        assertEquals("com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity", start.top().getClass().getName());

        start.play(first.type == 1 ? "click ll_report_video" : "click ll_report");
        assertEquals(SHOW + "show.ReportAvtivity", start.top().getClass().getName());
        // The report screen receives the post's author in the "beUserId" extra.
        assertEquals(first.userId, start.top().getIntent().getStringExtra("beUserId"));
        assertEquals(4, ((AdapterView<?>) start.find("gv_opencity")).getCount());
    }
}
