/*
 * Turns consent form listener events into two optional callbacks and guards against a form that
 * never reports back. A load shows the form, and a close passes its status to the success
 * callback. A null status or a form error goes to the error callback. Once the companion timeout
 * fires, the finished flag makes every later event a no-op.
 */
package com.allator.gdpr.form

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus

class ConsentFormController : ConsentFormListener() {

    var successCallback: ((consentStatus: ConsentStatus) -> Unit)? = null

    var errorCallback: ((errorDescription: String) -> Unit)? = null

    var consentForm: ConsentForm? = null

    private var loaded = false
    private var finished = false

    override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
        if (this.finished) {
            return
        }
        if (consentStatus == null) {
            this.errorCallback?.invoke("consent status is null")
            return
        }
        this.successCallback?.invoke(consentStatus)
    }

    override fun onConsentFormError(errorDescription: String?) {
        if (this.finished) {
            return
        }
        this.loaded = true

        this.errorCallback?.invoke(errorDescription ?: "UNKNOWN ERROR")
    }

    override fun onConsentFormLoaded() {
        if (this.finished) {
            return
        }
        this.loaded = true
        try {
            this.consentForm?.show()
        } catch (e: Throwable) {
            this.errorCallback?.invoke("consent form error ")
        }
    }

    companion object {

        fun onTimeout(consentFormController: ConsentFormController) {
            if (!consentFormController.loaded && !consentFormController.finished) {
                // The error is raised before finished is set, because onConsentFormError itself
                // returns early once finished is true.
                consentFormController.onConsentFormError("after consentForm.load() nothing happened!")
                consentFormController.finished = true
            }
        }
    }
}
