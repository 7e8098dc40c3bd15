/*
 * Starts WebActivity with an AllChannelData extra under "childRearingUrl". It checks that the web
 * view loaded the article's h5Url and that the action bar shows the article's productName. The URL
 * points at the BuggyServer started once for the class, but the assertion only reads Robolectric's
 * record of the last loaded URL, so no page content is checked.
 */
package com.belvador.buggy.secondhand.activity.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.entity.AllChannelData;

import buggyserver.BuggyServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An encyclopedia article (an AllChannelData under "childRearingUrl") opens its h5Url. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    @Test
    public void articleOpensItsPage() {
        AllChannelData article = new AllChannelData();
        article.productName = "宝宝辅食怎么加";
        article.h5Url = BuggyServer.base() + "/buggy/article1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("childRearingUrl", article);
        // setup() takes the activity through create, start and resume, so the URL load and the
        // title must already be in place when it returns.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals(article.h5Url, shadowOf(web).getLastLoadedUrl());
        assertEquals("宝宝辅食怎么加", activity.getSupportActionBar().getTitle().toString());
    }
}
