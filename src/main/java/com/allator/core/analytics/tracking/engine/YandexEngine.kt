/*
 * Reports analytic events to YandexMetrica under the event name RELEASE, turning on activation and
 * activity auto tracking at construction if the key is not blank. Each report is a one-entry map
 * keyed by the event's name, and exceptions go to Logger.logError.
 */
package com.allator.core.analytics.tracking.engine

import android.app.Application
import com.allator.analytics.AnalyticEvent
import com.allator.util.log.Logger
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

internal class YandexEngine(app: Application, private val apiKey: String) : AnalyticsEngine {

    init {
        try {
            if (apiKey.isNotBlank()){
                YandexMetrica.activate(app, YandexMetricaConfig.newConfigBuilder(apiKey).build())
                YandexMetrica.enableActivityAutoTracking(app)
            }
        }catch (expected: Throwable){
            Logger.logError(expected)
        }
    }

    override fun track(analyticEvent: AnalyticEvent) {
        // A blank key means activation was skipped, so nothing is reported.
        if (apiKey.isBlank()) return
        try {
            if (analyticEvent.paramsMap.isNullOrEmpty()) {
                YandexMetrica.reportEvent("RELEASE", mapOf(analyticEvent.name to null))
                return
            }
            // If the first entry in iteration order has a null value, only its key is sent:
            // {screen=null, x=1} reports name to screen and drops x.
            analyticEvent.paramsMap.entries.first().also { map ->
                if (map.value == null){
                    YandexMetrica.reportEvent("RELEASE", mapOf(analyticEvent.name to map.key))
                    return
                }
            }
            YandexMetrica.reportEvent("RELEASE", mapOf(analyticEvent.name to analyticEvent.paramsMap))
        }catch (expected: Throwable){
            Logger.logError(expected)
        }
    }
}
