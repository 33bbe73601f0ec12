/*
 * Runnable wrapper that invokes a Kotlin lambda when posted to a handler.
 */
package com.allator.gdpr.form

internal class TimeoutRunnable(private val callback: () -> Unit) : Runnable {

    override fun run() {
        this.callback()
    }
}
