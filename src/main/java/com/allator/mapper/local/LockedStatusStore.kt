/*
 * Stores a lock state for each key as a boolean in SharedPreferences. Reads are deferred into a
 * Single that runs on subscription: a key that was never stored gives UNKNOWN, and any other key
 * maps its boolean back through LockState.findByLocked. Writes use apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.allator.mapper.local

import android.content.SharedPreferences
import com.allator.tutorial.LockedDataRepository
import com.allator.tutorial.LockState
import io.reactivex.Single

class LockedStatusStore(private val sharedPreferences: SharedPreferences) : LockedDataRepository {
    override fun getLockState(key: String): Single<LockState> {
        return Single.fromCallable {
            when {
                // contains is checked first because the default false of getBoolean cannot tell a
                // stored false from a missing key.
                sharedPreferences.contains(key).not() -> LockState.UNKNOWN
                else -> LockState.findByLocked(sharedPreferences.getBoolean(key, false))
            }
        }
    }

    override fun setLockState(key: String, lockedStatus: LockState) {
        // States without a known locked flag are not stored
        lockedStatus.isLocked?.let { locked ->
            sharedPreferences.edit().putBoolean(key, locked).apply()
        }
    }
}
