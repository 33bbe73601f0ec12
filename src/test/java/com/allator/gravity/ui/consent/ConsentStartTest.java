/*
 * Drives three starts of the app in one test, making each later start look like a new process, and
 * checks three things. The consent form stays away on the first start and shows on the second,
 * linking the privacy page from the content server. Its positive answer removes the "npa" extra
 * from the rewarded ad request and is written to the GDPR_cache file. A third start reads that
 * answer back and shows no form. The server runs for the whole class, and each test first stops
 * work left over from the one before.
 */
package com.allator.gravity.ui.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import com.allator.ads.RewardedAds;
import com.allator.gdpr.model.ConsentLevel;
import com.allator.gravity.AppTestSupport;
import com.allator.gravity.MainActivity;
import com.allator.gravity.util.DataStore;
import com.google.ads.mediation.admob.AdMobAdapter;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The consent form at start, its answer in the ad request, remembered. */
@RunWith(RobolectricTestRunner.class)
public class ConsentStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void stopEarlierWork() {
        AppTestSupport.stopEarlierWork();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    /**
     * Reads "npa" from the AdMob adapter's network extras on the current rewarded ad request. It
     * returns null both when there is no extras bundle and when the key is missing, so null means
     * no such flag is set.
     */
    static String npa() {
        Bundle extras = RewardedAds.INSTANCE.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    /**
     * Makes the next start look like a new process without a new Robolectric environment: ads are
     * switched off on the shared RewardedAds singleton and the application's onCreate runs again.
     */
    private static void newProcess() {
        RewardedAds.INSTANCE.setAdsEnabled(false);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void formFromSecondStartDecidesNpaAndIsRemembered() {
        // gdpr_dialog_first_show is 2: no form on the first start, ads not personalised
        ActivityController<MainActivity> first = AppTestSupport.startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", npa());
        first.pause().stop().destroy();

        // each start in a new process: the form links the launcher's privacy_policy_url
        newProcess();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The form is shown asynchronously after setup, so the test polls for it for up to 10 s
        // instead of checking at once.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(form).getMessage().toString().endsWith(AppTestSupport.server.getBaseUrl() + "/privacy.html"));
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The npa check waits until the second activity has tabs, polling for up to 20 s, so it
        // reads the ad request as it stands after the answer was handled.
        AppTestSupport.waitFor(() -> AppTestSupport.tabs(second) != null && AppTestSupport.tabs(second).getTabCount() > 0, 20000);
        assertNull(npa());
        DataStore disc = new DataStore(second.getCacheDir() + "/GDPR_cache");
        assertEquals(ConsentLevel.PERSONALIZED, disc.getData("GDPR_DATA").getConsentStatus());

        // Resetting clears the record of the latest dialog, so the null check after the third
        // start passes only if that start showed no new form.
        ShadowAlertDialog.reset();
        newProcess();
        AppTestSupport.startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(npa());
    }
}
