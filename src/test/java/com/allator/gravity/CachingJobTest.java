/*
 * Takes the disc cache through its whole life in one app run. With the content files renamed away
 * the server answers 404, so a fresh App.onCreate and a new main screen must show the categories
 * stored on disc. The files are then restored, with the tutorials' cache_timeout set to 0, so a
 * forced fetch brings in the edited name. Last, the background refreshes are let finish and
 * App.onCreate runs twice: the cache folders survive when the stored versionCode is untouched and
 * are removed once it is set to 2.
 */
package com.allator.gravity;

import static com.allator.gravity.AppTestSupport.startMain;
import static com.allator.gravity.AppTestSupport.tabNames;
import static com.allator.gravity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.allator.network.response.ResponseRepository;
import com.allator.tutorial.TutorialManager;
import java.io.File;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Answers kept on disc, served offline, refreshed once expired, wiped on a new version. */
@RunWith(RobolectricTestRunner.class)
public class CachingJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    /**
     * Fails the test at once if a content file cannot be renamed, since every later step relies on
     * which name the server sees.
     */
    private static void rename(String from, String to) {
        assertTrue(new File(AppTestSupport.content, from).renameTo(new File(AppTestSupport.content, to)));
    }

    @Test
    public void answersAreServedFromDiscRefreshedOnceExpiredAndWipedOnANewVersion() throws Exception {
        // the tutorials answer expires at once
        AppTestSupport.editContent("tutorials.json", "\"cache_timeout\": 1,", "\"cache_timeout\": 0,");
        App app = (App) RuntimeEnvironment.getApplication();
        // known consent: later starts ask none
        app.getSharedPreferences("consent_stub", Context.MODE_PRIVATE).edit()
                .putString("consent_status", "NON_PERSONALIZED").commit();
        startMain();

        rename("launcher.json", "launcher.off");
        rename("tutorials.json", "tutorials.off");
        // The edit goes into the hidden copy, so the answer cached on disc still says Animals
        // while the server's next answer will say Beasts.
        AppTestSupport.editContent("tutorials.off", "Animals", "Beasts");
        // a new process over the same files, with the server answering 404
        app.onCreate();
        assertEquals(Arrays.asList("Animals", "Plants"), tabNames(startMain().get()));

        rename("launcher.off", "launcher.json");
        rename("tutorials.off", "tutorials.json");
        // A forced fetch is polled until the expired answer has been replaced; only then can a new
        // screen be expected to show Beasts.
        waitFor(() -> "Beasts".equals(TutorialManager.fetchHowToDraw(true).blockingGet()
                .getCategories().get(0).getName().resolveText()), 15000);
        assertEquals(Arrays.asList("Beasts", "Plants"), tabNames(startMain().get()));

        // the screens' polls stop and their background refreshes end before the wipe is checked
        AppTestSupport.stopEarlierWork();
        // No thread may still be inside ResponseRepository, or a refresh in flight could write a
        // cache folder back after the wipe is checked.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> f.getClassName().startsWith(ResponseRepository.class.getName())), 15000);
        SharedPreferences prefs = app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        File tutorials = new File(app.getCacheDir(), "HowToDrawRepositoryNetworkCache");
        File launcher = new File(app.getCacheDir(), "LauncherRepositoryCache");
        // With the stored versionCode unchanged, this onCreate must keep both cache folders.
        app.onCreate();
        assertTrue(tutorials.exists() && launcher.exists());
        // A stored versionCode of 2, unlike the 3 that App writes back below, makes the next
        // onCreate treat the run as a new version.
        prefs.edit().putInt("versionCode", 2).commit();
        app.onCreate();
        assertFalse(tutorials.exists() || launcher.exists());
        assertEquals(3, prefs.getInt("versionCode", 0));
    }
}
