/*
 * Checks MainViewModel's launcher polling with a TestScheduler installed as RxJava's io scheduler,
 * so virtual seconds can be stepped and the time of each poll recorded.
 */
package com.allator.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.allator.launcher.LauncherDataManager;
import com.allator.launcher.model.LauncherBody;
import com.google.gson.Gson;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainViewModel polls for new launcher data with growing delays. */
@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {

    @After
    public void resetScheduler() {
        // Removes the io override so later tests get the real scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    @Test
    public void pollsWithDoublingDelaysUpTo119SecondsUntilDataDiffers() {
        // Stops earlier tests' polling so only this model's polls are recorded.
        AppTestSupport.stopEarlierWork();
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        Gson gson = new Gson();
        // The current data is an empty body; the repository returns an equal one until its tenth
        // call.
        LauncherDataManager.INSTANCE.setLauncherData(gson.fromJson("{}", LauncherBody.class));
        List<Long> polls = new ArrayList<>();
        LauncherDataManager.INSTANCE.setLauncherRepository(() -> Single.fromCallable(() -> {
            polls.add(io.now(TimeUnit.SECONDS));
            // an equal copy until the tenth poll
            return gson.fromJson(polls.size() < 10 ? "{}" : "{\"rate_app_first_show\": 5}", LauncherBody.class);
        }));

        MainViewModel model = new MainViewModel();
        model.fetchNewData();
        // 483 s is exactly the tenth poll: 2+4+8+16+32+64 = 126, then three 119 s delays give 245,
        // 364 and 483.
        io.advanceTimeBy(483, TimeUnit.SECONDS);
        // The update is posted to the main looper, so it stays null until that looper is idled.
        assertNull(model.getUpdateEvent().getValue());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(model.getUpdateEvent().getValue());
        // A further 1000 s adds no poll, so polling stops once the data differs.
        io.advanceTimeBy(1000, TimeUnit.SECONDS);
        // delays 2, 4, ... 64, then 119
        assertEquals(Arrays.asList(0L, 2L, 6L, 14L, 30L, 62L, 126L, 245L, 364L, 483L), polls);
    }
}
