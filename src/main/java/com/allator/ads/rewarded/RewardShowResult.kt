/*
 * Outcome of showing a rewarded ad: either the earned item or an error.
 */
package com.allator.ads.rewarded

import com.google.android.gms.ads.rewarded.RewardItem
import com.allator.ads.AdException

class RewardShowResult(
    val item: RewardItem?,
    val error: AdException?
)
