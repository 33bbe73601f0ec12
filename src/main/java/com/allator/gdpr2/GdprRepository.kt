/*
 * Fetches the user's GDPR data from the consent SDK and keeps the latest copy in the supplied
 * cache. Each fetch starts a consent info update whose result is mapped to GdprData, cached under
 * one fixed key and pushed into a SingleSubject.
 */
package com.allator.gdpr2

import android.content.Context
import com.google.ads.consent.ConsentInformation
import com.allator.gdpr.model.GdprData
import com.allator.gdpr.repository.GdprCache
import com.allator.gdpr.service.GdprSource
import com.allator.gdpr.util.ConsentStatusMapper
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

class GdprRepository(
    context: Context,
    private val publisherIds: Array<String>,
    val gdprDataCache: GdprCache
) : GdprSource {

    internal val consentInformation = ConsentInformation.getInstance(context.applicationContext)
    private val statusMapper = ConsentStatusMapper()

    override fun fetchGdprData(): Single<GdprData> {
        val single: SingleSubject<GdprData> = SingleSubject.create()
        val listener = ConsentInfoListener()
        listener.successCallback = { status ->
            val data = GdprData(
                consentInformation.isRequestLocationInEeaOrUnknown,
                statusMapper.toConsentLevel(status)
            )
            this.gdprDataCache.putData(keyData, data)
            single.onSuccess(data)
        }
        listener.errorCallback = {
            single.onError(GdprException(it))
        }
        // The request is sent when fetchGdprData is called, not when the returned Single is
        // subscribed.
        this.consentInformation.requestConsentInfoUpdate(this.publisherIds, listener)

        // With cached data present, the caller gets it at once; the update started above still
        // runs and only refreshes the cache for the next call.
        val cachedData = this.gdprDataCache.getData(keyData)
        if (cachedData == null) {
            return single
        }
        return Single.just(cachedData)
    }

    companion object {
        private const val keyData = "GDPR_DATA"
    }
}
