package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: plays the steps of the system property start.steps on the app, from
 * its launcher. Its name keeps it out of the test run; ./start runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() {
        Start.run(System.getProperty("start.steps", ""));
    }
}
