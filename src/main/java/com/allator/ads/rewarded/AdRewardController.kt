/*
 * Wraps one rewarded ad for a single load-then-show cycle and forwards SDK load and show events to
 * optional listeners until destroyed. The loading flag blocks overlapping loads, and shown blocks
 * any further load or show.
 */
package com.allator.ads.rewarded

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd

class AdRewardController(
    val rewardedAd: RewardedAd,
    val requestProvider: () -> AdRequest
) : RewardController(){
     internal var loadListener: ((RewardLoadResult) -> Unit)?=null
     internal var showListener: ((RewardShowResult) -> Unit)?=null
    internal var destroyed = false
    var shown = false
        get() = field
    internal var loading = false

    private val loadCallback = RewardLoadCallback { loadResult ->
// Unblock next load.
        loading = false

        // The flag is cleared even after destroy, but listeners are only called while the
        // controller is live.
        if (!destroyed) loadListener?.invoke(loadResult)
    }

    private val showCallback = RewardShowCallback { newShowResult->
        if (!destroyed) showListener?.invoke(newShowResult)
    }

    override fun setLoadListener(listener: ((RewardLoadResult) -> Unit)?){
        loadListener=listener
    }
    override fun isLoaded(): Boolean{
        return rewardedAd.isLoaded
    }

    override fun show(activity: Activity?): Boolean{
        if(!destroyed && !shown && activity != null && rewardedAd.isLoaded){
            rewardedAd.show(activity, showCallback)
            // The ad is marked shown right after the call, so this controller never shows it
            // twice.
            shown=true
            return true
        }
        return false
    }

    override fun setShowListener(listener: ((RewardShowResult) -> Unit)?){
        showListener = listener
    }

    override fun load(): Boolean{
        if(destroyed || shown || loading) return false

        // An already loaded ad needs no request: the load listener gets a success result
        // synchronously, and false is returned because nothing was sent.
        if(rewardedAd.isLoaded) {
            loadListener?.invoke(RewardLoadResult(true, null))
            return false
        }

        rewardedAd.loadAd(requestProvider.invoke(), loadCallback)
        loading = true
        return true
    }


    override fun destroy() {
        destroyed = true
        loadListener = null
        showListener = null
    }

}
