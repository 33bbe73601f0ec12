/*
 * Checks that a launcher answer that changes while MainActivity runs leads to a restart. After a
 * content edit, the screen's poll finds the new answer and asks through a dialog whose positive
 * button finishes the activity and starts MainActivity again. A second part calls
 * MainActivity.Companion.showExitDialog right after a start marker is set and expects the restart
 * with no dialog.
 */
package com.allator.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import com.allator.gravity.prefs.AppStartCounter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A changed launcher answer restarts the screen. */
@RunWith(RobolectricTestRunner.class)
public class NewDataTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
        // the launcher answer is kept on disc for cache_timeout hours: 0 refreshes it on every poll
        AppTestSupport.editContent("launcher.json", "\"cache_timeout\": 1", "\"cache_timeout\": 0");
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    private static void assertRestarted(MainActivity activity) {
        // A restart means the activity is finishing and its next started intent targets
        // MainActivity.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The dialog shown over this activity (earlier tests' screens may show their own). */
    private static AlertDialog dialogOf(MainActivity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Walks down the ContextWrapper chain until it reaches this activity or a context that
            // is not a wrapper, so dialogs belonging to other activities are skipped.
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity) context = ((ContextWrapper) context).getBaseContext();
            if (context == activity && dialog instanceof AlertDialog) return (AlertDialog) dialog;
        }
        return null;
    }

    @Test
    public void changedAnswerAsksThenRestarts() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        MainActivity activity = controller.get();
        // Changing interstitial_frequency makes the next fetched answer differ from the one loaded
        // at start.
        AppTestSupport.editContent("launcher.json", "\"interstitial_frequency\": 2", "\"interstitial_frequency\": 3");
        // the first poll that can see it comes 2 s after the categories open: too late to restart unasked
        AppTestSupport.waitFor(() -> dialogOf(activity) != null, 30000);
        AlertDialog dialog = dialogOf(activity);
        assertEquals(activity.getString(R.string.efv), shadowOf(dialog).getTitle().toString());
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.ccc), button.getText().toString());
        button.performClick();
        // Runs the click's posted work before the restart is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertRestarted(activity);

        // within a second of a start the screen restarts at once
        ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class).create();
        // The new activity is only created, so it shows nothing of its own; a start marker of now
        // puts the call within the first second after a start.
        AppStartCounter.INSTANCE.setStartMarker(System.currentTimeMillis());
        MainActivity.Companion.showExitDialog(restarted.get());
        assertRestarted(restarted.get());
        assertNull(dialogOf(restarted.get()));
        // Both activities are torn down so their work does not carry into other tests.
        controller.pause().stop().destroy();
        restarted.destroy();
    }
}
