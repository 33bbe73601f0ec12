/*
 * Checks the mapping from consent data to personalised ads, and how ConsentViewModel copes when
 * the consent form fails.
 */
package com.allator.gravity.ui.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allator.ads.RewardedAds;
import com.allator.gdpr.form.ConsentFormException;
import com.allator.gdpr.model.ConsentLevel;
import com.allator.gdpr.model.GdprData;
import com.allator.gravity.AppTestSupport;
import com.allator.gravity.prefs.AppStartCounter;
import io.reactivex.Single;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consent rules that decide personalised ads, and a failing form at start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void personalisedOnlyWithConsentOrOutsideEea() throws Exception {
        IsPersonalizedMapper mapper = IsPersonalizedMapper.INSTANCE;
        // With GdprData's first flag true, only PERSONALIZED maps to true; with it false, both
        // levels tried map to true.
        assertTrue(mapper.apply(new GdprData(true, ConsentLevel.PERSONALIZED)));
        assertFalse(mapper.apply(new GdprData(true, ConsentLevel.NON_PERSONALIZED)));
        assertFalse(mapper.apply(new GdprData(true, ConsentLevel.UNKNOWN)));
        assertTrue(mapper.apply(new GdprData(false, ConsentLevel.UNKNOWN)));
        assertTrue(mapper.apply(new GdprData(false, ConsentLevel.NON_PERSONALIZED)));
        // FalseOnError maps any thrown error to false, meaning not personalised.
        assertFalse(FalseOnError.INSTANCE.apply(new RuntimeException()));
    }

    @Test
    public void failingFormGivesNonPersonalisedAdsAndCompletes() {
        // Stops earlier tests' background work so only this model's work changes the ads state.
        AppTestSupport.stopEarlierWork();
        // this start is the form's (gdpr_dialog_first_show 2) and the consent is unknown
        AppStartCounter.INSTANCE.setStartCount(2);
        AppStartCounter.INSTANCE.setStartMarker(System.currentTimeMillis());
        // Ads start disabled, so an enabled flag after completion shows that the model turned them
        // on.
        RewardedAds.INSTANCE.setAdsEnabled(false);
        // The form source always errors, as a timed-out form would.
        ConsentViewModel model = new ConsentViewModel(() -> Single.error(new ConsentFormException("timeout")));
        AppTestSupport.waitFor(() -> model.getCompletedLiveData().getValue() != null, 20000);
        assertTrue(RewardedAds.INSTANCE.getAdsEnabled());
        // npa() reads "1" after the failure; together with the enabled ads, this is the
        // non-personalised outcome the test expects.
        assertEquals("1", ConsentStartTest.npa());
    }
}
