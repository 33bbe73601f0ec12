/*
 * Global analytics entry point: logClick and logError both pass through logEvent, which wraps one
 * parameter into an AnalyticEvent and hands it to the single registered AnalyticsEngine. Until
 * setListener receives a non-null engine, or after it receives null, events are dropped without
 * error.
 */
package com.allator.analytics

import com.allator.core.analytics.tracking.engine.AnalyticsEngine

object Analytics {

    private var listener: AnalyticsEngine? = null

    fun setListener(listener: AnalyticsEngine?) {
        this.listener = listener
    }

    fun logClick(name: String, value: String? = null) {
        // For example, logClick("buy") sends CLICK with the map {param=buy}.
        logEvent("CLICK", name, value)
    }

    fun logEvent(name: String, paramName: String, value: String? = null) {
        // Without a value, paramName itself is sent under the "param" key
        val event: AnalyticEvent = when (value) {
            null -> AnalyticEvent(name, mapOf("param" to paramName))
            else -> AnalyticEvent(name, mapOf(paramName to value))
        }
        listener?.track(event)
    }

    fun logError(e: Throwable) {
        // A Throwable whose class has no simple name, such as an anonymous class, is reported
        // under UNKNOWN_NAME.
        val name: String = e::class.simpleName ?: "UNKNOWN_NAME"
        val message: String = e.message ?: "UNKNOWN_MESSAGE"
        logEvent("ERROR", name, message)
    }
}
