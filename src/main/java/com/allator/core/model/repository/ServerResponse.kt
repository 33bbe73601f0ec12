/*
 * Response envelope filled by Gson, holding a body and a cache timeout, with equality over both
 * fields.
 */
package com.allator.core.model.repository

import com.google.gson.annotations.SerializedName

open class ServerResponse<T> {

    @JvmField
    @SerializedName("body")
    var body: T? = null

    @JvmField
    @SerializedName("cache_timeout")
    var relevantTimeout: Float = 0f

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a subclass instance never equals a plain ServerResponse,
        // even with equal fields.
        if (javaClass != other?.javaClass) return false

        other as ServerResponse<*>

        if (relevantTimeout != other.relevantTimeout) return false
        return body == other.body
    }

    override fun hashCode(): Int {
        return relevantTimeout.hashCode() * 31 + (body?.hashCode() ?: 0)
    }

    override fun toString(): String = "ServerResponse(relevantTimeout=$relevantTimeout, body=$body)"
}
