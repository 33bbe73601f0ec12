/*
 * Sends analytic events to Amplitude, setting up the shared Amplitude instance once at
 * construction if the key is not blank. Every logged event carries a CATEGORY attribute of
 * RELEASE, and any exception during setup or logging goes to Logger.logError instead of reaching
 * the caller.
 */
package com.allator.core.analytics.tracking.engine

import android.app.Application
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.allator.analytics.AnalyticEvent
import com.allator.util.log.Logger
import org.json.JSONObject

internal class AmplitudeEngine(app: Application, apiKey: String) : AnalyticsEngine {

    /**
     * Null when the key is blank or setup throws, and track then returns at once.
     */
    private var client: AmplitudeClient? = null

    init {
        try {
            if (apiKey.isNotBlank()){
                client = Amplitude.getInstance().initialize(app, apiKey).enableForegroundTracking(app)
            }
        }catch (expected: Throwable){
            Logger.logError(expected)
        }
    }

    override fun track(analyticEvent: AnalyticEvent) {
        if (client == null) return
        try {
            if (analyticEvent.paramsMap == null){
                client?.logEvent(analyticEvent.name, JSONObject(mapOf("CATEGORY" to "RELEASE")))
                return
            }
            // Copies the params into a new map, then overwrites any CATEGORY key already in them.
            val attributes = analyticEvent.paramsMap.toMutableMap().apply {
                put("CATEGORY", "RELEASE")
            }
            client?.logEvent(analyticEvent.name, JSONObject(attributes))
        }catch (expected: Throwable){
            Logger.logError(expected)
        }
    }
}
