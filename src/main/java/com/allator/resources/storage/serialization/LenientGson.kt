/*
 * Holds one Gson instance that is configured for lenient JSON parsing.
 */
package com.allator.resources.storage.serialization

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object LenientGson {

    internal val gson: Gson = GsonBuilder().setLenient().create()

}
