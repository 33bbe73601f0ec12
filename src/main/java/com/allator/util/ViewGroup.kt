/*
 * Inflates a layout resource with this group's context and the group as parent, attaching the view
 * only when attach is true.
 */
package com.allator.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(id: Int, attach: Boolean): View =
    LayoutInflater.from(this.context).inflate(id, this, attach)
