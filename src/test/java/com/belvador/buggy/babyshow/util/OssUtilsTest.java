/*
 * Checks OssUtils against a local BuggyServer started once for the class. Each test fills SpUtils
 * with the endpoint, bucket, URL prefix and credentials, then takes the OssUtils singleton and
 * attaches a listener. The listener records the reported object name in heard[0] on success and in
 * heard[1] on failure. upload answers through the main looper, so awaitAnswer idles that looper
 * until one slot is filled. The first test then fetches getUrl's result over OkHttp and compares
 * the served bytes with the file it uploaded.
 */
package com.belvador.buggy.babyshow.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvador.buggy.babycar.util.SpUtils;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import buggyserver.BuggyServer;
import okhttp.OkHttpUtils;
import okhttp3.Request;
import okhttp3.Response;

/** Uploads go to the endpoint and bucket the app saved, under names that getUrl turns into served URLs. */
@RunWith(RobolectricTestRunner.class)
public class OssUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both slots start null, and awaitAnswer reads null as no answer yet. JUnit creates a new test
     * instance for each test, so the slots are fresh even though the listener is set on a shared
     * singleton.
     */
    private final String[] heard = new String[2];

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    private OssUtils ossUtils() {
        // What WelcomeActivity saves from appcontext and ossToken.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        String bucket = BuggyServer.state().bucket;
        sp.saveEndPoint(BuggyServer.base());
        sp.saveBucketName(bucket);
        // The URL prefix saved here is base + "/" + bucket + "/", which is exactly the prefix that
        // getUrl's result is later asserted to carry.
        sp.saveOssUrl(BuggyServer.base() + "/" + bucket + "/");
        sp.saveAk("STS.key");
        sp.saveAkS("secret");
        sp.saveOssToken("token");
        OssUtils ossUtils = OssUtils.getInstance(RuntimeEnvironment.getApplication());
        ossUtils.setUploadListener(new OssUtils.UploadListener() {
            @Override
            public void upLoadSucess(String fileName) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                heard[0] = fileName;
            }

            @Override
            public void upLoadFail(String fileName) {
                heard[1] = fileName;
            }
        });
        return ossUtils;
    }

    private void awaitAnswer() throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 seconds, waiting for either callback.
        for (int i = 0; i < 400 && heard[0] == null && heard[1] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadedFileIsServedAtItsUrl() throws Exception {
        OssUtils ossUtils = ossUtils();
        String name = ossUtils.getFileName(0, "13800000001", 2, ".jpeg");
        // For type 0 the name is "picture/", then the given id, an underscore, a run of digits, an
        // underscore, the index 2 and the suffix. Type 1 uses the "video/" folder instead.
        assertTrue(name, name.matches("picture/13800000001_\\d+_2\\.jpeg"));
        assertTrue(ossUtils.getFileName(1, "13800000001", 0, ".mp4").startsWith("video/13800000001_"));
        byte[] data = {1, 2, 3, 4, 5};
        File file = tmp.newFile("photo.jpeg");
        Files.write(file.toPath(), data);

        ossUtils.upload(name, file.getAbsolutePath());
        awaitAnswer();

        assertEquals(name, heard[0]);
        String url = ossUtils.getUrl(name);
        assertEquals(BuggyServer.base() + "/" + BuggyServer.state().bucket + "/" + name, url);
        // Reading the object back through the app's shared OkHttp client proves that the exact
        // five bytes are served at the URL that getUrl built.
        Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertArrayEquals(data, response.body().bytes());
    }

    @Test
    public void missingFileIsReportedAsFailed() throws Exception {
        OssUtils ossUtils = ossUtils();
        String name = ossUtils.getFileName(0, "13800000001", 0, ".jpeg");

        // A path that does not exist must produce only the failure callback, carrying the same
        // object name.
        ossUtils.upload(name, new File(tmp.getRoot(), "gone.jpeg").getAbsolutePath());
        awaitAnswer();

        assertEquals(name, heard[1]);
        assertNull(heard[0]);
    }
}
