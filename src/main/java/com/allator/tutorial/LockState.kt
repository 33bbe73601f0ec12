/*
 * Tri-state lock status backed by a nullable locked flag.
 */
package com.allator.tutorial

enum class LockState(val isLocked: Boolean?) {
    UNKNOWN(null),
    LOCKED(true),
    UNLOCKED(false);

    val isLockedOrUnknown: Boolean
        get() = this == LOCKED || this == UNKNOWN

    companion object {
        /**
         * All three flag values match a constant, so first never throws.
         */
        fun findByLocked(locked: Boolean?): LockState =
                LockState.values().first { locked == it.isLocked }
    }
}
