/*
 * Turns a Glide RequestListener into a single success callback: onResourceReady bundles all of its
 * arguments into a ResourceReadyEvent and passes it to onReady, while onLoadFailed does nothing.
 * Both methods return false, so Glide still does its normal handling and sets the resource or the
 * error drawable on the target.
 */
package com.allator.betbe.listener

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ReadyRequestListener<T>(private val onReady: (ResourceReadyEvent<T>) -> Unit) : RequestListener<T> {

    override fun onResourceReady(
        resource: T,
        model: Any?,
        target: Target<T>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onReady.invoke(
            ResourceReadyEvent(
                resource,
                model,
                target,
                dataSource,
                isFirstResource
            )
        )
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        return false
    }

}
