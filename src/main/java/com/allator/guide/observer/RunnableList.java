/*
 * Runnables run in insertion order by runAll, which iterates a copy, so additions during a run
 * wait for the next call; null entries are skipped.
 */
package com.allator.guide.observer;

import java.util.ArrayList;

public final class RunnableList extends CallbackBase<Runnable> {

    public ArrayList<Runnable> runnables = new ArrayList<>();

    public final void runAll() {
        ArrayList<Runnable> list = new ArrayList<>(runnables);
        for (Runnable runnable : list) {
            if (runnable != null)
                runnable.run();
        }
    }

    public final void add(Runnable runnable) {
        runnables.add(runnable);
    }
}
