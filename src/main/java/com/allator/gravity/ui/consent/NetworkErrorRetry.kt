/*
 * Retry handler that walks an error's cause chain. If any link is an IOException, it emits one
 * tick after 200 ms, which makes retryWhen resubscribe; there is no limit on attempts. Any other
 * error is rethrown wrapped, which ends both the retry and the stream.
 */
package com.allator.gravity.ui.consent

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.io.IOException
import java.util.concurrent.TimeUnit

internal object NetworkErrorRetry : Function<Throwable, Publisher<Long>> {

  override fun apply(error: Throwable): Publisher<Long> {
    var ioError: Throwable? = error
    while (ioError != null && ioError !is IOException) {
      ioError = ioError.cause
    }

    if (ioError != null) {
      // retry until the connection
      return Flowable.timer(200, TimeUnit.MILLISECONDS)

    } else {
      // wrap if its not a IOException
      throw RuntimeException("It not IOException on network request, error: $error", error)
    }
  }
}
