package com.allator.betbe.hacked_photoview_no_fling

import android.content.Context
import android.util.AttributeSet

/**
 * Zoomable image view without fling, used from layout XML.
 */
class PhotoView : com.github.chrisbanes.photoview.PhotoView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
