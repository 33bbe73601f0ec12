/*
 * Caches objects of one class by string key in a memory map, backed by one JSON file per key under
 * a directory. Reads check memory first, then the key's file, and keep whatever they parse in
 * memory. Writes update memory before writing the file, so a value whose write failed can still be
 * read until this instance is gone. Both methods are synchronized on the instance.
 */
package com.allator.resources.storage.cache.disc

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.allator.analytics.Analytics
import com.allator.resources.storage.cache.api.ReadWriteCache
import com.allator.resources.storage.serialization.JsonCodec
import com.allator.util.log.Logger
import java.io.File
import java.io.IOException
import kotlin.reflect.KClass

class SimpleDiscCache<T : Any>(filesDirectory: String, private val tClass: KClass<T>) : ReadWriteCache<String, T> {

    private val json = JsonCodec()
    private val directory = File(filesDirectory)
    private val memory = HashMap<String /*key*/, T /*value*/>()

    @Synchronized
    override fun get(key: String): T? {
        // A memory hit returns at once, without touching the disk.
        memory[key]?.let { return it }

        // Passing false keeps lookups of keys that were never written from creating directories.
        val file = fileFor(directory, key, false)
        if (!file.exists()) {
            return null
        }

        // A file that cannot be read or parsed yields null and is not kept in memory, so the next
        // get reads the file again.
        return try {
            val jsonString = file.readText()
            val value = JsonCodec.fromJson(jsonString, tClass)
            memory[key] = value
            value
        } catch (e: IOException) {
            Log.e("SimpleDiscCache", "unexpected exception: ${e.message}")
            Analytics.logError(e)
            Logger.logError(e)
            null
        } catch (e: JsonSyntaxException) {
            // parse error
            null
        }
    }

    @Synchronized
    override fun put(key: String, value: T) {
        if (value == null) {
            return
        }
        // put into memory
        memory[key] = value

        val jsonString = JsonCodec.toJson(value)
        try {
            val file = fileFor(directory, key, true)
            file.writeText(jsonString)
        } catch (e: IOException) {
            Log.e("SimpleDiscCache", "unexpected exception: ${e.message}")
            Analytics.logError(e)
            Logger.logError(e)
        }
    }

}
