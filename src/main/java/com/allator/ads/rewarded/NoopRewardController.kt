/*
 * Controller that does nothing: load and show always return false, and isLoaded stays false
 * because loaded is never set. Stored listeners are never invoked.
 */
package com.allator.ads.rewarded

import android.app.Activity

class NoopRewardController: RewardController() {
    private var loadListener: ((RewardLoadResult) -> Unit)? = null
    private var showListener: ((RewardShowResult) -> Unit)? = null
    private var loaded = false

    override fun load()= false
    override fun show(activity: Activity?) = false
    override fun destroy() {}
    override fun isLoaded() = loaded
    override fun setLoadListener(listener: ((RewardLoadResult) -> Unit)?) {
        loadListener = listener
    }
    override fun setShowListener(listener: ((RewardShowResult) -> Unit)?) {
        showListener = listener
    }
}
