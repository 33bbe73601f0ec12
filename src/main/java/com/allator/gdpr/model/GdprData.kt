/*
 * Region flag from the consent SDK plus the mapped consent level.
 */
package com.allator.gdpr.model

data class GdprData(
    val isEeeaOrUnknown: Boolean,
    val consentStatus: ConsentLevel
)
