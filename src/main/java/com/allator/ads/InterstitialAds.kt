/*
 * Keeps one shared interstitial and shows it only once it has loaded. When used as the ad's
 * listener, it reloads the ad after it closes, and after a failed load it retries after 1 s for
 * network errors and 20 s for other errors.
 */
package com.allator.ads

import android.os.Handler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

object InterstitialAds {
    /**
     * Invoked on each load, so every request is built at the moment of loading.
     */
    internal var requestProvider: (() -> AdRequest)? = null
    private val handler = Handler()
    var interstitialAd: InterstitialAd? = null

    internal fun loadInterstitial() {
        interstitialAd?.loadAd(
            requestProvider?.invoke()
        )
    }

    fun showLoadedInterstitial(): Boolean {
        // Returns false without showing when no ad is set or the ad has not finished loading.
        if (interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
            return true
        }
        return false
    }

    object InterstitialListener : AdListener() {
        override fun onAdClosed() {
            reload()
        }
        override fun onAdFailedToLoad(errorCode: Int) {
            when (errorCode) {
                AdRequest.ERROR_CODE_NETWORK_ERROR -> handler.postDelayed({ reload() }, 1000)
                else -> {
                    handler.postDelayed({ reload() }, 20000)
                }
            }
        }

    }

    fun reload(){
        loadInterstitial()
    }
}
