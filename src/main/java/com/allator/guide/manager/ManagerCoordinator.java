/*
 * Starts a list of ViewManagers in dependency order. start adds one shared ready listener to each
 * manager and gives every manager with dependencies a ReadyCounter, so that manager inits once its
 * dependencies are ready. It then inits the managers without dependencies, and onAllReady runs
 * once ready notifications reach the list size. addManager calls must come before start.
 */
package com.allator.guide.manager;

import com.allator.guide.GuideActivity;

import java.util.List;

public final class ManagerCoordinator {

    private Runnable onAllReady;
    private int readyCount;
    private ManagerList managers = new ManagerList();
    private GuideActivity activity;

    public ManagerCoordinator(GuideActivity activity) {
        this.activity = activity;
    }

    private void onManagerReady(ViewManager manager) {
        readyCount++;
        // Counts notifications, not distinct managers; with three managers, onAllReady runs on the
        // third notifyReady.
        if (readyCount < managers.size()) return;
        if (onAllReady != null) onAllReady.run();
    }

    public final void releaseAll() {
        for (ViewManager manager : managers) {
            manager.release();
        }
        managers.clear();
    }

    public final void addManager(ViewManager manager) {
        managers.add(manager);
    }

    public final void start(Runnable onAllReady) {
        this.onAllReady = onAllReady;

        // register on ready
        ViewManager.OnReadyListener onReady = this::onManagerReady;

        // Listeners are added before any init because notifyReady can fire inside onInit.
        for (ViewManager manager : managers) {
            manager.addOnReadyListener(onReady);
        }

        // manager initialization dependencies
        for (ViewManager manager : managers) {
            List<ViewManager> list = managers.resolveDependencies(manager);
            if (list == null)
                continue;
            ReadyCounter counter = new ReadyCounter(managers, list, manager, activity);
            for (ViewManager dep : list) {
                dep.addOnReadyListener(counter);
            }
        }

        // initialize managers without dependencies

        for (ViewManager manager : managers) {
            List<ViewManager> list = managers.resolveDependencies(manager);
            if (list != null) continue;
            manager.init(activity);
        }
    }
}
