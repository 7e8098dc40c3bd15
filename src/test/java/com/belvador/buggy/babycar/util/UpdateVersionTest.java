/*
 * Serves a 50,000-byte body from a JDK HttpServer on the loopback address and hands its URL to
 * Utils.updateVersion. The test then runs the main looper until the app starts an activity. That
 * activity must be an ACTION_VIEW of an APK through the app's file provider. The file saved under
 * external storage must match the served bytes exactly.
 */
package com.belvador.buggy.babycar.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belvador.buggy.babycar.contants.Url;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** A forced or chosen update downloads the APK from the given URL and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {

    @Test
    public void theDownloadedApkGoesToTheInstaller() throws Exception {
        final byte[] apk = new byte[50000];
        for (int i = 0; i < apk.length; i++) {
            // The cast wraps each byte through 0 to 255 (for example, 256 becomes 0 and 200
            // becomes -56), so a dropped or shifted chunk breaks the final byte comparison.
            apk[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // A known length of 50,000 makes the response carry a fixed Content-Length instead of
            // chunked encoding.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Utils.updateVersion(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            Intent install = null;
            // This polls for up to 400 times 25 ms; each round runs the main looper, and the loop
            // stops once a started activity has been recorded.
            for (int i = 0; i < 400 && install == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.belvador.buggy.fileprovider", install.getData().getAuthority());
            File saved = new File(Environment.getExternalStorageDirectory() + Url.APK_PATH, Url.APK_NAME + ".apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            // Stopping with delay 0 in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
