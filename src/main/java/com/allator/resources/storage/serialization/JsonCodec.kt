/*
 * Converts objects to and from JSON through one shared default Gson instance, using functions on
 * the companion object.
 */
package com.allator.resources.storage.serialization

import kotlin.reflect.KClass

class JsonCodec {

    companion object {

        fun <T : Any> fromJson(raw: String, kClass: KClass<T>): T {
            return DefaultGson.gson.fromJson(raw, kClass.java)
        }

        fun toJson(obj: Any): String = DefaultGson.gson.toJson(obj)

    }

}
