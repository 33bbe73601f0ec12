/*
 * Collects objects against a fixed threshold of two.
 */
package com.allator.guide.util;

import java.util.ArrayList;
import java.util.List;

// runs the action on each add once enough items are collected
public final class ThresholdTrigger {

    public final List<Object> items = new ArrayList<>();
    private int threshold = 2;
    public Runnable action;

    public ThresholdTrigger(Runnable action) {
        this.action = action;
    }

    public final void add(Object obj) {
        // Non-null duplicates, compared with equals, are ignored, but every null is appended and
        // counted; adding a, a, then b runs the action once, on b.
        if (obj != null && items.contains(obj)) return;
        items.add(obj);
        if (items.size() >= threshold) {
            if (action != null) action.run();
        }
    }
}
