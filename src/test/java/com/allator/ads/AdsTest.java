/*
 * Robolectric tests of MainActivity's ads: the banner view placed in banner_container, the reload
 * of the interstitial after each show, and its retry delay for each kind of load error. Tests run
 * against AppTestSupport's content server. Earlier tests' Rx work is stopped before each test, and
 * the server is restarted after each one. Time moves only by idling the main looper, so idleFor
 * decides exactly when delayed loads fire.
 */
package com.allator.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import com.allator.gravity.AppTestSupport;
import com.allator.gravity.MainActivity;
import com.allator.gravity.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner under the screens and the interstitial's reloads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * Restarting copies stubs/content afresh, so an edit such as the banner_first_show change
     * below does not reach the next test.
     */
    @After
    public void freshContent() throws Exception {
        AppTestSupport.stopServer();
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

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets MainActivity's 300 ms banner poll run a few times. */
    private static FrameLayout bannerContainer(MainActivity activity) {
        FrameLayout container = activity.findViewById(R.id.banner_container);
        // At most 5 polls of 300 ms, 1.5 s of looper time in all, stopping as soon as the banner
        // has been added. If the container is still empty after that, it is returned empty.
        for (int i = 0; i < 5 && container.getChildCount() == 0; i++) idleFor(300);
        return container;
    }

    @Test
    public void bannerShownAndInterstitialReloadedAndRetried() {
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        FrameLayout container = bannerContainer(controller.get());
        assertEquals(1, container.getChildCount());
        // An identity check: the child is the very view that BannerAds holds.
        assertTrue(container.getChildAt(0) == BannerAds.INSTANCE.getBannerView());
        // the interstitial outlives the screen; without the screen's frames only idleFor moves the clock
        controller.pause().stop().destroy();

        InterstitialAd ad = InterstitialAds.INSTANCE.getInterstitialAd();
        assertTrue(ad.isLoaded());
        // The show triggers a reload, and idling lets it finish, so the same InterstitialAd object
        // reports loaded again.
        assertTrue(RewardedAds.INSTANCE.showInterstitial());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());

        // a network error retries after a second, any other after 20 seconds
        InterstitialAd.setNextLoadError(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertTrue(RewardedAds.INSTANCE.showInterstitial());
        // The error hits the reload that this show starts; at 999 ms no retry has happened yet,
        // and 1 ms later, at 1000 ms, the retry has loaded the ad.
        idleFor(999);
        assertFalse(ad.isLoaded());
        idleFor(1);
        assertTrue(ad.isLoaded());

        InterstitialAd.setNextLoadError(AdRequest.ERROR_CODE_NO_FILL);
        assertTrue(RewardedAds.INSTANCE.showInterstitial());
        // 19999 ms plus 1 ms places the retry exactly at the 20000 ms mark.
        idleFor(19999);
        assertFalse(ad.isLoaded());
        idleFor(1);
        assertTrue(ad.isLoaded());
    }

    @Test
    public void noBannerBeforeBannerFirstShow() throws Exception {
        // The edit changes only the served file, so it has to happen before startMain creates the
        // app that reads the launcher answer. setBannerView(null) clears the banner the earlier
        // test left in BannerAds.
        AppTestSupport.editContent("launcher.json", "\"banner_first_show\": 1", "\"banner_first_show\": 2");
        BannerAds.INSTANCE.setBannerView(null);
        MainActivity activity = AppTestSupport.startMain().get();
        assertEquals(0, bannerContainer(activity).getChildCount());
        // startMain switched ads off before building the activity, so true here means the started
        // app enabled them again. The empty container is therefore caused by banner_first_show,
        // not by ads being off.
        assertTrue(RewardedAds.INSTANCE.getAdsEnabled());
    }
}
