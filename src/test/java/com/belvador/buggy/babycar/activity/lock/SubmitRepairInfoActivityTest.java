/*
 * Logs a seeded user in by writing that user's id and a freshly issued token into SpUtils, then
 * opens the fault-report screen. It waits for the fault-code list to load from the backend, ticks
 * two codes, fills in a car number and a description, and submits. It then reads the newest report
 * the backend recorded and checks each field. Backend state is read only while holding its own
 * lock, because the server's threads write to it.
 */
package com.belvador.buggy.babycar.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;
import com.google.gson.JsonObject;

import buggyserver.BuggyServer;
import buggyserver.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** A fault report names the car and the ticked fault codes the backend offers, and is recorded there. */
@RunWith(RobolectricTestRunner.class)
public class SubmitRepairInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    @Test
    public void tickedFaultsOfTheCarAreRecorded() throws Exception {
        State state = BuggyServer.state();
        State.User user;
        String token;
        // Looking up the user and issuing the token under the state's lock keeps the server's
        // threads from changing the state at the same time.
        synchronized (state) {
            user = state.userByPhone("13800000003");
            token = state.newToken(user);
        }
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // The id is stored as a String, built by prefixing the int with an empty string.
        sp.saveUserId("" + user.id);
        sp.saveToken(token);

        SubmitRepairInfoActivity activity = Robolectric.buildActivity(SubmitRepairInfoActivity.class).setup().get();
        ListView codes = (ListView) activity.findViewById(R.id.lv_errcode);
        // The test must wait here because the adapter stays null until the codes arrive and the
        // main looper runs the answer.
        waitUntil(() -> codes.getAdapter() != null);
        assertEquals("车轮损坏", codes.getAdapter().getItem(0));
        // Ticking list positions 0 and 2 is expected to be recorded as codes "1,3", that is, each
        // position plus one, joined by a comma.
        codes.setItemChecked(0, true);
        codes.setItemChecked(2, true);
        ((EditText) activity.findViewById(R.id.et_carnum)).setText("100000007");
        ((EditText) activity.findViewById(R.id.et_content)).setText("左前轮掉了");
        activity.findViewById(R.id.bt_submit).performClick();
        // The screen finishes only after the submit answer has been handled on the main looper, so
        // this also waits for the server round trip.
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        synchronized (state) {
            // The last entry in faultReports is taken as the report just submitted.
            JsonObject report = state.faultReports.get(state.faultReports.size() - 1);
            assertEquals(user.id, report.get("user_id").getAsInt());
            assertEquals("100000007", report.get("cartNum").getAsString());
            assertEquals("1,3", report.get("errCode").getAsString());
            assertEquals("左前轮掉了", report.get("content").getAsString());
        }
    }

    /** Lets the main looper run the network answers in until done (at most about 10 s). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 400 rounds of 25 ms and ends without error on timeout, so the
        // caller's following assertion is what reports a failure; idle() runs the tasks queued on
        // the paused main looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
