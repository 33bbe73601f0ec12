/*
 * Base for managers with an init, ready and release cycle. init sets initialized and calls onInit,
 * and the subclass then calls notifyReady, which calls each listener once and drops them. release
 * clears listeners and Handler work, then calls onRelease, after which init may run again.
 */
package com.allator.guide.manager;

import android.os.Handler;

import com.allator.guide.GuideActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewManager {

    private boolean initialized;
    private boolean ready;
    private List<OnReadyListener> readyListeners = new ArrayList<>();
    private Handler handler = new Handler();

    protected abstract void onRelease();
    protected abstract void onInit(GuideActivity activity);

    public final void addOnReadyListener(OnReadyListener readyListener) {
        readyListeners.add(readyListener);
    }

    // notifies listeners once, only after init
    protected void notifyReady() {
        if (!initialized) return;
        if (ready) return;
        ready = true;

        // Looping over a copy lets listeners add listeners, but any added during the loop are
        // cleared below without being called.
        ArrayList<OnReadyListener> listeners = new ArrayList<>(readyListeners);
        for (OnReadyListener listener : listeners) {
            listener.onReady(this);
        }
        readyListeners.clear();
    }

    final void release() {

        // clean listeners
        readyListeners.clear();

        // Listeners are cleared even when the manager was never initialized, but onRelease runs
        // only after an init.
        if (!initialized) return;
        initialized = false;
        ready = false;
        handler.removeCallbacksAndMessages(null);

        // errors during release are ignored
        try {
            onRelease();
        } catch (Throwable e) {
        }
    }

    public final void init(GuideActivity activity) {
        if (initialized)
            throw new RuntimeException("manager already initialized: " + this.getClass().getSimpleName());
        initialized = true;
        onInit(activity);
    }

    public interface OnReadyListener {
        void onReady(ViewManager manager);
    }
}
