/*
 * Holds the arguments of Glide's onResourceReady in private fields, so a receiver can use it only
 * as a signal that the load finished.
 */
package com.allator.betbe.listener

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target

class ResourceReadyEvent<T>(
    private val resource: T,
    private val model: Any?,
    private val target: Target<T>,
    private val dataSource: DataSource,
    private val isFirstResource: Boolean
)
