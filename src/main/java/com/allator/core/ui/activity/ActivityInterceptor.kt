/*
 * Lets BaseActivity divert an activity at creation; onIntercepted runs only when shouldIntercept
 * returns true.
 */
package com.allator.core.ui.activity

import android.app.Activity

interface ActivityInterceptor {
    fun shouldIntercept(activity: Activity): Boolean
    fun onIntercepted(activity: Activity)
}
