/*
 * Checks that IntKt.clampIndex pulls an index into 0 to size minus 1, so 7 in a list of 3 gives 2,
 * while a size of 0 gives -1.
 */
package com.allator.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClampIndexTest {

    @Test
    public void clampIndexKeepsIndexesInsideTheList() {
        assertEquals(0, IntKt.clampIndex(-1, 3));
        assertEquals(1, IntKt.clampIndex(1, 3));
        assertEquals(2, IntKt.clampIndex(3, 3));
        assertEquals(2, IntKt.clampIndex(7, 3));
        assertEquals(-1, IntKt.clampIndex(0, 0));
    }
}
