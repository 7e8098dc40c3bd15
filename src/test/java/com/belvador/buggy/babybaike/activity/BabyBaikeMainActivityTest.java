/*
 * Robolectric tests that drive BabyBaikeMainActivity the way a channel page does, through
 * setPublish, setIsShow and setCurrentPage, with BuggyServer started once for the class. One test
 * clicks the publish button and reads the intent it starts. The other records each load through a
 * refresh listener while a page is picked from the page dialog and a "baikerefresh" string is
 * posted on the default EventBus.
 */
package com.belvador.buggy.babybaike.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.belvador.buggy.R;

import buggyserver.BuggyServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The encyclopedia host as its channel pages drive it (setPublish, setIsShow, setCurrentPage):
 * its publish button opens the channel template's publish screen; its page control and
 * "baikerefresh" have the shown page load a page of the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyBaikeMainActivityTest {

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    @Test
    public void publishOpensTheTemplatesPublishScreen() {
        ActivityController<BabyBaikeMainActivity> controller = Robolectric.buildActivity(BabyBaikeMainActivity.class).setup();
        BabyBaikeMainActivity activity = controller.get();
        // A text channel (template 5) that takes posts, as its page reports it.
        activity.setPublish(5, 1, 42, "发笑话", 25);
        // setPublish's third argument comes back as the channelId extra, and its fourth as both
        // the button label and the publishName extra, as the asserts below check.
        Button publish = (Button) activity.findViewById(R.id.bt_publish);
        assertEquals(View.VISIBLE, publish.getVisibility());
        assertEquals("发笑话", publish.getText().toString());

        // performClick runs the listener at once, so the shadow has already recorded the started
        // intent when it is read.
        publish.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaikePublishTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("channelId"));
        assertEquals("发笑话", next.getStringExtra("publishName"));
        // Taking the activity through pause, stop and destroy releases it before the next test
        // builds its own.
        controller.pause().stop().destroy();
    }

    @Test
    public void pagePickAndBaikerefreshLoadTheChannel() {
        ActivityController<BabyBaikeMainActivity> controller = Robolectric.buildActivity(BabyBaikeMainActivity.class).setup();
        BabyBaikeMainActivity activity = controller.get();
        List<String> loads = new ArrayList<>();
        // Each load is kept as channelId:page, so the list holds the pages in the order the
        // activity asked for them.
        activity.setRefreshDataListener((channelId, page) -> loads.add(channelId + ":" + page));
        activity.setPublish(2, 0, 42, null, 25);
        activity.setIsShow(true);
        activity.setCurrentPage(2);

        // Clicking tv_page opens the page dialog, which is then fetched as ShadowDialog's latest
        // dialog.
        activity.findViewById(R.id.tv_page).performClick();
        AlertDialog pages = (AlertDialog) ShadowDialog.getLatestDialog();
        // 25 products make 3 pages of 10.
        assertEquals(3, pages.getListView().getAdapter().getCount());
        // Row position 2 is the third row, that is page 3, which gives the first load, 42:3.
        pages.getListView().performItemClick(null, 2, 2);
        // The posted string makes the shown page reload from page 1, which gives the second load,
        // 42:1.
        EventBus.getDefault().post("baikerefresh");

        assertEquals("[42:3, 42:1]", loads.toString());
        controller.pause().stop().destroy();
    }
}
