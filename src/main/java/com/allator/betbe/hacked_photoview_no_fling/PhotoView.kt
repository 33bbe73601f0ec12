package com.allator.betbe.hacked_photoview_no_fling

import android.content.Context
import android.util.AttributeSet

/**
 * Zoomable image view without fling, used from layout XML.
 */
class PhotoView(context: Context, attrs: AttributeSet?) : com.github.chrisbanes.photoview.PhotoView(context, attrs)
