/*
 * Static helpers the Robolectric tests share. startServer copies stubs/content into a new
 * temporary directory, serves it with ContentServer and points the launcher.url system property at
 * it, so editContent can change answers without touching the stubs. startMain resets the Rx
 * schedulers, turns ads off and builds MainActivity. waitFor then alternates draining the main
 * looper with short sleeps until the tabs appear. server and content are shared static state,
 * which each test class has to start and stop in order.
 */
package com.allator.gravity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.allator.ads.RewardedAds;
import com.google.android.material.tabs.TabLayout;
import example.content.ContentServer;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared by the tests: the stand-in content server on a copy of stubs/content, and waiting. */
public final class AppTestSupport {

    public static ContentServer server;
    public static File content;

    /** Call from @BeforeClass: the app reads launcher.url when it is created, before each test. */
    public static void startServer() throws IOException {
        // Each start serves a fresh copy, so changes made through editContent last only until the
        // next start.
        content = Files.createTempDirectory("content").toFile();
        Path from = new File("stubs/content").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields the root first and each directory before its contents, so every
            // directory exists before files are copied into it. The root maps to content itself.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = content.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        server = new ContentServer(content);
        server.start();
        // Has to be set before the activity is built, because the app reads it when it is created.
        System.setProperty("launcher.url", server.getBaseUrl() + "/launcher.json");
    }

    public static void stopServer() {
        // A second call finds server null and does nothing.
        if (server != null) server.stop();
        server = null;
    }

    /** Replaces text in one served file, e.g. to change the launcher answer. */
    public static void editContent(String name, String from, String to) throws IOException {
        Path p = new File(content, name).toPath();
        String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        // Replaces every occurrence of from; if from does not occur, the file is rewritten
        // unchanged and no error is raised.
        Files.write(p, s.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Lets background threads (Rx io, Glide) work while the main looper is drained. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // idle runs the main looper's due tasks without moving its clock; the 20 ms sleep then
            // gives background threads real time to work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition that is already true
            // returns even after the timeout has passed.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts MainActivity and waits for the categories screen with its tabs. */
    public static ActivityController<MainActivity> startMain() {
        stopEarlierWork();
        // Ads are switched off before setup, so the started screens do not begin with ads enabled.
        RewardedAds.INSTANCE.setAdsEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to 20 s until tabLayout exists and holds at least one tab.
        waitFor(() -> tabs(controller.get()) != null && tabs(controller.get()).getTabCount() > 0, 20000);
        return controller;
    }

    public static TabLayout tabs(FragmentActivity activity) {
        return activity.findViewById(R.id.tabLayout);
    }

    public static List<String> tabNames(FragmentActivity activity) {
        List<String> names = new ArrayList<>();
        TabLayout tabs = tabs(activity);
        // String.valueOf turns a null tab text into the string "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }

    /** The first fragment of the given type (Glide adds fragments of its own). */
    public static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            // The search is depth first, so a fragment's children are searched before its later
            // siblings. Only added fragments are descended into, since an unattached fragment's
            // child manager throws.
            T child = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    public static String text(FragmentActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // If the id is not in the activity, the test fails with an assertion error rather than a
        // NullPointerException.
        assertNotNull(view);
        return view.getText().toString();
    }

    private AppTestSupport() {
    }

    /** Stops the Rx work (new-data polls, retries) that earlier tests' screens left running. */
    public static void stopEarlierWork() {
        // shutdown stops Rx's scheduler threads and drops their pending work; start brings the
        // shared schedulers back for the next test.
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }
}
