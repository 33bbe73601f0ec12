/*
 * Holds one process-wide SharedPreferences. initialize must run before any read.
 */
package com.allator.gravity

import android.content.SharedPreferences

object SharedPrefsHolder {
    lateinit var sharedPreferences: SharedPreferences

    @JvmStatic
    fun initialize(preferences: SharedPreferences) {
        sharedPreferences = preferences
    }
}
