/*
 * Builds two throwaway BaseActivity screens and checks how AppManager closes the screens it
 * tracks. Finishing by class closes only screens of exactly that class, even where one class
 * extends the other. Finishing all closes every tracked screen. After each step the test destroys
 * the finished screens, so later calls act only on the screens opened since then.
 */
package com.belvador.buggy.babycar.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Logout closes every open screen; an order flow closes one screen further back by its class. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    public static class ScreenA extends BaseActivity {
        @Override
        protected int setContent() {
            // Any existing layout will do, because these screens have no views or behaviour of
            // their own.
            return R.layout.dialog_loading;
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
        }

        @Override
        protected void setViews() {
        }
    }

    /**
     * Making ScreenB a subclass of ScreenA lets the test show that finishing by class does not
     * also close the parent class's screens.
     */
    public static class ScreenB extends ScreenA {
    }

    @Test
    public void finishAllAndFinishByClassCloseTheOpenScreens() {
        ActivityController<ScreenA> a = Robolectric.buildActivity(ScreenA.class).setup();
        ActivityController<ScreenB> b = Robolectric.buildActivity(ScreenB.class).setup();

        // Only b closes here: a is a ScreenA, and ScreenB.class is matched exactly, not by
        // inheritance.
        AppManager.getAppManager().finishActivity(ScreenB.class);
        assertTrue(b.get().isFinishing());
        assertFalse(a.get().isFinishing());
        b.destroy();

        ActivityController<ScreenB> b2 = Robolectric.buildActivity(ScreenB.class).setup();
        AppManager.getAppManager().finishAllActivity();
        assertTrue(a.get().isFinishing());
        assertTrue(b2.get().isFinishing());
        a.destroy();
        b2.destroy();

        // Destroyed screens are forgotten: a later logout finishes only what is open then.
        ActivityController<ScreenA> c = Robolectric.buildActivity(ScreenA.class).setup();
        AppManager.getAppManager().finishAllActivity();
        assertTrue(c.get().isFinishing());
        c.destroy();
    }
}
