/*
 * Maps the SDK's consent status to ConsentLevel. UNKNOWN, and any status other than personalized
 * or non-personalized, becomes ConsentLevel.UNKNOWN.
 */
package com.allator.gdpr.util

import com.google.ads.consent.ConsentStatus
import com.allator.gdpr.model.ConsentLevel

class ConsentStatusMapper {

    fun toConsentLevel(consentStatus: ConsentStatus): ConsentLevel {
        return when (consentStatus) {
            ConsentStatus.PERSONALIZED -> ConsentLevel.PERSONALIZED
            ConsentStatus.NON_PERSONALIZED -> ConsentLevel.NON_PERSONALIZED
            else -> ConsentLevel.UNKNOWN
        }
    }
}
