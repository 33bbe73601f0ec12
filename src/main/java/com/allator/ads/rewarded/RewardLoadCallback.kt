/*
 * Adapts the SDK's rewarded load callback into RewardLoadResult values passed to the constructor's
 * listener. A failure carries the error code wrapped in AdException, and a success carries no
 * error.
 */
package com.allator.ads.rewarded

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.allator.ads.AdException

class RewardLoadCallback(listener :(RewardLoadResult) -> Unit) : RewardedAdLoadCallback() {
    private val callbacks=ArrayList<(RewardLoadResult) -> Unit>()
    init {
        callbacks.add(listener)
    }

    private fun notifyListeners(data: RewardLoadResult){
        callbacks.forEach { listener -> listener(data) }
    }
    override fun onRewardedAdFailedToLoad(errorCode: Int) =
        notifyListeners(RewardLoadResult(false, AdException(errorCode)))

    override fun onRewardedAdLoaded() =
        notifyListeners(RewardLoadResult(true, null))


}
