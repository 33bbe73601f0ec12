/*
 * Checks ExpiringData.isExpired. Data written two hours ago under the same key is fresh with a
 * three-hour limit but expired at exactly two hours or under another key. A zero limit expires
 * even data written just now.
 */
package com.allator.krwgwrgrw.b.a.data.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpiringDataTest {

    @Test
    public void expiredWhenAsOldAsMaxAgeHoursOrStoredUnderAnotherKey() {
        ExpiringData data = new ExpiringData();
        data.meta.key = "http://a";
        data.meta.timestamp = System.currentTimeMillis() - 2 * 3_600_000L;
        assertFalse(data.isExpired(3, "http://a"));
        assertTrue(data.isExpired(2, "http://a"));
        assertTrue(data.isExpired(3, "http://b"));

        data.meta.timestamp = System.currentTimeMillis();
        assertTrue(data.isExpired(0, "http://a"));
    }
}
