/*
 * Checks the app's two HTTP layers against a BuggyServer started once for the whole class, calling
 * them the way the screens do, then reads the server's State to confirm what arrived. The two
 * layers are the netframework OkhttpUtils singleton with its ResultCallback, and the okhttp
 * OkHttpUtils request builders with FileCallBack and GenCallback. Every call is asynchronous, so
 * its callback only records into a Seen. Seen then polls, running Robolectric's main looper
 * between sleeps, until a response or error is set, and fails if any callback ran off the main
 * thread. logIn runs the two-step SMS login and returns the user id and token that the
 * bearer-authenticated calls need. The shared State is always read or changed while holding its
 * monitor.
 */
package okhttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseDataDouble;
import com.belvador.buggy.babycar.entity.BeanData;

import buggyserver.BuggyServer;
import buggyserver.State;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netframework.OkhttpUtils;
import okhttp.callback.FileCallBack;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;
import okhttp3.Call;
import okhttp3.Request;

/** Both HTTP layers against the backend stand-in, called the way the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * Gives each test a fresh directory, removed afterwards, that holds the uploaded photo and the
     * download target.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once for the class, so every test here shares one server and its accumulated state.
     */
    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    /**
     * Covers a GET and a multipart POST through netframework, both sending "Bearer " plus the
     * token from logIn.
     */
    @Test
    public void logInThenNetframeworkGetAndPostFilesCarryTheBearer() throws Exception {
        State state = BuggyServer.state();
        // Logs in as the phone whose profit records are summed below, so the server returns that
        // user's total.
        BeanData.DataBean agent = logIn("13800000004");
        // The expected total is the sum of every profit record for this phone. For example,
        // records of 200 and 300 give 500, and the response's data must match that to within
        // 0.001.
        double profit = 0;
        synchronized (state) {
            for (JsonObject p : state.profits) {
                if (p.get("phone").getAsString().equals("13800000004"))
                    profit += p.get("amount").getAsDouble();
            }
        }
        final Seen<BaseDataDouble> total = new Seen<>();
        // The user id is appended to the URL path, and the second argument carries the bearer
        // header value.
        OkhttpUtils.getInstance().get(Url.GET_INVEST_TOTLEMONEY + agent.user_id, "Bearer " + agent.token, new OkhttpUtils.ResultCallback<BaseDataDouble>() {
            @Override
            public void onError(Request request, Exception e) {
                total.error(e);
            }

            @Override
            public void onResponse(BaseDataDouble response) {
                total.response(response);
            }
        });
        // The tests treat resultCode 1000 as success, and await has already failed if onError ran
        // instead.
        assertEquals(1000, total.await().resultCode);
        assertEquals(profit, total.response.data, 0.001);

        // A new user with a deposit asks for it back, sending one photo.
        BeanData.DataBean user = logIn("13912340077");
        synchronized (state) {
            // Sets the deposit directly in server state, so the refund has a known amount that the
            // reply text must contain.
            state.users.get(user.user_id).deposit = 99;
        }
        // Five fixed bytes are written, so the stored upload can be compared with them byte for
        // byte.
        File photo = tmp.newFile("id.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), bytes);
        Map<String, String> params = new HashMap<>();
        params.put("userName", "");
        params.put("userId", "" + user.user_id);
        final Seen<BeanData> refund = new Seen<>();
        // Sends the params as form fields and the photo under the field name "files", with the new
        // user's bearer token.
        OkhttpUtils.getInstance().postFiles(Url.SUBMIT_TUIKUAN, params, "Bearer " + user.token, new File[]{photo}, "files", new OkhttpUtils.ResultCallback<BeanData>() {
            @Override
            public void onError(Request request, Exception e) {
                refund.error(e);
            }

            @Override
            public void onResponse(BeanData response) {
                refund.response(response);
            }
        });
        assertEquals(1000, refund.await().resultCode);
        assertTrue(refund.response.info.contains("99"));
        synchronized (state) {
            // The newest refund record must be the one this request created, so it is read from
            // the end of the list.
            State.Refund r = state.refunds.get(state.refunds.size() - 1);
            assertEquals(user.user_id, r.user_id);
            // Cuts the URL down to the key starting at "refund/". For example, ".../refund/a.jpg"
            // becomes "refund/a.jpg", which is then looked up in the bucket's files.
            String name = r.identity_up_img.substring(r.identity_up_img.indexOf("/refund/") + 1);
            assertArrayEquals(bytes, state.files.get(state.bucket + "/" + name));
        }
    }

    /**
     * Downloads a server file with FileCallBack into a named file and records each progress value
     * reported.
     */
    @Test
    public void fileCallBackSavesTheBodyWithProgress() throws Exception {
        // The test never creates this directory itself; the callback is given only its path and
        // the file name.
        File dir = new File(tmp.getRoot(), "DCIM/Camera");
        final List<Float> progress = new ArrayList<>();
        final Seen<File> saved = new Seen<>();
        OkHttpUtils.get().url(BuggyServer.base() + "/buggy/welcome.png").build().execute(new FileCallBack(dir.getPath(), "1.jpeg") {
            @Override
            public void inProgress(float p, long total, int id) {
                progress.add(p);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                saved.error(e);
            }

            @Override
            public void onResponse(File response, int id) {
                saved.response(response);
            }
        });
        // await has already run the main looper, so every progress callback posted before the
        // response has run by now.
        File file = saved.await();
        // Progress runs before the answer on the main thread, so all of it has arrived.
        assertEquals(new File(dir, "1.jpeg"), file);
        // The last progress value must be 1.0, meaning the whole body was counted.
        assertEquals(1.0f, progress.get(progress.size() - 1), 0.0001f);
        synchronized (BuggyServer.state()) {
            // The saved file must equal, byte for byte, the bytes the server holds under that key.
            assertArrayEquals(BuggyServer.state().files.get("buggy/welcome.png"), Files.readAllBytes(file.toPath()));
        }
    }

    /**
     * A missing file must reach onError in both layers, with the 404 status in the exception
     * message.
     */
    @Test
    public void httpErrorReachesOnError() throws Exception {
        String absent = BuggyServer.base() + "/buggy/absent.png";
        final Seen<BeanData> gen = new Seen<>();
        // GenCallback takes its type argument from the anonymous subclass and parses the body
        // through JsonCallBack.
        OkHttpUtils.get().url(absent).build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                gen.error(e);
            }

            @Override
            public void onResponse(BeanData response, int id) {
                gen.response(response);
            }
        });
        // awaitError also asserts that no response arrived alongside the error.
        assertTrue(gen.awaitError().getMessage().contains("404"));
        final Seen<BeanData> nf = new Seen<>();
        OkhttpUtils.getInstance().get(absent, "Bearer x", new OkhttpUtils.ResultCallback<BeanData>() {
            @Override
            public void onError(Request request, Exception e) {
                nf.error(e);
            }

            @Override
            public void onResponse(BeanData response) {
                nf.response(response);
            }
        });
        assertTrue(nf.awaitError().getMessage().contains("404"));
    }

    /**
     * Shows that GenCallback can also parse into a Map, not only into a bean class.
     */
    @Test
    public void genCallbackReadsAGenericTypeArgument() throws Exception {
        final Seen<Map<String, Object>> sent = new Seen<>();
        OkHttpUtils.post().url(Url.INT_MESSAGE + "/13800000005").build().execute(new GenCallback<Map<String, Object>>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                sent.error(e);
            }

            @Override
            public void onResponse(Map<String, Object> response, int id) {
                sent.response(response);
            }
        });
        // In the Map form the numeric resultCode arrives as a Double, hence the cast and the
        // expected value 1000.0.
        assertEquals(1000.0, (Double) sent.await().get("resultCode"), 0);
    }

    /** Logs in as LoginActivity does: an SMS code by form post, then the phone and code as JSON. */
    private static BeanData.DataBean logIn(String phone) throws Exception {
        // Step one is a form POST to INT_MESSAGE plus the phone, which has the server record an
        // SMS code.
        final Seen<BeanData> sent = new Seen<>();
        OkHttpUtils.post().url(Url.INT_MESSAGE + "/" + phone).build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                sent.error(e);
            }

            @Override
            public void onResponse(BeanData response, int id) {
                sent.response(response);
            }
        });
        assertEquals(1000, sent.await().resultCode);
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", phone);
        // The code is read straight from the server's smsCodes, under the state lock, instead of
        // from a real SMS.
        synchronized (BuggyServer.state()) {
            params.put("pass_word", BuggyServer.state().smsCodes.get(phone));
        }
        final Seen<BeanData> login = new Seen<>();
        // Step two posts a JSON body whose user_id is the phone and whose pass_word is that code.
        OkHttpUtils.postJson().url(Url.LOGIN).addParams(params).build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                login.error(e);
            }

            @Override
            public void onResponse(BeanData response, int id) {
                login.response(response);
            }
        });
        assertEquals(1000, login.await().resultCode);
        // A successful login must carry a token, which callers put after "Bearer ".
        assertNotNull(login.response.data.token);
        return login.response.data;
    }

    /** What a callback was given, and whether it ran on the main thread. */
    private static class Seen<T> {
        /**
         * Set by the callbacks; exactly one of response and error should end up non-null.
         */
        T response;
        Exception error;
        /**
         * Sticky flag: once any callback runs off the main looper it stays true, because of the |=
         * below.
         */
        boolean offMain;

        void response(T r) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            response = r;
        }

        void error(Exception e) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            error = e;
        }

        private void idle() throws InterruptedException {
            // Polls at most 400 times at 25 ms, about 10 seconds, running queued main-looper tasks
            // on each pass, and stops early once either field is set.
            for (int i = 0; i < 400 && response == null && error == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Checked after the wait, so a callback seen on a background thread fails the test
            // even if its result looked right.
            assertTrue("callback off the main thread", !offMain);
        }

        T await() throws InterruptedException {
            idle();
            // On timeout both fields are still null, so await fails at assertNotNull rather than
            // returning null.
            assertNull(error);
            assertNotNull(response);
            return response;
        }

        Exception awaitError() throws InterruptedException {
            idle();
            assertNull(response);
            assertNotNull(error);
            return error;
        }
    }
}
