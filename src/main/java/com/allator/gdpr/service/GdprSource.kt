/*
 * Source that produces current GDPR data as a single asynchronous result.
 */
package com.allator.gdpr.service

import com.allator.gdpr.model.GdprData
import io.reactivex.Single

interface GdprSource {

    fun fetchGdprData(): Single<GdprData>
}
