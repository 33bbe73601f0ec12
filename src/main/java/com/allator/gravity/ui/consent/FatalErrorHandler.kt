package com.allator.gravity.ui.consent

import io.reactivex.functions.Consumer

/**
 * The wrapper keeps the original error as its cause, so the original stack is kept.
 */
internal object FatalErrorHandler : Consumer<Throwable> {

  override fun accept(error: Throwable) {
    // IO errors are retried upstream, anything else crashes the app
    throw RuntimeException("Fatal error: ${error.message}", error)
  }
}
