/*
 * Central ad configuration: enable flags, the shared request and unit ids, and entry points that
 * delegate to the banner and interstitial helpers. It hands out reward controllers, reusing a
 * loaded but unshown ad so a finished load is not wasted. When rewards are off, it returns a no-op
 * controller instead. appContext, adRequest and rewardID are lateinit and must be assigned before
 * a controller is requested.
 */
package com.allator.ads

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.allator.ads.rewarded.AdRewardController
import com.allator.ads.rewarded.NoopRewardController
import com.allator.ads.rewarded.RewardController

object RewardedAds {
    lateinit var appContext: Context
    var adsEnabled = false
    var bannerEnabled = true
    var interstitialEnabled = true
    var rewardEnabled = true

    lateinit var adRequest: AdRequest
    lateinit var bannerId: String
    lateinit var interstitialId: String
    lateinit var rewardID: String

    fun isAdsEnabled() = adsEnabled

    fun showInterstitial(): Boolean=InterstitialAds.showLoadedInterstitial()
    fun showBanner(container: ViewGroup) = BannerAds.attachBanner(container)

    fun getRewardedController(): RewardController {
        if(!rewardEnabled) return NoopRewardController()

        val cached = cachedController
        var controller: AdRewardController? = null
        // A loaded but not yet shown ad is handed over to a fresh controller.
        if(cached != null && cached.rewardedAd.isLoaded && !cached.shown){
            // Destroying the old controller mutes its listeners, so later events from the shared
            // ad reach only the new controller.
            cached.destroy()
            controller = AdRewardController(cached.rewardedAd, cached.requestProvider)
        }

        if(controller == null){
            val ad = RewardedAd(appContext, rewardID)
            controller=AdRewardController(
                ad,
                { adRequest }
            )
        }
        cachedController = controller
        return controller
    }

    private var cachedController: AdRewardController? = null
    object NoopInitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus?){}
    }
    /**
     * Both suppliers read adRequest when invoked, so they follow any later reassignment.
     */
    object InterstitialRequestSupplier: ()-> AdRequest by{RewardedAds.adRequest}
    object BannerRequestSupplier: ()-> AdRequest by{RewardedAds.adRequest}
 }
