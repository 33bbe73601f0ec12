/*
 * Tests App's two crash paths under Robolectric. setHandler installs a recording default handler
 * before App exists, and App wraps it when created. Calling the default handler therefore runs
 * App's cache wipe first, then the recorder, which takes a snapshot of the cache directory. The Rx
 * test sends errors through RxJavaPlugins.onError to App's handler and checks which are only
 * logged to Analytics and which reach the current thread's handler.
 */
package com.allator.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.allator.analytics.AnalyticEvent;
import com.allator.analytics.Analytics;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash handling in App: the cache wipe before the previous handler, and RxErrorHandler. */
@RunWith(RobolectricTestRunner.class)
public class AppCrashTest {

    /**
     * The JVM default handler from before this class ran; restoreHandler puts it back for later
     * test classes.
     */
    private static Thread.UncaughtExceptionHandler original;
    private static final List<Throwable> crashes = new ArrayList<>();
    /**
     * A listing of the cache directory taken at the moment the recorder ran, one entry per crash.
     */
    private static final List<String[]> cacheAtCrash = new ArrayList<>();

    @BeforeClass
    public static void setHandler() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        // App wraps the handler it finds when it is created
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            crashes.add(e);
            cacheAtCrash.add(RuntimeEnvironment.getApplication().getCacheDir().list());
        });
    }

    @AfterClass
    public static void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @After
    public void restoreThreadHandler() {
        // A per-thread handler takes precedence over the default one, so clearing it sends later
        // uncaught errors back to the default handler.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        crashes.clear();
    }

    @Test
    public void uncaughtExceptionWipesCacheBeforePreviousHandler() throws Exception {
        // A file under LauncherRepositoryCache that the wipe has to remove before the recorder
        // lists the directory.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "LauncherRepositoryCache/c");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, crashes.size());
        assertSame(crash, crashes.get(0));
        String[] left = cacheAtCrash.get(0);
        // File.list returns null when the directory itself no longer exists, so either null or an
        // empty listing counts as wiped.
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void undeliverableNetworkAndInterruptedErrorsLoggedOthersForwarded() {
        List<AnalyticEvent> logged = new ArrayList<>();
        Analytics.INSTANCE.setListener(logged::add);
        List<Throwable> forwarded = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> forwarded.add(e));

        // The SocketTimeoutException and the RuntimeException with an InterruptedException cause
        // both become analytics events keyed UndeliverableException, and neither is forwarded.
        RxJavaPlugins.onError(new SocketTimeoutException("slow"));
        RxJavaPlugins.onError(new RuntimeException(new InterruptedException()));
        assertEquals(2, logged.size());
        assertTrue(logged.get(0).getParamsMap().containsKey("UndeliverableException"));
        assertEquals(0, forwarded.size());

        IllegalStateException bug = new IllegalStateException("bug");
        // The IllegalStateException reaches the thread's handler unchanged, while the other
        // RuntimeException arrives wrapped in UndeliverableException with itself as the cause.
        // Neither adds an event, so logged stays at 2.
        RxJavaPlugins.onError(bug);
        RuntimeException other = new RuntimeException("other");
        RxJavaPlugins.onError(other);
        assertEquals(2, logged.size());
        assertEquals(2, forwarded.size());
        assertSame(bug, forwarded.get(0));
        assertTrue(forwarded.get(1) instanceof UndeliverableException);
        assertSame(other, forwarded.get(1).getCause());
    }
}
