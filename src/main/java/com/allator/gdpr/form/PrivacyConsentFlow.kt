/*
 * Asks the user for ad consent and reports the chosen level as a Single. It first fetches GDPR
 * data from the repository. It then builds a consent form on the main thread, wires a
 * ConsentFormController to the emitter and starts loading. A delayed task on the handler fails the
 * Single if the form neither loads nor errors in time, and a chosen level is also written to the
 * repository's cache.
 */
package com.allator.gdpr.form

import android.app.Activity
import android.os.Handler
import com.google.ads.consent.ConsentForm
import com.allator.gdpr.model.ConsentLevel
import com.allator.gdpr.model.GdprData
import com.allator.gdpr.util.ConsentStatusMapper
import com.allator.gdpr2.GdprRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.URL
import java.util.concurrent.TimeUnit

class PrivacyConsentFlow(
    private val activity: Activity,
    // Read when the form is built, so a flow made before the launcher settings shows their URL.
    private val privacyUrl: () -> URL,
    private val gdprRepository: GdprRepository,
    private val timeoutMillis: Long
) {

    private val handler = Handler()
    private val statusMapper = ConsentStatusMapper()

    fun requestConsent(): Single<ConsentLevel> {
        return this.gdprRepository.fetchGdprData()
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .flatMap { gdprData ->
                return@flatMap Single.create<ConsentLevel> { emitter ->
                    val controller = ConsentFormController()
                    // Keeps the fetched region flag and replaces only the level. It stores the
                    // result under the same key GdprRepository reads, so the next fetch returns
                    // this choice.
                    controller.successCallback = { status ->
                        val level = statusMapper.toConsentLevel(status)
                        val newData = GdprData(gdprData.isEeeaOrUnknown, level)
                        this.gdprRepository.gdprDataCache.putData("GDPR_DATA", newData)
                        emitter.onSuccess(level)
                    }
                    controller.errorCallback = {errorDescription ->
                        emitter.tryOnError(ConsentFormException(errorDescription))
                    }
                    val form = ConsentForm.Builder(this.activity, this.privacyUrl())
                        .withListener(controller)
                        .withNonPersonalizedAdsOption()
                        .withPersonalizedAdsOption()
                        .build()
                    controller.consentForm = form

                    // For example, with timeoutMillis 2000 and no load or error by then, the
                    // Single fails; once the form has loaded, the user may take any time.
                    this.handler.postDelayed(
                        TimeoutRunnable {
                            ConsentFormController.onTimeout(controller)
                        },
                        this.timeoutMillis
                    )
                    form.load()
                }.subscribeOn(AndroidSchedulers.mainThread())
            }
    }
}
