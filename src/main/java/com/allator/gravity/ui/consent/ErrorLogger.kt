/*
 * Forwards each throwable to Analytics.logError; the consent dialog chain uses it to log failures.
 */
package com.allator.gravity.ui.consent

import com.allator.analytics.Analytics
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    Analytics.logError(throwable)
  }
}
