/*
 * Opens a connection to url and deserializes the UTF-8 body with LenientGson into kClass.
 */
package com.allator.network.response

import com.allator.core.model.repository.ServerResponse
import com.allator.resources.storage.serialization.EmptyHolder
import com.allator.resources.storage.serialization.LenientGson
import com.allator.util.log.Logger
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection
import kotlin.reflect.KClass

class JsonLoader<T: ServerResponse<*>> {

    private val parser = EmptyHolder()

    fun fetch(url: String, kClass: KClass<*>): ServerResponse<*> {
        val urlObj = URL(url)
        val urlConnection: URLConnection = urlObj.openConnection()
        urlConnection.setDoInput(true)
        urlConnection.connect()
        Logger.log("kclass = $kClass")
        // use closes the reader even when parsing throws; an empty body or a class that isn't a
        // ServerResponse makes the cast throw.
        return InputStreamReader(
                urlConnection.getInputStream(), Charsets.UTF_8).use { reader ->
            LenientGson.gson.fromJson(reader, kClass.java) as ServerResponse<*>
        }
    }

}
