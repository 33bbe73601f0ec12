/*
 * Checks that ThresholdTrigger runs its action each time a new distinct item arrives, starting
 * with the second one, and that every null counts as a new item.
 */
package com.allator.guide.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThresholdTriggerTest {

    @Test
    public void runsFromTheSecondDistinctItemOnNullsCounting() {
        int[] runs = {0};
        ThresholdTrigger trigger = new ThresholdTrigger(() -> runs[0]++);
        trigger.add("config");
        trigger.add("config");
        assertEquals(0, runs[0]);
        trigger.add("content");
        assertEquals(1, runs[0]);
        trigger.add("more");
        assertEquals(2, runs[0]);

        ThresholdTrigger bundled = new ThresholdTrigger(() -> runs[0]++);
        // Two nulls reach the threshold where two equal strings did not, so the run count goes
        // from 2 to 3.
        bundled.add(null);
        bundled.add(null);
        assertEquals(3, runs[0]);
    }
}
