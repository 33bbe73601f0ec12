package com.allator.ui.livedata

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ViewModel has Reactive stream data SingleLiveEvent<T>.
 * Each value that is set is delivered once, to a single observer.
 *
 * Fragment has Observer (in onViewCreated, for example):
 *    viewModel.getSingleLiveEvent().observe(this, Observer {
 *        renderState(it)
 *    })
 *
 * Declaration liveData:
 *
 * private val liveData = SingleLiveEvent<T: ViewState()>()
 *
 * override fun getLiveData() = liveData
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    /**
     * A true value means a set value has not yet been delivered.
     */
    private val handled = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner, Observer<T> { t ->
            if (handled.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T) {
        // The flag is set before dispatch so the observers called inside super.setValue see a
        // pending value.
        handled.set(true)
        super.setValue(value)
    }

}
