/*
 * Drives the main toolbar menu and the rate widget under Robolectric. Menu ids 1 to 4 open the
 * consent form, the guide, the store and a mail chooser, and the widget's two buttons do the same
 * store and mail work. After each store or mail check the "UserPrefs" preferences are cleared, so
 * the next check starts from an empty file. The content server is stopped and started again after
 * every test, because the second test rewrites launcher.json before its activity starts.
 */
package com.allator.gravity.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import com.allator.gdpr.GdprManager;
import com.allator.gdpr.model.ConsentLevel;
import com.allator.gdpr2.GdprRepository;
import com.allator.gravity.AppTestSupport;
import com.allator.gravity.MainActivity;
import com.allator.gravity.R;
import com.allator.gravity.prefs.RateAppPrefs;
import com.allator.gravity.util.DataStore;
import com.allator.guide.GuideActivity;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The toolbar menu's items and the rate prompt's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarMenuTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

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

    private static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Removes every key in "UserPrefs" and commits synchronously, so the clear is finished before
     * the next click runs.
     */
    private static void clearRatePrefs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * The next started activity must view the market details page for the app's package, and the
     * rate prompt must now count as answered; the rate preferences are then cleared for the
     * following check.
     */
    private static void assertStore(MainActivity activity) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.allator.gravity"), store.getData());
        assertTrue(RateAppPrefs.INSTANCE.isUserInteractedWithRateApp());
        clearRatePrefs();
    }

    /**
     * The mail action starts a chooser. The real mail intent is its EXTRA_INTENT, which carries
     * the feedback address as a mailto URI and a fixed subject.
     */
    private static void assertMail(MainActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:feedback@content.example"), mail.getData());
        assertEquals("Feedback on How to draw", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(RateAppPrefs.INSTANCE.isUserInteractedWithRateApp());
        clearRatePrefs();
    }

    @Test
    public void menuAndRatePromptOpenGuideConsentStoreAndMail() {
        ActivityController<MainActivity> first = AppTestSupport.startMain();
        MainActivity activity = first.get();
        // On the first start the rate widget is GONE; the same widget is expected to be VISIBLE on
        // the second start.
        assertEquals(View.GONE, activity.findViewById(R.id.widgetRate).getVisibility());
        Menu menu = menu(activity);
        // Four items with the guide enabled; the other test turns the guide off in launcher.json
        // and then sees three items and no item 2.
        assertEquals(4, menu.size());

        menu.performIdentifierAction(2, 0);
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu.performIdentifierAction(1, 0);
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        // The negative button chooses non-personalised ads. The choice reaches the repository's
        // cache asynchronously, so the test polls that cache for up to 5 s.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GdprRepository repository = (GdprRepository) GdprManager.INSTANCE.getInteractor().getGdprRepository();
        AppTestSupport.waitFor(() -> repository.getGdprDataCache().getData("GDPR_DATA").getConsentStatus() == ConsentLevel.NON_PERSONALIZED, 5000);
        first.pause().stop().destroy();

        // the second start shows the rate prompt's buttons; the consent is known, so no form
        ActivityController<MainActivity> second = AppTestSupport.startMain();
        activity = second.get();
        View widget = activity.findViewById(R.id.widgetRate);
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertFalse(RateAppPrefs.INSTANCE.isUserInteractedWithRateApp());
        activity.findViewById(R.id.rateButton).performClick();
        assertStore(activity);
        activity.findViewById(R.id.sendFeedbackButton).performClick();
        assertMail(activity);
        menu(activity).performIdentifierAction(3, 0);
        assertStore(activity);
        menu(activity).performIdentifierAction(4, 0);
        assertMail(activity);

        // Once the interaction is marked, pausing and resuming must hide the widget, so its
        // visibility is decided again on resume and not only at creation.
        RateAppPrefs.INSTANCE.markUserInteractedWithRateApp();
        second.pause().resume();
        assertEquals(View.GONE, widget.getVisibility());
    }

    @Test
    public void noGuideNoMailWebStoreAndConsentErrorToast() throws Exception {
        // Both edits go into launcher.json before the activity starts, so the menu is built from
        // content with the guide off and no feedback address.
        AppTestSupport.editContent("launcher.json", "\"guide_enabled\": true", "\"guide_enabled\": false");
        AppTestSupport.editContent("launcher.json", "\"feedback@content.example\"", "null");
        MainActivity activity = AppTestSupport.startMain().get();
        Menu menu = menu(activity);
        assertEquals(3, menu.size());
        assertNull(menu.findItem(2));

        // With no feedback address, item 4 starts nothing, yet the rate prompt still counts as
        // answered.
        menu.performIdentifierAction(4, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(RateAppPrefs.INSTANCE.isUserInteractedWithRateApp());

        // no store app: the web store page opens in the browser
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.allator.gravity"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web details intent gets a resolving activity. With checkActivities(true),
        // Robolectric throws ActivityNotFoundException for intents nothing resolves, so the market
        // intent cannot start and the web page must be the one opened.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performIdentifierAction(3, 0);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // the consent service fails: the menu item shows the error
        GdprManager.INSTANCE.init(activity, new DataStore(activity.getCacheDir() + "/empty"), "https://x.example", new String[0]);
        menu.performIdentifierAction(1, 0);
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("error No publisher ids", ShadowToast.getTextOfLatestToast());
    }
}
