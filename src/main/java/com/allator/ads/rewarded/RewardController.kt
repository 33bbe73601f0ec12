/*
 * Contract shared by the ad-backed and no-op reward controllers, so callers can load, show and
 * listen without checking whether rewards are enabled.
 */
package com.allator.ads.rewarded

import android.app.Activity

abstract class RewardController {
    abstract fun load() : Boolean
    abstract fun show(activity: Activity?) : Boolean
    abstract fun destroy()
    abstract fun isLoaded(): Boolean
    abstract fun setLoadListener(listener: ((RewardLoadResult) -> Unit)?)
    abstract fun setShowListener(listener: ((RewardShowResult) -> Unit)?)
}
