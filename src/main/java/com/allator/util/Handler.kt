/*
 * Runs a block on the handler after a fixed one-second delay and logs any Exception it throws
 * instead of passing it on.
 */
package com.allator.util

import android.os.Handler
import android.util.Log

fun Handler.safePostDelayed(block: () -> Unit) {
    postDelayed({
        try {
            block.invoke()
        } catch (e: Exception) {
            Log.e("HANDLER_EXTENSIONS", "catched exception, message: ${e.message}")
        }
    }, 1000)
}
