/*
 * Caches objects by string key together with the time each was written, both in memory and in one
 * file per key, so callers can ask whether an entry is older than a timeout. Each file holds a
 * JSON container with the timestamp and the value's own JSON string, so values are encoded twice
 * and decoded in two steps. The public methods forward to synchronized private methods. Those
 * methods share loadItem, which tries memory first, then the file, and keeps what it parsed.
 */
package com.allator.resources.storage.cache.disc

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.allator.analytics.Analytics
import com.allator.resources.storage.cache.api.ExpiringCache
import com.allator.resources.storage.serialization.JsonCodec
import com.allator.util.log.Logger
import java.io.File
import java.io.IOException
import kotlin.math.max
import kotlin.reflect.KClass

class SimpleTimeoutDiscCache<T : Any>(
    filesDirectory: String,
    private val tClass: KClass<T>
) : ExpiringCache<String, T> {

    private val items = HashMap<String, TimestampedValue<T>>()
    private val json = JsonCodec()
    private val directory = File(filesDirectory)

    override fun get(key: String): T? {
        return readItem(key)
    }

    override fun put(key: String, value: T) {
        writeItem(key, value)
    }

    override fun isExpired(key: String, timeoutMillis: Long): Boolean {
        return checkExpired(key, timeoutMillis)
    }

    @Synchronized
    private fun readItem(key: String): T? {
        return loadItem(key)?.item
    }

    @Synchronized
    private fun writeItem(key: String, value: T) {
        if (value == null) {
            return
        }
        val now = System.currentTimeMillis()
        // Memory is updated before the disk write, so an IOException leaves the entry readable and
        // fresh in this instance only.
        items[key] = TimestampedValue(now, value)
        val item = DiscCacheItem(
            timestamp = now,
            jsonString = JsonCodec.toJson(value)
        )
        val container = JsonCodec.toJson(item)
        try {
            val file = fileFor(directory, key, true)
            file.writeText(container)
        } catch (e: IOException) {
            Log.e("SimpleTimeoutDiscCache", "unexpected exception: ${e.message}")
            Analytics.logError(e)
            Logger.logError(e)
        }
    }

    @Synchronized
    private fun checkExpired(key: String, timeoutMillis: Long): Boolean {
        // A missing or unreadable entry counts as expired. A negative timeout is clamped to zero,
        // which expires every present entry. For example, an entry written at 1000 and checked at
        // 1500 with timeout 500 gives 500 >= 500, so it is expired.
        return when (val item = loadItem(key)) {
            null -> true
            else -> (System.currentTimeMillis() - item.timestamp) >= max(0L, timeoutMillis)
        }
    }

    /**
     * Called only from the synchronized readItem and checkExpired, and those calls guard the items
     * map.
     */
    private fun loadItem(key: String?): TimestampedValue<T>? {
        if (key == null) {
            return null
        }

        items[key]?.let {
            return it
        }

        val file = fileFor(directory, key, false)
        if (!file.exists()) {
            return null
        }

        // A failure returns null without caching, so the next call reads the file again.
        return try {
            val jsonString = file.readText()
            val cacheItem = JsonCodec.fromJson(jsonString, DiscCacheItem::class)
            // The inner string is parsed again as tClass, and the timestamp stored in the file is
            // kept rather than the time of reading.
            val objectJsonString = cacheItem.jsonString
            val loadedItem = JsonCodec.fromJson(objectJsonString, tClass)
            val cachedItem = TimestampedValue(cacheItem.timestamp, loadedItem)
            items[key] = cachedItem
            cachedItem
        } catch (e: IOException) {
            Analytics.logError(e)
            Logger.logError(e)
            null
        } catch (e: JsonSyntaxException) {
            // parse error
            null
        }
    }

}
