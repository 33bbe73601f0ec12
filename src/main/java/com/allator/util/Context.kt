/*
 * Builds the Google Play store listing URL for this app's package name.
 */
package com.allator.util

import android.content.Context

fun Context.googlePlayUrl() = "https://play.google.com/store/apps/details?id=$packageName"
