package com.allator.gravity.ui.consent

import com.allator.analytics.events.gateway.AnalyticsGateway
import io.reactivex.functions.Consumer

/**
 * Sends the error to analytics without changing the stream.
 */
internal object ErrorLogger : Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    AnalyticsGateway.sendErrorEvent(throwable)
  }
}
