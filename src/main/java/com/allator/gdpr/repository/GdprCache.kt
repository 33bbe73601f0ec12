/*
 * Key-based store for GdprData; getData returns null when nothing is stored.
 */
package com.allator.gdpr.repository

import com.allator.gdpr.model.GdprData

interface GdprCache {

    fun getData(key: String): GdprData?

    fun putData(key: String, data: GdprData)
}
