package com.allator.gravity.prefs

import android.content.SharedPreferences

object RateAppPrefs {

    private lateinit var prefs: SharedPreferences

    /**
     * Must run before any other call, because reading the lateinit prefs earlier throws
     * UninitializedPropertyAccessException.
     */
    fun init(preferences: SharedPreferences) {
        prefs = preferences
    }

    /**
     * Returns the value of the 'userInteractedWithRateApp' key from the SharedPreferences.
     * This key is set to true when the user interact either with the email button or with the store button.
     */
    fun isUserInteractedWithRateApp() = prefs.getBoolean("userInteractedWithRateApp", false)

    /**
     * Set the key 'userInteractedWithRateApp' to true in the SharedPreferences.
     */
    fun markUserInteractedWithRateApp() {
        // apply() writes to disk asynchronously, but the new value is readable at once.
        prefs.edit().putBoolean("userInteractedWithRateApp", true).apply()
    }
}
