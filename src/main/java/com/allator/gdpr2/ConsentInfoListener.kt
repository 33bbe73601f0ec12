/*
 * Adapts the SDK's consent info update listener to two optional callbacks. A null status counts as
 * an error, and a null error description is replaced with fallback text. Events that arrive while
 * a callback is unset are dropped.
 */
package com.allator.gdpr2

import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentStatus

class ConsentInfoListener : ConsentInfoUpdateListener {

    var successCallback: ((consentStatus: ConsentStatus) -> Unit)? = null

    var errorCallback: ((errorDescription: String) -> Unit)? = null

    override fun onConsentInfoUpdated(consentStatus: ConsentStatus?) {
        if (consentStatus == null) {
            val description = "consentStatus is null!"
            this.errorCallback?.invoke(description)
            return
        }
        this.successCallback?.invoke(consentStatus)
    }

    override fun onFailedToUpdateConsentInfo(errorDescription: String?) {
        this.errorCallback?.invoke(errorDescription ?: "UNKNOWN REASON!")
    }
}
