/*
 * Boots MainActivity against the content server. One test waits for the tabs and checks their
 * names and the toolbar title. The other stops the server first and waits for the loading error
 * text.
 */
package com.allator.gravity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts against the content server and reaches the categories screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * Only the network-error test stops the server, so this restarts it only when it is down and
     * leaves a running server alone.
     */
    @After
    public void restartServer() throws Exception {
        // the next test's App reads launcher.url before it runs
        if (AppTestSupport.server == null) AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void startReachesCategoriesNamedAsTabs() {
        MainActivity activity = AppTestSupport.startMain().get();
        // These names come from the copy of stubs/content that the server serves.
        assertEquals(Arrays.asList("Animals", "Plants"), AppTestSupport.tabNames(activity));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
    }

    @Test
    public void stoppedServerShowsNetworkError() {
        AppTestSupport.stopServer();
        // The activity is built directly rather than through startMain, because startMain would
        // wait 20 s for tabs that never appear.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = activity.findViewById(R.id.errorTextView);
        // Waits up to 10 s for the error view to become visible before its text is compared.
        AppTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE, 10000);
        assertEquals(activity.getString(R.string.aefae), AppTestSupport.text(activity, R.id.errorTextView));
    }
}
