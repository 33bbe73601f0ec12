/*
 * Outcome of a rewarded load: a success flag, plus the error on failure.
 */
package com.allator.ads.rewarded

import com.allator.ads.AdException

class RewardLoadResult(
    val success: Boolean,
    val error: AdException?
)
