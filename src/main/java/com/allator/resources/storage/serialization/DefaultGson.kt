/*
 * Holds one Gson instance with default settings, which JsonCodec uses.
 */
package com.allator.resources.storage.serialization

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object DefaultGson {

    internal val gson: Gson = GsonBuilder().create()

}
