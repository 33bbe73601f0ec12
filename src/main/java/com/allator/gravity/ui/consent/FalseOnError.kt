/*
 * Maps any error to false, so a failed consent lookup counts as non-personalized.
 */
package com.allator.gravity.ui.consent

import io.reactivex.functions.Function

internal object FalseOnError : Function<Throwable, Boolean> {

  override fun apply(throwable: Throwable): Boolean {
    return false
  }
}
