/*
 * A keyed cache contract with a nullable lookup by key and a store by key.
 */
package com.allator.resources.storage.cache.api

interface ReadWriteCache<TKey, TObject> {

    operator fun get(key: TKey): TObject?

    fun put(key: TKey, value: TObject)

}
