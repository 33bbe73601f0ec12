/*
 * Holds the most recently loaded launcher configuration for the whole process.
 * setLauncherRepository must be called before either Single is subscribed. fetchLauncherData
 * stores the result and marks it ready. isNewDataReady fetches again and compares the result with
 * the stored data using LauncherBody.equals. That comparison needs a completed fetchLauncherData
 * first, because the lateinit launcherData throws if it is read unset. Both Singles block on the
 * subscribing thread.
 */
package com.allator.launcher

import android.util.Log
import com.allator.core.model.base.BaseModel
import com.allator.launcher.model.LauncherBody
import io.reactivex.Single
import java.util.concurrent.Callable

object LauncherDataManager : BaseModel() {

    /**
     * Becomes true only after the first load succeeds, and is never reset.
     */
    @Volatile private var launcherReady = false

    @Volatile lateinit var launcherData: LauncherBody
    private lateinit var launcherRepository: LauncherRepository

    fun setLauncherRepository(launcherRepository: LauncherRepository) {
        LauncherDataManager.launcherRepository = launcherRepository
    }

    @Suppress("RedundantVisibilityModifier", "MemberVisibilityCanBePrivate")
    public fun isLauncherReady(): Boolean = launcherReady

    @Suppress("MemberVisibilityCanBePrivate", "CheckResult")
    public fun fetchLauncherData(): Single<LauncherBody> =
            Single.fromCallable(LauncherDataLoader)

    @Suppress("CheckResult")
    public fun isNewDataReady(): Single<Boolean> =
            Single.fromCallable(NewDataReadyCheck)

    private object NewDataReadyCheck : Callable<Boolean> {
        override fun call(): Boolean {
            Log.e("MY", "check isNewDataReady...")
            val updatedLauncherDataRef = launcherRepository.fetchLauncherData().blockingGet()
            // True whenever any serialized field differs. This only checks for changes and leaves
            // launcherData as it was.
            return updatedLauncherDataRef != launcherData
        }
    }

    private object LauncherDataLoader : Callable<LauncherBody> {
        override fun call(): LauncherBody {
            val updatedLauncherDataRef = launcherRepository.fetchLauncherData().blockingGet()
            launcherData = updatedLauncherDataRef
            // Set after launcherData is written. Because both fields are volatile, a reader that
            // sees true also sees the new data.
            launcherReady = true
            return launcherData
        }
    }
}
