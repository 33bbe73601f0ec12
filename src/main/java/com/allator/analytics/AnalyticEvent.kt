/*
 * Holds an event name and its parameter map; toString joins them with a space.
 */
package com.allator.analytics

class AnalyticEvent(
    val name: String,
    val paramsMap: Map<String, Any>
) {

    override fun toString(): String {
        return "$name $paramsMap"
    }

}
