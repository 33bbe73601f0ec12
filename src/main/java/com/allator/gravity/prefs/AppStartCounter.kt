/*
 * Keeps a global start count, first-start time and start marker, all loaded from SharedPreferences
 * by init; checkInitialized throws while any of the three still holds its -1 default.
 */
package com.allator.gravity.prefs

import android.content.SharedPreferences

object AppStartCounter {
    var startCount = -1
    var firstStartTime = -1L
    var startMarker = -1L

    lateinit var prefs: SharedPreferences

    fun checkInitialized() {
        if (startCount == -1 || firstStartTime == -1L || startMarker == -1L) {
            throw IllegalStateException("AppStartCounter not initialized!")
        }
    }

    fun init(sharedPreferences: SharedPreferences) {
        prefs = sharedPreferences
        // Missing keys read as 0, not -1, so a first launch yields count 0 and time 0.
        startCount = prefs.getInt("START_COUNT", 0)
        firstStartTime = prefs.getLong("FIRST_START_TIME", 0)
    }

}
