/*
 * Wraps a Kotlin lambda as a Runnable so it can be posted to a Handler.
 */
package com.allator.core.ui.activity

internal class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() = action()
}
