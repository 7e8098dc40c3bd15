package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: welcome with its image, the first-run guide, then home with the stand-in's banner and goods, then the tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static final String APP = "com.belvador.buggy.";

    @Test
    public void startShowsWelcomeGuideHomeAndTabs() {
        Start start = Start.launch();
        Start.Screen welcome = start.screens().get(0);
        assertEquals(APP + "babycar.activity.welcome.WelcomeActivity", welcome.activity);
        assertTrue(welcome.shows("iv_welcome: [image]"));

        List<Start.Screen> s = start.play("wait 6000; wait 6000; click rb_message; click rb_mine");
        assertEquals(APP + "babycar.activity.welcome.SplashActivity", s.get(0).activity);
        Start.Screen home = s.get(1);
        assertEquals(APP + "secondhand.activity.shmain.KangaroosFamilyActivity", home.activity);
        // the seed's two Shanghai ads; six goods on sale, four a page; the most popular good and posts with their text
        assertTrue(home.shows("banner_shopimgs: [2 items]"));
        assertTrue(home.shows("vp_home: [2 pages]"));
        assertTrue(home.shows("好孩子婴儿推车"));
        assertTrue(home.shows("tv_sail_name: \"小米妈妈\""));
        assertTrue(home.shows("tv_good_descripe: \"第一次自己吃辅食\""));
        assertTrue(home.shows("tv_descripe: \"宝宝学走路\""));

        assertFalse(s.get(2).shows("banner_shopimgs"));
        assertTrue(s.get(2).shows("rb_order_message"));
        assertEquals(APP + "secondhand.activity.shmain.KangaroosFamilyActivity", s.get(3).activity);
        assertFalse(s.get(3).shows("rb_order_message"));
        assertNotNull(start.find("tv_login"));
        for (Start.Screen screen : start.screens()) {
            assertTrue(screen.png.length() > 0);
        }
    }

    /** Back on the welcome screen closes the app, and its delayed start opens nothing later. */
    @Test
    public void backOnWelcomeOpensNothingLater() {
        List<Start.Screen> s = Start.launch().play("back; wait 6000");
        assertEquals("(none)", s.get(1).activity);
    }
}
