/*
 * Holds a GDPR source, a fixed 2000 ms timeout and a result slot that GdprDataConsumer overwrites
 * on each accepted value.
 */
package com.allator.gdpr.service

import com.allator.gdpr.model.GdprData
import io.reactivex.functions.Consumer

class GdprStore(val gdprRepository: GdprSource) {

    val timeoutMillis: Long = 2000
    var result: GdprData? = null

}

class GdprDataConsumer(private val store: GdprStore) : Consumer<GdprData> {

    override fun accept(data: GdprData?) {
        this.store.result = data
    }
}
