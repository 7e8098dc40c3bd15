/*
 * Robolectric test of GetLockPsdActivity. It starts the screen with a password and a car number in
 * the intent and checks the password shown. It then clicks confirm while a String subscriber is
 * registered on the default EventBus, and checks both the event that was posted and that the
 * screen finishes.
 */
package com.belvador.buggy.babycar.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belvador.buggy.R;

import buggyserver.BuggyServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The lock password screen shows the password, and its confirm tells the map to start billing. */
@RunWith(RobolectricTestRunner.class)
public class GetLockPsdActivityTest {

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    @Test
    public void confirmPostsJifei() {
        // passWordMajor is the value shown in tv_password; carnum is passed along with it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetLockPsdActivity.class)
                .putExtra("passWordMajor", "4321").putExtra("carnum", "100000001");
        GetLockPsdActivity activity = Robolectric.buildActivity(GetLockPsdActivity.class, intent).setup().get();
        assertEquals("4321", ((TextView) activity.findViewById(R.id.tv_password)).getText().toString());
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // The subscriber is registered only around the click, so earlier posts are not
            // counted, and the finally block unregisters it even if the click throws.
            activity.findViewById(R.id.bt_confirm).performClick();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The confirm posts exactly one event, "jifei".
        assertEquals("[jifei]", events.got.toString());
        assertTrue(activity.isFinishing());
    }
}
