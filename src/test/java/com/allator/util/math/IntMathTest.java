/*
 * Checks IntMath.cantorPair against the Cantor pairing (x+y)(x+y+1)/2+y. For example, (2,3) gives
 * 5*6/2+3 = 18 and (3,2) gives 17. (-1,-2) gives -8, the negative of the (1,2) value, while (-1,2)
 * gives 3.
 */
package com.allator.util.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntMathTest {

    @Test
    public void cantorPairNumbersPairsAndMirrorsNegativeOnes() {
        assertEquals(0, IntMath.INSTANCE.cantorPair(0, 0));
        assertEquals(1, IntMath.INSTANCE.cantorPair(1, 0));
        assertEquals(2, IntMath.INSTANCE.cantorPair(0, 1));
        assertEquals(18, IntMath.INSTANCE.cantorPair(2, 3));
        assertEquals(17, IntMath.INSTANCE.cantorPair(3, 2));
        assertEquals(-8, IntMath.INSTANCE.cantorPair(-1, -2));
        assertEquals(3, IntMath.INSTANCE.cantorPair(-1, 2));
        // 50000 * 50001 passes Int.MAX_VALUE before the halving
        assertEquals(1250025000, IntMath.INSTANCE.cantorPair(50000, 0));
    }
}
