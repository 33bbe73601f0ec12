/*
 * Runs MainActivity under Robolectric against the content server that AppTestSupport starts,
 * working the category tabs, tutorial grids, tutorial viewer, ad and rating prompts and analytics
 * calls as a user would. Every uncaught exception on any thread is gathered in one list, which is
 * cleared before each test so each test can assert that nothing crashed. The helpers poll with
 * waitFor until the UI reaches a state, because content, thumbnails and dialogs arrive from
 * background work. grid() in particular waits until a category's thumbnails have finished loading
 * before a test clicks its tiles.
 */
package com.allator.gravity;

import static com.allator.gravity.AppTestSupport.fragment;
import static com.allator.gravity.AppTestSupport.startMain;
import static com.allator.gravity.AppTestSupport.tabNames;
import static com.allator.gravity.AppTestSupport.tabs;
import static com.allator.gravity.AppTestSupport.text;
import static com.allator.gravity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;
import com.allator.ads.InterstitialAds;
import com.allator.ads.RewardedAds;
import com.allator.gravity.ui.crossfade.TutorialFragment;
import com.allator.gravity.ui.howto.HowToDrawFragment;
import com.allator.gravity.ui.howto.reward.TutorialsFragment;
import com.allator.gravity.ui.tutorial.TutorialViewModel;
import com.allator.gravity.ui.tutorial.category.TutorialCategoryViewModel;
import com.allator.mapper.local.LockedStatusStore;
import com.allator.tutorial.TutorialManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The how-to-draw screens run as a user runs them, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class HowToDrawJobsTest {

    /**
     * A copy-on-write list, because the handler may add from worker threads while the test thread
     * reads it.
     */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
        // App wraps the default handler, wiping its cache before passing a crash on
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @AfterClass
    public static void stopServer() {
        // Removes this class's handler so later classes in the same JVM do not record into this
        // list.
        Thread.setDefaultUncaughtExceptionHandler(null);
        AppTestSupport.stopServer();
    }

    @Before
    public void clearCrashes() {
        // Each test starts with no recorded crashes, so a crash is charged to the test that caused
        // it.
        crashes.clear();
    }

    @Test
    public void startRetriesUntilTheServerAnswers() {
        // With both files hidden the server answers neither request, so the start must show the
        // error text and keep retrying.
        rename("launcher.json", "launcher.off");
        rename("tutorials.json", "tutorials.off");
        RewardedAds.INSTANCE.setAdsEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = activity.findViewById(R.id.errorTextView);
        try {
            waitFor(() -> error.getVisibility() == View.VISIBLE, 10000);
            assertEquals(activity.getString(R.string.aefae), text(activity, R.id.errorTextView));
            rename("launcher.off", "launcher.json");
            // the launcher settings arrive, the tutorials are still retried
            waitFor(() -> new File(activity.getCacheDir(), "LauncherRepositoryCache").exists(), 10000);
            // Waits half a second of wall time to give the tutorials retry a chance to succeed
            // wrongly; after it the error must still show and no how-to screen may be present.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end, 5000);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertNull(find(activity, HowToDrawFragment.class));
        } finally {
            // Restored in finally so a failed check still leaves the content folder as later tests
            // expect.
            rename("tutorials.off", "tutorials.json");
        }
        waitFor(() -> tabs(activity) != null && tabs(activity).getTabCount() == 2, 10000);
        assertEquals(Arrays.asList("Animals", "Plants"), tabNames(activity));
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void launcherWithoutTutorialsUrlIsFatal() throws Exception {
        // Renames the key so the launcher answer carries no tutorials URL.
        AppTestSupport.editContent("launcher.json", "\"how_to_draw_content_url\"", "\"gone\"");
        try {
            RewardedAds.INSTANCE.setAdsEnabled(false);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            File cache = new File(activity.getCacheDir(), "LauncherRepositoryCache");
            waitFor(() -> !crashes.isEmpty(), 10000);
            // The handler receives a wrapper; the app's own message is on its cause and must start
            // with "Fatal error: " and end with the missing-URL text.
            String fatal = crashes.get(0).getCause().getMessage();
            assertTrue(fatal, fatal.startsWith("Fatal error: ") && fatal.endsWith("howToDrawContentUrl is null"));
            assertEquals("howToDrawContentUrl is null", text(activity, R.id.errorTextView));
            assertFalse(cache.exists()); // App's crash handler wiped the cache
        } finally {
            AppTestSupport.editContent("launcher.json", "\"gone\"", "\"how_to_draw_content_url\"");
        }
    }

    @Test
    public void eachTabHoldsItsCategoryAndRatePromptShowsFromItsStartUntilUsed() {
        consentKnown();
        MainActivity first = startMain().get();
        // start 1 of rate_app_first_show 2
        assertEquals(View.GONE, first.findViewById(R.id.widgetRate).getVisibility());
        // Selecting the second tab must move the pager to page 1; that tab's grid has three tiles,
        // with Tree first.
        tabs(first).getTabAt(1).select();
        assertEquals(1, ((ViewPager) first.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(3, grid(first, 1).getChildCount());
        open(first, grid(first, 1), 0);
        assertEquals("Tree", text(first, R.id.picture_name));
        first.findViewById(R.id.back_button).performClick();
        // Back from the viewer returns to the same tab with its grid intact.
        assertEquals(3, grid(first, 1).getChildCount());
        assertEquals(1, ((ViewPager) first.findViewById(R.id.viewPager)).getCurrentItem());

        // The second start reaches the rate prompt, so the widget shows and the stars row stays
        // hidden.
        ActivityController<MainActivity> second = startMain();
        MainActivity activity = second.get();
        View rate = activity.findViewById(R.id.widgetRate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.starsContainer).getVisibility());
        activity.findViewById(R.id.rateButton).performClick();
        assertEquals("market://details?id=com.allator.gravity",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // After the rate button has been used, pausing and resuming hides the prompt.
        second.pause().resume();
        assertEquals(View.GONE, rate.getVisibility());
    }

    @Test
    public void gridLocksRewardTutorialsAndOpensAnUnlockedOne() {
        // The stored fox flag is set before the grid loads; with it, only the third of the four
        // tiles shows the reward icon.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOCKED_DATA_PREFERENCES",
                Context.MODE_PRIVATE).edit().putBoolean("fox", false).commit();
        MainActivity activity = startMain().get();
        RecyclerView grid = grid(activity, 0);
        assertEquals(Arrays.asList(false, false, true, false), locks(grid));
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());

        // The unlocked second tile opens in fragment_container in place of the how-to screen.
        TutorialFragment viewer = open(activity, grid, 1);
        assertEquals(R.id.fragment_container, viewer.getId());
        assertNull(find(activity, HowToDrawFragment.class));
        assertEquals("Dog", text(activity, R.id.picture_name));
    }

    @Test
    public void failedTutorialLoadsCrashNothing() {
        MainActivity activity = startMain().get();
        open(activity, grid(activity, 0), 0);
        // From here on every tutorial load fails with an IOException; both the back press and a
        // freshly built category model must handle it without an uncaught error.
        TutorialManager.setRepositories((url, force) -> Single.error(new IOException("offline")),
                new LockedStatusStore(activity.getSharedPreferences("LOCKED_DATA_PREFERENCES", Context.MODE_PRIVATE)));
        activity.findViewById(R.id.back_button).performClick();
        new TutorialCategoryViewModel(0);
        waitFor(() -> activity.findViewById(R.id.viewPager) != null
                && activity.findViewById(R.id.viewPager).getVisibility() == View.VISIBLE, 5000);
        // Runs pending main-thread work so that a late error callback would land in crashes before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void interstitialIsTriedOnTheFirstOpenThenEveryFrequencyth() {
        MainActivity activity = startMain().get();
        SharedPreferences prefs = SharedPrefsHolder.INSTANCE.getSharedPreferences();
        // Waits for a loaded interstitial so the first open has an ad to show.
        waitFor(() -> InterstitialAds.INSTANCE.getInterstitialAd().isLoaded(), 5000);
        // the reload after the first show fails, and is retried 20 s later
        InterstitialAd.setNextLoadError(AdRequest.ERROR_CODE_NO_FILL);
        openAndGoBack(activity);
        // The first open shows the ad and sets FIRST_SHOWED.
        assertTrue(prefs.getBoolean("FIRST_SHOWED", false));
        openAndGoBack(activity);
        // After the second open TRY_SHOW is 1 and, because the reload failed, no ad is loaded.
        assertEquals(1, prefs.getInt("TRY_SHOW", 0));
        assertFalse(InterstitialAds.INSTANCE.getInterstitialAd().isLoaded());
        openAndGoBack(activity);
        // nothing to show: the count is rolled back so the next open tries again
        assertEquals(1, prefs.getInt("TRY_SHOW", 0));
        // Advancing the main looper 20 s lets the retry run; the next open then counts as a real
        // try, so TRY_SHOW reaches 2 while FIRST_TRY_SHOW stays 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        openAndGoBack(activity);
        assertEquals(2, prefs.getInt("TRY_SHOW", 0));
        assertEquals(1, prefs.getInt("FIRST_TRY_SHOW", 0));
    }

    @Test
    public void rewardedAdUnlocksATutorialForGood() {
        consentKnown();
        MainActivity activity = startMain().get();
        RecyclerView grid = grid(activity, 0);
        // The third tile is locked; clicking it asks whether to watch an ad, and the negative
        // button must close that dialog.
        grid.getChildAt(2).performClick();
        AlertDialog ask = dialogAfter(null);
        assertEquals(activity.getString(R.string.aaa), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());

        grid.getChildAt(2).performClick();
        // The second click must show a new dialog; confirming it loads the ad, and the wait ends
        // when the icons read false, false, false, true.
        AlertDialog yes = dialogAfter(ask);
        yes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> locks(grid).equals(Arrays.asList(false, false, false, true)), 10000);
        // The latest dialog after confirming is a loading dialog, distinct from the question and
        // already dismissed.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading != yes && shadowOf(loading).hasBeenDismissed());

        // The next rewarded load fails, so trying to unlock the fourth tile ends in a toast and
        // leaves the icons as they were.
        RewardedAd.setNextLoadError(AdRequest.ERROR_CODE_NETWORK_ERROR);
        grid.getChildAt(3).performClick();
        dialogAfter(loading).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getString(R.string.afeafef).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(Arrays.asList(false, false, false, true), locks(grid));

        // A new start shows the same icons, so the unlock was stored.
        MainActivity again = startMain().get();
        assertEquals(Arrays.asList(false, false, false, true), locks(grid(again, 0)));
    }

    @Test
    public void viewerPagesClampsDebouncesMirrorsAndGoesBack() throws Exception {
        MainActivity activity = startMain().get();
        open(activity, grid(activity, 0), 0);
        assertEquals("Cat", text(activity, R.id.picture_name));
        // Page taps are checked only after the shimmer placeholder has gone.
        waitFor(() -> activity.findViewById(R.id.shimmer_layout).getVisibility() == View.GONE, 5000);
        // Previous on page 1 stays at 1/3, because the index is clamped at the start.
        assertEquals("1/3", page(activity, R.id.previous_frame));
        assertEquals("2/3", page(activity, R.id.next_frame));
        // Clicked without waiting, within 400 ms of the last tap, so the debounce drops it and the
        // label stays 2/3.
        activity.findViewById(R.id.next_frame).performClick();
        assertEquals("2/3", text(activity, R.id.toolbar_title));
        assertEquals("3/3", page(activity, R.id.next_frame));
        // Next on the last page stays at 3/3; going back and forward again reaches the end a
        // second time, yet TutorialComplete for cat is logged only once.
        assertEquals("3/3", page(activity, R.id.next_frame));
        assertEquals("2/3", page(activity, R.id.previous_frame));
        assertEquals("3/3", page(activity, R.id.next_frame));
        assertEquals(1, yandexLogs().stream().filter(m -> m.contains("TutorialComplete={id=cat}")).count());

        View mirror = activity.findViewById(R.id.mirror_button);
        // The first click flips both images to scaleX -1 and a second click sets 1 again.
        mirror.performClick();
        assertEquals(-1f, activity.findViewById(R.id.image1).getScaleX(), 0f);
        assertEquals(-1f, activity.findViewById(R.id.image2).getScaleX(), 0f);
        mirror.performClick();
        assertEquals(1f, activity.findViewById(R.id.image1).getScaleX(), 0f);
        assertEquals(1f, activity.findViewById(R.id.image2).getScaleX(), 0f);

        // a view made anew keeps no observers of the old one
        TutorialFragment viewer = find(activity, TutorialFragment.class);
        // Detaching destroys the view; the page label must then have no observers, which shows
        // they were bound to the view's lifecycle.
        activity.getSupportFragmentManager().beginTransaction().detach(viewer).commitNow();
        assertFalse(ViewModelProviders.of(viewer).get(TutorialViewModel.class).getPageLabel().hasObservers());
        activity.getSupportFragmentManager().beginTransaction().attach(viewer).commitNow();

        // Back removes the viewer, and the first category's grid shows its four tiles again.
        activity.findViewById(R.id.back_button).performClick();
        waitFor(() -> find(activity, TutorialFragment.class) == null, 5000);
        assertEquals(4, grid(activity, 0).getChildCount());
    }

    @Test
    public void eventsReachTheAnalyticsEngines() {
        MainActivity activity = startMain().get();
        RecyclerView grid = grid(activity, 0);
        // the screen show is logged a second after the category is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        open(activity, grid, 1);
        // RxJava wraps an IOException passed to onError in UndeliverableException before the
        // global handler gets it; the handler's report must reach the log as an ERROR event.
        RxJavaPlugins.onError(new IOException("offline"));
        List<String> yandex = yandexLogs();
        assertTrue(yandex.contains("reportEvent RELEASE {SHOW={SCREEN=Animals}}"));
        assertTrue(yandex.contains("reportEvent RELEASE {CLICK={MainScreenTutorialClick=Dog}}"));
        assertTrue(yandex.stream().anyMatch(m -> m.startsWith("reportEvent RELEASE {ERROR={UndeliverableException=")));
        // App gives Amplitude a blank key, so its engine keeps no client and tracks nothing
        assertTrue(ShadowLog.getLogsForTag("Amplitude").isEmpty());
    }

    private static void rename(String from, String to) {
        // Moves a file within the content folder so the server stops or starts serving it under
        // that name.
        new File(AppTestSupport.content, from).renameTo(new File(AppTestSupport.content, to));
    }

    /** So that a second start asks no consent. */
    private static void consentKnown() {
        RuntimeEnvironment.getApplication().getSharedPreferences("consent_stub", Context.MODE_PRIVATE)
                .edit().putString("consent_status", "NON_PERSONALIZED").commit();
    }

    /** The grid of one category, once its thumbnails have loaded. */
    private static RecyclerView grid(MainActivity activity, int category) {
        // A one-slot array lets the lambda hand the found grid out.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            HowToDrawFragment howTo = find(activity, HowToDrawFragment.class);
            // Keeps polling until the how-to screen exists and is attached.
            if (howTo == null || !howTo.isAdded()) return false;
            for (androidx.fragment.app.Fragment f : howTo.getChildFragmentManager().getFragments()) {
                // Picks the child TutorialsFragment that has a view and whose CATEGORY_ITEM
                // argument matches; the loop does not stop, so the last match wins.
                if (f instanceof TutorialsFragment && f.getView() != null
                        && f.requireArguments().getInt("CATEGORY_ITEM") == category) {
                    grid[0] = f.requireView().findViewById(R.id.recycler_view);
                }
            }
            // Ready only once the grid has tiles and every tile's shimmer_card is GONE.
            if (grid[0] == null || grid[0].getChildCount() == 0) return false;
            for (int i = 0; i < grid[0].getChildCount(); i++) {
                if (grid[0].getChildAt(i).findViewById(R.id.shimmer_card).getVisibility() != View.GONE) return false;
            }
            return true;
        }, 10000);
        return grid[0];
    }

    private static <T extends androidx.fragment.app.Fragment> T find(MainActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * One entry per visible tile, true when its reward icon shows.
     */
    private static List<Boolean> locks(RecyclerView grid) {
        List<Boolean> locks = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            locks.add(grid.getChildAt(i).findViewById(R.id.reward_icon).getVisibility() == View.VISIBLE);
        }
        return locks;
    }

    /**
     * Clicks a tile and waits until the viewer is found and its toolbar title has text, so callers
     * can read the title at once.
     */
    private static TutorialFragment open(MainActivity activity, RecyclerView grid, int position) {
        grid.getChildAt(position).performClick();
        waitFor(() -> find(activity, TutorialFragment.class) != null
                && activity.findViewById(R.id.toolbar_title) != null && text(activity, R.id.toolbar_title).length() > 0, 5000);
        return find(activity, TutorialFragment.class);
    }

    /**
     * Opens the first tutorial of the first category and goes back, waiting until the viewer is
     * gone so the next open starts from the grid.
     */
    private static void openAndGoBack(MainActivity activity) {
        open(activity, grid(activity, 0), 0);
        activity.findViewById(R.id.back_button).performClick();
        waitFor(() -> find(activity, TutorialFragment.class) == null, 5000);
    }

    /** Taps a page button once the 400 ms debounce is over; returns the page label. */
    private static String page(MainActivity activity, int button) throws InterruptedException {
        // 450 ms clears the 400 ms debounce with 50 ms to spare.
        Thread.sleep(450);
        activity.findViewById(button).performClick();
        return text(activity, R.id.toolbar_title);
    }

    private static AlertDialog dialogAfter(AlertDialog previous) {
        // A null previous accepts any dialog; otherwise the wait lasts until a newer one shows,
        // because the latest dialog is still returned after it has been dismissed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous, 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> yandexLogs() {
        // Message texts logged under the analytics engine's tag, which the event checks search.
        return ShadowLog.getLogsForTag("AppMetrica").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
