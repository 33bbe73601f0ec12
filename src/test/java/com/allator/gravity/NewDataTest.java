package com.allator.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import com.allator.gravity.prefs.AppStartCounter;
import io.reactivex.schedulers.Schedulers;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9: a changed launcher answer restarts the screen. */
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
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changedAnswerAsksThenRestarts() throws Exception {
        // earlier tests' screens still poll on Rx threads: stop them
        Schedulers.shutdown();
        Schedulers.start();
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        MainActivity activity = controller.get();
        AppTestSupport.editContent("launcher.json", "\"interstitial_frequency\": 2", "\"interstitial_frequency\": 3");
        // the first poll that can see it comes 2 s after the categories open: too late to restart unasked
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.efv), shadowOf(dialog).getTitle().toString());
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.ccc), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertRestarted(activity);

        // within a second of a start the screen restarts at once
        ShadowAlertDialog.reset();
        ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class).create();
        AppStartCounter.INSTANCE.setStartMarker(System.currentTimeMillis());
        MainActivity.Companion.showExitDialog(restarted.get());
        assertRestarted(restarted.get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().stop().destroy();
        restarted.destroy();
    }
}
