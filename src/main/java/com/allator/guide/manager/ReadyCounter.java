/*
 * Listener added to each dependency of one manager; it counts ready notifications down from the
 * dependency count and inits that manager when the count reaches zero.
 */
package com.allator.guide.manager;

import com.allator.guide.GuideActivity;

import java.util.List;

// initializes the manager once all its dependencies are ready
final class ReadyCounter implements ViewManager.OnReadyListener {

    final ManagerList managerList;
    final List<ViewManager> dependencies;
    final ViewManager manager;
    final GuideActivity activity;
    int pending;

    ReadyCounter(ManagerList managerList, List<ViewManager> dependencies, ViewManager manager, GuideActivity activity) {
        this.managerList = managerList;
        this.dependencies = dependencies;
        this.manager = manager;
        this.activity = activity;
        // For example, with two dependencies the first onReady leaves 1 and the second reaches 0
        // and calls init.
        this.pending = dependencies.size();
    }

    @Override
    public final void onReady(ViewManager dep) {
        pending--;
        if (pending != 0) return;
        manager.init(activity);
    }
}
