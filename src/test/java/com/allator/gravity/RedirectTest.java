/*
 * Checks MainActivityRedirector by flipping LauncherDataManager's launcherReady flag through
 * reflection. While the flag is false, a GuideActivity finishes at create and starts MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP alone. MainActivity is never intercepted, and once the flag is true
 * the guide is left alone.
 */
package com.allator.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.allator.guide.GuideActivity;
import com.allator.launcher.LauncherDataManager;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An activity opened before the launcher settings are ready is sent to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RedirectTest {

    /**
     * Read when JUnit builds the test instance, before the test changes it, so restoreReady can
     * put back the value seen at the start.
     */
    private final boolean wasReady = LauncherDataManager.INSTANCE.isLauncherReady();

    private static void setLauncherReady(boolean ready) throws Exception {
        Field field = LauncherDataManager.class.getDeclaredField("launcherReady");
        field.setAccessible(true);
        // Passing null as the target requires launcherReady to be a static field.
        field.setBoolean(null, ready);
    }

    @After
    public void restoreReady() throws Exception {
        setLauncherReady(wasReady);
    }

    @Test
    public void guideBeforeLauncherReadyOpensMainOnly() throws Exception {
        setLauncherReady(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).create().get();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Comparing the whole flag set means no other flag may be set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

        // MainActivity itself is never sent on; once ready nothing is
        MainActivityRedirector redirector = new MainActivityRedirector();
        assertFalse(redirector.shouldIntercept(Robolectric.buildActivity(MainActivity.class).get()));
        setLauncherReady(true);
        assertFalse(redirector.shouldIntercept(guide));
    }
}
