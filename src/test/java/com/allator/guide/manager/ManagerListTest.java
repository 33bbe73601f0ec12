/*
 * Checks that ManagerList finds a manager's dependencies from its DependsOn annotation, and that
 * ManagerCoordinator starts a manager only after all its dependencies are ready. A logs its class
 * name when it starts and reports ready at once. B, which extends A, waits until the test calls
 * notifyReady. C depends on both A and B, and D declares no dependencies.
 */
package com.allator.guide.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.allator.guide.GuideActivity;
import com.allator.guide.bind.DependsOn;
import com.allator.krwgwrgrw.b.a.data.MainScreen;
import com.allator.krwgwrgrw.b.a.storage.AppStorage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagerListTest {

    /**
     * Shared by all instances: each onInit adds its class's simple name, so the list shows the
     * order in which managers started.
     */
    static final List<String> log = new ArrayList<>();

    static class A extends ViewManager {
        @Override
        protected void onInit(GuideActivity activity) {
            log.add(getClass().getSimpleName());
            // Only B holds back its ready signal; A, C and D report ready while still inside
            // onInit.
            if (!(this instanceof B)) notifyReady();
        }

        @Override
        protected void onRelease() {
        }
    }

    @DependsOn(dependencies = A.class)
    static class B extends A {
    }

    @DependsOn(dependencies = {A.class, B.class})
    static class C extends A {
    }

    @DependsOn(dependencies = {})
    static class D extends A {
    }

    @Test
    public void dependentsStartOnlyOnceAllTheirDependenciesAreReady() {
        ManagerList guide = new ManagerList();
        guide.addAll(Arrays.asList(MainScreen.INSTANCE, AppStorage.INSTANCE));
        // Within this list, MainScreen.INSTANCE depends on AppStorage.INSTANCE, and a manager with
        // no dependencies gives null rather than an empty list.
        assertEquals(Arrays.asList(AppStorage.INSTANCE), guide.resolveDependencies(MainScreen.INSTANCE));
        assertNull(guide.resolveDependencies(AppStorage.INSTANCE));

        A a = new A();
        B b = new B();
        C c = new C();
        ManagerList list = new ManagerList();
        list.addAll(Arrays.asList(c, b, new D()));
        // list.get(2) is the D instance, whose empty dependency array also gives null.
        assertNull(list.resolveDependencies(list.get(2)));
        // a subclass does not stand for its dependency, and a missing one throws
        assertThrows(RuntimeException.class, () -> list.resolveDependencies(b));

        log.clear();
        int[] allReady = {0};
        // The coordinator gets a null activity, which these managers' onInit never reads.
        ManagerCoordinator coordinator = new ManagerCoordinator(null);
        // Added in the order C, B, A. start runs A, then B because A is ready, while C waits for
        // B; allReady stays 0.
        for (ViewManager m : Arrays.asList(c, b, a)) coordinator.addManager(m);
        coordinator.start(() -> allReady[0]++);
        assertEquals("[A, B]", log.toString());
        assertEquals(0, allReady[0]);
        // B's ready signal lets C start, and once all three are ready the callback runs exactly
        // once.
        b.notifyReady();
        assertEquals("[A, B, C]", log.toString());
        assertEquals(1, allReady[0]);
        coordinator.releaseAll();
    }
}
