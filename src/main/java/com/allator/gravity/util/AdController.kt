/*
 * Adapts RewardedAds to the AdProvider interface. load fetches a RewardController and registers
 * two listeners: a load without error runs the runnable last passed to showThen, and a show result
 * runs the runnable from setCallback. Both callbacks live in single fields, so a later call
 * replaces the earlier runnable.
 */
package com.allator.gravity.util

import android.app.Activity
import com.allator.ads.RewardedAds
import com.allator.ads.rewarded.RewardController
import com.allator.guide.ads.AdProvider

class AdController : AdProvider {

    /**
     * Stored by initialize and passed to show in release. It stays null until initialize runs.
     */
    private var activity: Activity? = null
    private var rewardController: RewardController? = null

    private var loadedCallback: Runnable? = null
    private var closedCallback: Runnable? = null

    override fun initialize(activity: Activity) {
        this.activity = activity
    }

    override fun setCallback(runnable: Runnable) {
        this@AdController.closedCallback = runnable
    }

    override fun isLoaded(): Boolean {
        return RewardedAds.showInterstitial()
    }

    override fun load() {
        rewardController = RewardedAds.getRewardedController()
        rewardController?.let {
            it.setLoadListener { result ->
                if (result.error == null) {
                    loadedCallback?.run()
                }
            }
        }

        rewardController?.let {
            it.setShowListener { showResult ->
                this@AdController.closedCallback?.run()
            }
        }

        rewardController?.load()
    }

    override fun showThen(runnable: Runnable) {
        this.loadedCallback = runnable
    }

    override fun isShowing(): Boolean {
        return rewardController?.isLoaded() ?: false
    }

    override fun release() {
        rewardController?.show(activity)
    }
}
