/*
 * Runs GuideActivity with the intent the main toolbar menu fires, against the content server from
 * AppTestSupport. The tests cover start-up retries and the saved copy in the files dir, menu
 * picture loading and layout, paid pages, the coin timer with its ads, and stopping a load when
 * the guide closes. Looper time moves only through advance, while server replies arrive on real
 * threads, so most checks poll with AppTestSupport.waitFor. Every opened activity is kept in open,
 * and every content change or local server adds its reverse to undo; tearDown destroys the
 * activities and runs the reverses, each newest first. Balance and the period end are read
 * straight from default shared preferences under "BALANCE" and "ADD_COINS_TIME".
 */
package com.allator.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.allator.ads.InterstitialAds;
import com.allator.gravity.AppTestSupport;
import com.allator.gravity.MainActivity;
import com.allator.krwgwrgrw.ui.screens.ButtonsFragment;
import com.allator.krwgwrgrw.ui.screens.MenuFragment;
import com.allator.krwgwrgrw.ui.screens.PartsFragment;
import com.allator.krwgwrgrw.ui.screens.PhotoPagerFragment;
import com.allator.krwgwrgrw.ui.screens.SplashFragment;
import com.allator.krwgwrgrw.view.ButtonsList;
import com.allator.krwgwrgrw.view.ButtonsList2;
import com.allator.krwgwrgrw.view.FontButton;
import com.allator.krwgwrgrw.view.ItemButton;
import com.allator.krwgwrgrw.view.MyContentShower;
import com.allator.krwgwrgrw.view.StatusPanel;
import com.allator.krwgwrgrw.view.TextItem;
import com.google.android.gms.ads.AdListener;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The guide opened from the toolbar menu, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Controllers of activities still running. close takes a guide out as soon as it is destroyed,
     * so tearDown never destroys it a second time.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();
    /**
     * Reverse actions for hidden files, edited content and local servers. One test takes out the
     * first entry early to bring a hidden file back mid-test.
     */
    private final List<Runnable> undo = new ArrayList<>();
    /**
     * The guide's launch intent, captured once per test instance and reused by every openGuide
     * call.
     */
    private Intent intent;
    private GuideActivity guide;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    @After
    public void tearDown() {
        // Newest first, so a guide opened after MainActivity is destroyed before it; the undo
        // actions then run in reverse order of registration.
        for (int i = open.size() - 1; i >= 0; i--) open.get(i).pause().stop().destroy();
        for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
    }

    @Test
    public void startRetriesThenKeepsTheLoadedCopyForLaterFailures() {
        // With guide_settings.json renamed away, start-up cannot load its settings. Three rounds
        // of 300 ms real time plus 1 s of looper time give it room to retry, yet the splash must
        // stay and the status panel must stay invisible.
        hide("guide_settings.json");
        openGuide(false);
        for (int i = 0; i < 3; i++) {
            long until = System.currentTimeMillis() + 300;
            AppTestSupport.waitFor(() -> System.currentTimeMillis() > until, 1000);
            advance(1000);
        }
        assertNotNull(fragment(SplashFragment.class));
        assertEquals(View.INVISIBLE, panel().getVisibility());

        // remove(0) takes the settings file's rename-back out of undo and runs it now, so teardown
        // does not try to rename it a second time.
        undo.remove(0).run();
        // advance always returns true, so it can sit inside the polled condition and move looper
        // time forward on every poll until the menu appears.
        AppTestSupport.waitFor(() -> advance(200) && fragment(MenuFragment.class) != null, 10000);
        assertNull(fragment(SplashFragment.class));
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals("10", panel().balanceText.getText().toString());
        // The SETTINGS and CONTENT files in the files dir are the copies the second open has to
        // rely on.
        assertTrue(new File(guide.getFilesDir(), "SETTINGS").exists());
        assertTrue(new File(guide.getFilesDir(), "CONTENT").exists());

        close(guide);
        // With both files hidden, the next open can only succeed from the saved copies. The two
        // columns, the three labels and the balance of 10 must all come from them.
        hide("guide_settings.json");
        hide("guide_content.json");
        openGuide(true);
        assertEquals(2, menuList().columns);
        assertEquals("[Basics, Colours, Shading]", menuLabels().toString());
        assertEquals("10", panel().balanceText.getText().toString());
    }

    @Test
    public void menuWaitsForItsPictureAndShowsEachRowWhole() throws Exception {
        // The gate server holds every request until release is counted down, or for at most 10 s,
        // and then sends the PNG. This lets the test see the menu while its picture is still
        // loading.
        CountDownLatch release = new CountDownLatch(1);
        byte[] png = Files.readAllBytes(new File(AppTestSupport.content, "pictures/guide_main.png").toPath());
        HttpServer gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gate.createContext("/", exchange -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        gate.start();
        undo.add(() -> gate.stop(0));
        // Points the main picture at the gate and raises the grid rows from 2 to 3 before the
        // guide opens.
        edit("guide_content.json", "${BASE}/pictures/guide_main.png", "http://127.0.0.1:" + gate.getAddress().getPort() + "/main.png");
        edit("guide_settings.json", "\"main_menu_grid_rows\": 2", "\"main_menu_grid_rows\": 3");

        openGuide(false);
        AppTestSupport.waitFor(() -> fragment(MenuFragment.class) != null, 10000);
        View menu = fragment(MenuFragment.class).getView();
        AppTestSupport.waitFor(() -> true, 300);
        // While the picture is held back, the menu shows only its loading view.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.content_view).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.loading_view).getVisibility());
        release.countDown();
        AppTestSupport.waitFor(() -> menu.findViewById(R.id.content_view).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.loading_view).getVisibility());
        assertNotNull(((MyContentShower) menu.findViewById(R.id.content_shower)).imageView.getDrawable());
        // Counts the FontButtons in each LinearLayout row and checks that each one lies within its
        // row's width. The expected [3] means all three labels land in one row, with none cut off
        // at the edge.
        List<Integer> perRow = new ArrayList<>();
        for (View row : children(menuList().container)) {
            if (!(row instanceof LinearLayout)) continue;
            perRow.add(children((ViewGroup) row, FontButton.class).size());
            for (FontButton b : children((ViewGroup) row, FontButton.class)) {
                assertTrue(b.getLeft() >= 0 && b.getRight() <= row.getWidth());
            }
        }
        assertEquals("[3]", perRow.toString());
        assertEquals("[Basics, Colours, Shading]", menuLabels().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        close(guide);
        // The picture now points at a file the server does not have. The menu must still show its
        // labels, toast the number of failed images and hide the progress view.
        edit("guide_content.json", "http://127.0.0.1:" + gate.getAddress().getPort() + "/main.png", "${BASE}/pictures/missing.png");
        openGuide(true);
        assertEquals("error loading 1 images", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fragment(MenuFragment.class).getView().findViewById(R.id.progress_view).getVisibility());
        assertEquals("[Basics, Colours, Shading]", menuLabels().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void itemButtonsOpenPagesAndPaidOnesAreBoughtOnce() {
        openGuide(true);
        // The class runs under xhdpi, where one dp is 2 px, so the asserted heights of 16 and 12
        // px are 8 dp and 6 dp.
        assertEquals(16, children(menuList().container).get(1).getLayoutParams().height);
        step(menuButton(0), ButtonsFragment.class);
        List<ItemButton> buttons = itemButtons();
        assertEquals(12, ((ViewGroup) buttons.get(0).getParent()).getChildAt(1).getLayoutParams().height);
        // The first item is free, with its price icon hidden; the second shows a price of 3.
        assertEquals(View.INVISIBLE, buttons.get(0).priceIcon.getVisibility());
        assertEquals(View.VISIBLE, buttons.get(1).priceIcon.getVisibility());
        assertEquals("3", buttons.get(1).priceText.getText().toString());

        // a free page of text and pictures; a picture opens alone
        PartsFragment parts = step(buttons.get(0), PartsFragment.class);
        ViewGroup partsView = parts.getView().findViewById(R.id.parts_container);
        AppTestSupport.waitFor(() -> partsView.getVisibility() == View.VISIBLE, 10000);
        List<View> items = children(partsView);
        assertEquals(4, items.size());
        assertEquals("Step one: draw a line", ((TextItem) items.get(0)).text.getText().toString());
        assertTrue(items.get(1) instanceof MyContentShower);
        // Tapping the picture opens a pager holding only that picture. Two back presses leave the
        // pager and then the page, returning to the buttons list.
        assertEquals(1, pager(step(items.get(1), PhotoPagerFragment.class)).getAdapter().getCount());
        guide.onBackPressed();
        guide.onBackPressed();
        AppTestSupport.waitFor(() -> fragment(ButtonsFragment.class) != null, 5000);

        // a paid page: charged once, then owned, also after a restart
        ItemButton shapes = itemButtons().get(1);
        // The first tap on a paid item charges 3 of the 10 coins and hides its price icon. Opening
        // it again does not charge, and after a restart it still shows as owned with the balance
        // at 7.
        shapes.performClick();
        assertEquals("7", panel().balanceText.getText().toString());
        assertEquals(View.INVISIBLE, shapes.priceIcon.getVisibility());
        step(shapes, PartsFragment.class);
        assertEquals("7", panel().balanceText.getText().toString());
        close(guide);
        openGuide(true);
        step(menuButton(0), ButtonsFragment.class);
        assertEquals(View.INVISIBLE, itemButtons().get(1).priceIcon.getVisibility());
        step(itemButtons().get(1), PartsFragment.class);
        assertEquals(7, balance());

        // too few coins: a swing and no charge; a pictures-only page opens the pager
        guide.onBackPressed();
        guide.onBackPressed();
        // A balance of 2 is below the price of 3 set for this item in the second list.
        PreferenceManager.getDefaultSharedPreferences(guide).edit().putInt("BALANCE", 2).apply();
        step(menuButton(1), ButtonsFragment.class);
        ItemButton mixing = itemButtons().get(1);
        // With the choreographer paused, frames follow the looper clock. Three 20 ms advances
        // therefore land mid-animation, where the rotation must differ from 0 by more than 1
        // degree.
        ShadowChoreographer.setPaused(true); // frames follow the looper clock: the swing is seen midway
        mixing.performClick();
        for (int i = 0; i < 3; i++) advance(20);
        assertNotEquals(0f, mixing.getRotation(), 1f);
        ShadowChoreographer.setPaused(false);
        assertEquals(2, balance());
        assertEquals(View.VISIBLE, mixing.priceIcon.getVisibility());
        // The first item in this list holds only pictures, so tapping it goes straight to a pager
        // with three of them.
        assertEquals(3, pager(step(itemButtons().get(0), PhotoPagerFragment.class)).getAdapter().getCount());
    }

    @Test
    public void coinsCountDownAddUpRewardAndInterstitialEveryThirdStep() {
        // The intent is fetched first, so MainActivity's start is finished before the period end
        // is written.
        guideIntent();
        long start = System.currentTimeMillis();
        // The end lies 3,723,500 ms ahead, which is 1 h 2 min 3.5 s, so the timer should read
        // about 01:02:03.
        long end = start + 3_723_500;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putLong("ADD_COINS_TIME", end).apply();
        openGuide(true);
        StatusPanel panel = panel();
        assertEquals("10", panel.balanceText.getText().toString());
        assertEquals("+3", panel.periodText.getText().toString());
        assertEquals("+2", panel.rewardView.rewardText.getText().toString());
        String timer = panel.timerText.getText().toString();
        assertTrue(timer, timer.matches("\\d\\d:\\d\\d:\\d\\d"));
        String[] hms = timer.split(":");
        // Converts hh:mm:ss to ms, for example 01:02:03 gives 3,723,000. The value may not exceed
        // end minus start, and must be more than the time now left minus 1 s, which allows for the
        // dropped half second and the time that has passed.
        long left = ((Long.parseLong(hms[0]) * 60 + Long.parseLong(hms[1])) * 60 + Long.parseLong(hms[2])) * 1000;
        assertTrue(timer, left <= end - start && left > end - System.currentTimeMillis() - 1000);

        // the period ends: its coins are added once
        PreferenceManager.getDefaultSharedPreferences(guide).edit().putLong("ADD_COINS_TIME", start).apply();
        // With the end moved to the past, 5 s of looper time pays the period's 3 coins once, 10 to
        // 13; another 10 s must add nothing.
        advance(5000);
        assertEquals("13", panel.balanceText.getText().toString());
        advance(10000);
        assertEquals(13, balance());

        // a watched ad credits the reward
        panel.rewardView.performClick();
        // A tap on the reward view must credit its 2 coins, 13 to 15, and toast the amount; the
        // wait covers the ad's asynchronous flow.
        AppTestSupport.waitFor(() -> "15".equals(panel.balanceText.getText().toString()), 5000);
        assertEquals("You got 2", ShadowToast.getTextOfLatestToast());
        assertEquals(15, balance());

        // every third step forward shows an interstitial; the panel's back button goes back
        int[] shown = {0};
        // Counts interstitial closes but still forwards each one to the app's
        // InterstitialListener, so the app's own close handling runs as usual.
        InterstitialAds.INSTANCE.getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0]++;
                InterstitialAds.InterstitialListener.INSTANCE.onAdClosed();
            }
        });
        // Three steps forward: menu to list, list to page, page to pager. The count stays 0 after
        // two steps and becomes 1 only after the third.
        step(menuButton(0), ButtonsFragment.class);
        PartsFragment parts = step(itemButtons().get(0), PartsFragment.class);
        assertEquals(0, shown[0]);
        ViewGroup partsView = parts.getView().findViewById(R.id.parts_container);
        AppTestSupport.waitFor(() -> partsView.getVisibility() == View.VISIBLE, 10000);
        step(partsView.getChildAt(1), PhotoPagerFragment.class);
        assertEquals(1, shown[0]);
        panel.backButton.performClick();
        AppTestSupport.waitFor(() -> fragment(PartsFragment.class) != null, 5000);
        assertNull(fragment(PhotoPagerFragment.class));

        // a closed guide adds no more coins
        close(guide);
        // The guide is closed, so moving the period end into the past again and running 6 s of
        // looper time must leave the balance at 15.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("ADD_COINS_TIME", start).apply();
        advance(6000);
        assertEquals(15, balance());
    }

    @Test
    public void closingStopsALoadInFlight() throws Exception {
        // asked counts the requests reaching the gate, which holds each one for up to 10 s and
        // then answers 404 with no body.
        AtomicInteger asked = new AtomicInteger();
        CountDownLatch release = new CountDownLatch(1);
        HttpServer gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gate.createContext("/", exchange -> {
            asked.incrementAndGet();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        gate.start();
        undo.add(() -> gate.stop(0));
        // The settings URL in launcher.json now points at the gate, so the guide's first load
        // request hangs there.
        edit("launcher.json", "${BASE}/guide_settings.json", "http://127.0.0.1:" + gate.getAddress().getPort() + "/s.json");
        openGuide(false);
        AppTestSupport.waitFor(() -> asked.get() == 1, 10000);
        // The guide closes while its request is held. After release the 404 comes back, but five
        // rounds of real and looper time must see no second request, so closing stopped any retry.
        close(guide);
        release.countDown();
        for (int i = 0; i < 5; i++) {
            long until = System.currentTimeMillis() + 100;
            AppTestSupport.waitFor(() -> System.currentTimeMillis() > until, 1000);
            advance(1000);
        }
        assertEquals(1, asked.get());
    }

    // The guide's intent from the toolbar menu (MainActivity started once per test).
    private Intent guideIntent() {
        // The main activity stays in open until teardown; menu item 2 is the one that starts the
        // guide.
        if (intent == null) {
            ActivityController<MainActivity> main = AppTestSupport.startMain();
            open.add(main);
            Toolbar toolbar = main.get().findViewById(com.allator.gravity.R.id.toolbar);
            toolbar.getMenu().performIdentifierAction(2, 0);
            intent = shadowOf(main.get()).getNextStartedActivity();
            assertNotNull(intent);
        }
        return intent;
    }

    /**
     * setup runs create, start and resume. waitForMenu also needs the menu's content view to be
     * visible, meaning its picture has loaded, and waits up to 10 s.
     */
    private void openGuide(boolean waitForMenu) {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, guideIntent()).setup();
        open.add(controller);
        guide = controller.get();
        if (waitForMenu) {
            AppTestSupport.waitFor(() -> fragment(MenuFragment.class) != null
                && fragment(MenuFragment.class).getView().findViewById(R.id.content_view).getVisibility() == View.VISIBLE, 10000);
        }
    }

    /**
     * Destroys only the controller holding this activity and returns right after removing it, so
     * the loop never goes on over the changed list.
     */
    private void close(GuideActivity activity) {
        for (ActivityController<?> c : open) {
            if (c.get() == activity) {
                c.pause().stop().destroy();
                open.remove(c);
                return;
            }
        }
    }

    // Taps a view and waits for the fragment it opens (after the 150 ms fade).
    private <T extends Fragment> T step(View view, Class<T> type) {
        view.performClick();
        advance(200);
        // Both the fragment and its view are required, because callers read getView straight away.
        AppTestSupport.waitFor(() -> fragment(type) != null && fragment(type).getView() != null, 5000);
        return fragment(type);
    }

    /**
     * Runs the main-looper tasks due within millis of Robolectric's clock and returns true, so it
     * can be used inside waitFor conditions.
     */
    private static boolean advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        return AppTestSupport.fragment(guide.getSupportFragmentManager().getFragments(), type);
    }

    private StatusPanel panel() {
        return guide.findViewById(R.id.status_panel);
    }

    /**
     * Returns -1 when no balance has been stored.
     */
    private int balance() {
        return PreferenceManager.getDefaultSharedPreferences(guide).getInt("BALANCE", -1);
    }

    private ButtonsList menuList() {
        return fragment(MenuFragment.class).getView().findViewById(R.id.buttons_list);
    }

    /**
     * Menu buttons sit inside the LinearLayout rows of the list container. Other children are
     * skipped, so the indexes run across rows in layout order.
     */
    private List<FontButton> menuButtons() {
        List<FontButton> buttons = new ArrayList<>();
        for (View row : children(menuList().container)) {
            if (row instanceof LinearLayout) buttons.addAll(children((ViewGroup) row, FontButton.class));
        }
        return buttons;
    }

    private FontButton menuButton(int index) {
        return menuButtons().get(index);
    }

    private List<String> menuLabels() {
        List<String> labels = new ArrayList<>();
        for (FontButton b : menuButtons()) labels.add(b.label.getText().toString());
        return labels;
    }

    private List<ItemButton> itemButtons() {
        ButtonsList2 list = fragment(ButtonsFragment.class).getView().findViewById(R.id.buttons_list);
        return children(list.container, ItemButton.class);
    }

    private static ViewPager pager(PhotoPagerFragment fragment) {
        return fragment.getView().findViewById(R.id.view_pager);
    }

    private static List<View> children(ViewGroup group) {
        return children(group, View.class);
    }

    /**
     * Looks only at direct children, in layout order, keeping and casting those of the given type.
     */
    private static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) list.add(type.cast(group.getChildAt(i)));
        }
        return list;
    }

    /**
     * Renames the file aside, asserting that the rename worked, and registers the rename back for
     * teardown.
     */
    private void hide(String name) {
        File file = new File(AppTestSupport.content, name);
        File hidden = new File(AppTestSupport.content, name + ".hidden");
        assertTrue(file.renameTo(hidden));
        undo.add(() -> hidden.renameTo(file));
    }

    /**
     * Registers the reverse edit. A failure in it during teardown is rethrown as an
     * AssertionError, since the Runnable cannot throw checked exceptions.
     */
    private void edit(String file, String from, String to) throws Exception {
        AppTestSupport.editContent(file, from, to);
        undo.add(() -> {
            try {
                AppTestSupport.editContent(file, to, from);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
