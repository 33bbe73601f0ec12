/*
 * Implements GdprCache on top of a SimpleDiscCache of GdprData kept under filesDir, so entries are
 * read and written on disk by string key.
 */
package com.allator.gravity.util

import com.allator.gdpr.repository.GdprCache
import com.allator.gdpr.model.GdprData
import com.allator.resources.storage.cache.disc.SimpleDiscCache

class DataStore(filesDir: String) : GdprCache {

    private val store = SimpleDiscCache(
            filesDir, GdprData::class
    )

    override fun getData(key: String): GdprData? {
        return store[key]
    }

    override fun putData(key: String, data: GdprData) {
        store.put(key, data)
    }
}
