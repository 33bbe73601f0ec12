/*
 * Stores and reads lock states keyed by a lockable id.
 */
package com.allator.tutorial

import io.reactivex.Single

interface LockedDataRepository {
    fun getLockState(lockableId: String): Single<LockState>

    fun setLockState(lockableId: String, lockState: LockState)
}
