/*
 * Gives true when consent is PERSONALIZED or the user is outside the EEA, so UNKNOWN consent
 * outside the EEA also gives true.
 */
package com.allator.gravity.ui.consent

import com.allator.gdpr.model.ConsentLevel
import com.allator.gdpr.model.GdprData
import io.reactivex.functions.Function

internal object IsPersonalizedMapper : Function<GdprData, Boolean> {

  override fun apply(data: GdprData): Boolean {
    return (data.consentStatus == ConsentLevel.PERSONALIZED || !data.isEeeaOrUnknown)
  }
}
