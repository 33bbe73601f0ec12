package com.allator.gdpr.model

/**
 * Intended to represent user consent to show personalized ads.
 */

enum class ConsentLevel {
    /**
     * We either don't know or not sure if the user wants to see personalized ads.
     */
    UNKNOWN,

    /**
     * The user wants non-personalized ads but not personalized.
     */
    NON_PERSONALIZED,

    /**
     * The user wants personalized ads.
     */
    PERSONALIZED
}
