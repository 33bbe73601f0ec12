/*
 * Adapts NetworkErrorRetry for retryWhen: each upstream error is flat-mapped to either a delayed
 * tick or a thrown error.
 */
package com.allator.gravity.ui.consent

import io.reactivex.Flowable

internal object RetryFunction : (Flowable<Throwable>) -> Flowable<Long> {

  override fun invoke(flowable: Flowable<Throwable>): Flowable<Long> {
    return flowable.flatMap(NetworkErrorRetry)
  }
}
