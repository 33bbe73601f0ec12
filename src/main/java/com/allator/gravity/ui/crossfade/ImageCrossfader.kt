package com.allator.gravity.ui.crossfade

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.allator.betbe.common.AnimationAdapter
import com.allator.betbe.listener.ReadyRequestListener
import com.allator.betbe.listener.ResourceReadyEvent
import com.allator.betbe.hacked_photoview_no_fling.PhotoView
import com.bumptech.glide.Glide

/**
 * Simple crossfader for two images on the top of each other.
 *
 */
class ImageCrossfader(private val container: ViewGroup, val firstView: PhotoView, val secondView: PhotoView) {

    /**
     * Fade length in milliseconds.
     */
    private val duration: Long = 400

    var backView: PhotoView = secondView

    private var frontView: PhotoView = firstView

    var onSwapFinished: (() -> Unit)? = null
    private val listener = CrossfadeListener()
    private val transformMatrix = Matrix()

    /**
     * Loads the url into the view lying under the shown one; once it is ready SwapAction raises
     * it and fades it in over the old picture.
     */
    fun swapImages(url: String) {
        val hidden = frontView
        hidden.visibility = View.VISIBLE
        Glide.with(hidden)
            .load(url)
            .addListener(ReadyRequestListener<Drawable>(SwapAction()))
            .into(hidden)
    }

    /**
     * Each event swaps the roles of the two views, so two events restore the starting order.
     */
    private inner class SwapAction : (ResourceReadyEvent<*>) -> Unit {
        override fun invoke(event: ResourceReadyEvent<*>) {
            // Runs before the swap, so the callback still sees the old frontView and backView.
            onSwapFinished?.invoke()

            // Keep the current zoom/pan so both views can share it
            backView.getSuppMatrix(transformMatrix)

            // Raised before the swap, so afterwards backView is the view drawn on top and the one
            // that fades in.
            frontView.bringToFront()

            val temp = frontView
            frontView = backView
            backView = temp

            // Start the fade in animation for the top view
            backView.animation = AlphaAnimation(0f, 1f).apply {
                setAnimationListener(listener)
                duration = this@ImageCrossfader.duration
            }
        }
    }

    private inner class CrossfadeListener : AnimationAdapter() {
        override fun onAnimationStart(animation: Animation) {
            // Applied when the fade starts so both layers share one zoom and pan while they
            // overlap.
            firstView.setSuppMatrix(transformMatrix)
            secondView.setSuppMatrix(transformMatrix)
        }

        /**
         * After the swap, frontView is the view lying under the one that just faded in.
         */
        override fun onAnimationEnd(animation: Animation) {
            // Remove the old image
            frontView.visibility = View.INVISIBLE
        }
    }
}
