/*
 * Drives Compressor end to end under Robolectric. It loads the binary, makes a one-second test
 * clip with the host's /usr/bin/ffmpeg, then runs a compress command and waits for the listener.
 * Callbacks are delivered through the main looper, so every wait loop sleeps and then idles that
 * looper to let queued answers run. The fields loaded, success and fail are written only by those
 * callbacks and read by the assertions afterwards. In the first test loadBinary finishes before
 * execCommand. The second test calls execCommand without it and expects only a failure report.
 */
package com.belvador.buggy.babyshow.activity.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The publish screens' compress command, run by the system ffmpeg, answering on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CompressorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String loaded;
    private String success;
    private String fail;

    /**
     * Polls up to 1200 rounds of 25 ms, about 30 seconds, and stops as soon as either callback has
     * recorded a value. Idling the main looper is what lets the posted callbacks run in this test.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 1200 && success == null && fail == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private CompressListener listener() {
        return new CompressListener() {
            @Override
            public void onExecSuccess(String savePath) {
                // Success must be delivered on the main thread. If it arrives from a worker
                // thread, this assertion fails.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                success = savePath;
            }

            @Override
            public void onExecFail(String message) {
                fail = message;
            }

            @Override
            public void onExecProgress(String percent) {
            }
        };
    }

    @Test
    public void compressesAVideoWithTheScreensCommand() throws Exception {
        Compressor compressor = new Compressor(Robolectric.buildActivity(Activity.class).get());
        compressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                loaded = "ok";
            }

            @Override
            public void onLoadFail(String message) {
                loaded = message;
            }
        });
        // Up to 400 rounds of 25 ms, about 10 seconds, for loadBinary to answer.
        for (int i = 0; i < 400 && loaded == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", loaded);
        File input = new File(tmp.getRoot(), "in.mp4");
        Process make = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "1", "-pix_fmt", "yuv420p", input.getAbsolutePath()).redirectErrorStream(true).start();
        // Draining the merged output keeps the child process from blocking on a full pipe before
        // waitFor.
        make.getInputStream().skip(Long.MAX_VALUE);
        assertEquals(0, make.waitFor());
        String output = new File(tmp.getRoot(), "compress.mp4").getAbsolutePath();

        compressor.execCommand("-y -i " + input + " -strict -2 -vcodec libx264 -preset ultrafast -crf 26 -acodec aac -ar 44100 -ac 2 -b:a 96k " + output, listener());
        await();

        assertNull(fail);
        assertEquals(output, success);
        assertTrue(new File(output).length() > 0);
    }

    @Test
    public void missingInputIsReportedAsFailed() throws Exception {
        String output = new File(tmp.getRoot(), "compress.mp4").getAbsolutePath();
        new Compressor(Robolectric.buildActivity(Activity.class).get())
                .execCommand("-y -i " + new File(tmp.getRoot(), "none.mp4") + " " + output, listener());
        await();

        assertNull(success);
        assertNotNull(fail);
        assertTrue(!new File(output).exists());
    }
}
