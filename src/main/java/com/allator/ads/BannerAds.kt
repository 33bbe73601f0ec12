/*
 * Holds one shared banner view, computes an anchored adaptive banner size from the screen width,
 * and moves the banner into whichever container asks to show it.
 */
package com.allator.ads

import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

object BannerAds {
    var bannerView: AdView?=null

    fun createAdSize(context: Context): AdSize{
        val windowManager= context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val density = metrics.density
        val adWidthPixels = metrics.widthPixels
        // The width is converted to density-independent pixels and truncated: 1080 px at density
        // 2.625 gives 411.
        val adLength = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,adLength)
    }

    fun attachBanner(container: ViewGroup){
        val 	bv	=	bannerView	?:	return
        // A view may have only one parent, so the banner is removed from any previous container
        // before it is added here.
        val 	parent	=	bv.parent	as?	ViewGroup
        parent?.removeView(bv)
        container.addView(bv)
    }

}
