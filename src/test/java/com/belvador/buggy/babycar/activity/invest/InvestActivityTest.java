/*
 * Robolectric test of InvestActivity for an existing agent user. It logs the agent in through
 * SpUtils with a token newly issued by the server and builds the activity. It then polls until
 * both the profit total and the car list have arrived from BuggyServer, and checks the total and
 * the first car row.
 */
package com.belvador.buggy.babycar.activity.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;

import buggyserver.BuggyServer;
import buggyserver.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The agent sees the total of its cars' profits and each car's rides and profit. */
@RunWith(RobolectricTestRunner.class)
public class InvestActivityTest {

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    @Test
    public void agentSeesProfitTotalAndPerCar() throws Exception {
        State state = BuggyServer.state();
        State.User agent;
        String token;
        // The agent and token are read under the state lock, as the other tests do with the shared
        // State.
        synchronized (state) {
            agent = state.userByPhone("13800000004");
            token = state.newToken(agent);
        }
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.saveUserId("" + agent.id);
        sp.saveToken(token);

        InvestActivity activity = Robolectric.buildActivity(InvestActivity.class).setup().get();
        TextView total = (TextView) activity.findViewById(R.id.tv_totle_money);
        ListView cars = (ListView) activity.findViewById(R.id.lv_invest);
        // The replies arrive later, so the checks wait until the total has text and the list has
        // an adapter.
        waitUntil(() -> total.length() > 0 && cars.getAdapter() != null);

        // Seed: car 100000001 earned 3.0 and 4.5, car 100000002 earned 1.5.
        assertEquals("9.00", total.getText().toString());
        // Two cars; the first row is car 100000001 with its two rides summed, 3.0 + 4.5 = 7.50.
        assertEquals(2, cars.getAdapter().getCount());
        assertTrue(cars.getAdapter().getItem(0).toString().contains("100000001"));
        assertTrue(cars.getAdapter().getItem(0).toString().contains("使用2次  收益7.50元"));
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 s in all, running main-looper tasks after
     * each sleep so posted results reach the views. It returns without failing when time runs out,
     * and the assertions that follow then fail.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
