/*
 * The container written to each timed cache file: the write time in milliseconds plus the value's
 * own JSON text.
 */
package com.allator.resources.storage.cache.disc

import com.google.gson.annotations.SerializedName

internal data class DiscCacheItem(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("item") val jsonString: String
)
