/*
 * Holds process-wide GDPR setup: init parses the privacy URL, sets a 2000 ms timeout and builds
 * one GdprRepository over the given cache and publisher ids, wrapped in a GdprStore. createDialog,
 * interactor and consentState read these lateinit fields, so init must run before them.
 */
package com.allator.gdpr

import android.app.Activity
import android.content.Context
import com.allator.gdpr.form.PrivacyConsentFlow
import com.allator.gdpr.model.GdprData
import com.allator.gdpr.repository.GdprCache
import com.allator.gdpr.service.GdprStore
import com.allator.gdpr2.GdprRepository
import java.net.URL

/**
 * Используем как точку входа в GDPR.
 */
object GdprManager {

    private lateinit var gdprInteractor: GdprStore
    private lateinit var gdprRepository: GdprRepository
    private lateinit var privacyUrl: URL
    private var timeoutMillis: Long = 0L

    val interactor: GdprStore get() = gdprInteractor

    /**
     * The URL is passed as a lambda, so the flow reads the value current when it calls it,
     * including later setPrivacyUrl changes.
     */
    fun createDialog(activity: Activity) =
        PrivacyConsentFlow(activity = activity,
            privacyUrl = { privacyUrl },
            gdprRepository = gdprRepository,
            timeoutMillis = timeoutMillis)

    fun init(context: Context,
             gdprCache: GdprCache,
             privacyUrl: String,
             publisherIds: Array<String>) {
        // URL() throws on a malformed string, so init fails before any repository is built.
        this.privacyUrl = URL(privacyUrl)
        timeoutMillis = 2000L // my default
        // it lets you use a custom cache.
        gdprRepository = GdprRepository(context = context.applicationContext,
            gdprDataCache = gdprCache,
            publisherIds = publisherIds)
        gdprInteractor = GdprStore(gdprRepository)
    }

    /**
     * A null or unparsable url is ignored and the previous URL kept.
     */
    fun setPrivacyUrl(url: String?) {
        if (url == null)
            return
        try {
            privacyUrl = URL(url)
        } catch (e: Throwable) {
        }
    }

    val consentState: GdprData?
        get() = gdprInteractor.result
}
