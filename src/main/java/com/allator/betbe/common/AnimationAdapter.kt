/*
 * Implements all three Animation.AnimationListener callbacks as no-ops; since the class is open, a
 * subclass may override only onAnimationEnd.
 */
package com.allator.betbe.common

import android.view.animation.Animation

/**
 * Animation listener with empty members, so subclasses override only what they need.
 */
open class AnimationAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
