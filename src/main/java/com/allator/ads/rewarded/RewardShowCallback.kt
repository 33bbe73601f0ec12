/*
 * Turns the SDK's show events into RewardShowResult values: an earned reward gives the item with
 * no error, and a failed show gives the wrapped error with no item.
 */
package com.allator.ads.rewarded

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.allator.ads.AdException

class RewardShowCallback(private val callback: (RewardShowResult) -> Unit) : RewardedAdCallback() {
    override fun onRewardedAdFailedToShow(errorCode: Int) {
        callback(RewardShowResult(null, AdException(errorCode)))
    }

    override fun onUserEarnedReward(item: RewardItem) {
        callback(RewardShowResult(item,null))
    }

}
