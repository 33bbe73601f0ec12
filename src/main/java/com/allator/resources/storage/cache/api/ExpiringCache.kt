/*
 * Adds a check of whether a keyed entry is older than a timeout.
 */
package com.allator.resources.storage.cache.api

interface ExpiringCache<TKey, TObject> : ReadWriteCache<TKey, TObject> {

    fun isExpired(key: TKey, timeoutMillis: Long): Boolean

}
