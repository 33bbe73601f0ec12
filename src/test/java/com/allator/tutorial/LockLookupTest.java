/*
 * Checks two lookups. LockState.Companion.findByLocked maps a nullable locked flag to LOCKED,
 * UNLOCKED or UNKNOWN, and isLockedOrUnknown is true for every state except UNLOCKED.
 * UnlockCondition.Companion.fromStringKey matches keys regardless of case and gives NONE for null
 * and for "VIDEO".
 */
package com.allator.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allator.tutorial.model.UnlockCondition;
import org.junit.Test;

public class LockLookupTest {

    @Test
    public void lockStatesAndUnlockConditionsAreFoundByTheirKeys() {
        assertEquals(LockState.UNKNOWN, LockState.Companion.findByLocked(null));
        assertEquals(LockState.LOCKED, LockState.Companion.findByLocked(true));
        assertEquals(LockState.UNLOCKED, LockState.Companion.findByLocked(false));
        assertTrue(LockState.UNKNOWN.isLockedOrUnknown());
        assertTrue(LockState.LOCKED.isLockedOrUnknown());
        assertFalse(LockState.UNLOCKED.isLockedOrUnknown());

        assertEquals(UnlockCondition.REWARD, UnlockCondition.Companion.fromStringKey("REWARD"));
        assertEquals(UnlockCondition.REWARD, UnlockCondition.Companion.fromStringKey("reward"));
        assertEquals(UnlockCondition.NONE, UnlockCondition.Companion.fromStringKey("NONE"));
        assertEquals(UnlockCondition.NONE, UnlockCondition.Companion.fromStringKey("VIDEO"));
        assertEquals(UnlockCondition.NONE, UnlockCondition.Companion.fromStringKey(null));
    }
}
