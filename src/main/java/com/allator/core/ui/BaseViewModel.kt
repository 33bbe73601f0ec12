/*
 * Base ViewModel that disposes its registered Rx subscriptions and drops pending Handler callbacks
 * when it is cleared.
 */
package com.allator.core.ui

import android.os.Handler
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    @JvmField
    protected val disposables: MutableList<Disposable> = mutableListOf()

    private val handler = Handler()

    open fun clearDisposables() {
        disposables.forEach {
            it.dispose()
        }
        // A null token removes every callback and message still pending on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public override fun onCleared() {
        super.onCleared()
        clearDisposables()
    }
}
