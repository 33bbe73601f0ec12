/*
 * Restarts an activity by finishing it and starting its own intent again.
 */
package com.allator.util

import android.app.Activity

fun Activity.restartActivity() {
    finish()
    startActivity(intent)
}
