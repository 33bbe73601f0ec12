package com.allator.core.analytics.tracking.engine

import com.allator.analytics.AnalyticEvent

/**
 * Common sink for analytics events; CompositeEngine fans one event out to several.
 */
interface AnalyticsEngine {

    /**
     * Выполняет трекинг переданного события.
     *    @param [analyticEvent] - событие
     */
    fun track(analyticEvent: AnalyticEvent)
}
