/*
 * Passes each event to every engine added so far, in the order addEngine was called; with none
 * added, track does nothing.
 */
package com.allator.core.analytics.tracking.engine

import com.allator.analytics.AnalyticEvent

internal class CompositeEngine : AnalyticsEngine {

    private val engines = mutableListOf<AnalyticsEngine>()

    fun addEngine(engine: AnalyticsEngine){
        engines += engine
    }

    override fun track(analyticEvent: AnalyticEvent) {
        engines.forEach { it.track(analyticEvent) }
    }
}
