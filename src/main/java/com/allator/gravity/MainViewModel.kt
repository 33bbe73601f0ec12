/*
 * Polls LauncherDataManager on an io thread until new launcher data is ready, then emits
 * updateEvent on the main thread. A false answer becomes NoNewDataException, which RetryHandler
 * turns into a timer of retryDelaySeconds before subscribing again, so the wait grows with each
 * poll. The subscription is kept in disposables.
 */
package com.allator.gravity

import androidx.lifecycle.MutableLiveData
import com.allator.launcher.LauncherDataManager
import com.allator.util.log.Logger
import com.allator.core.ui.BaseViewModel
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class MainViewModel : BaseViewModel() {

  /**
   * Marked volatile because doOnSuccess writes it and RetryDelayFunction reads it, possibly on
   * different io threads.
   */
  @Volatile private var retryDelaySeconds = 1L
  val updateEvent: MutableLiveData<Unit> = MutableLiveData()

  /**
   * Each successful check doubles the delay first, so the waits run 2, 4, 8, 16, 32 and 64 seconds
   * and then stay at 119, because 128 is capped.
   */
  fun fetchNewData() {
    disposables.add(LauncherDataManager.isNewDataReady()
        .doOnSuccess { hasNewData ->
          // Doubles the delay before the next retry, kept within 0..119 seconds
          retryDelaySeconds = (retryDelaySeconds * 2).coerceIn(0L, 119L)
        }
        .flatMap {
          Logger.log("try get new launcher data, restart after $retryDelaySeconds seconds")
          // A true answer ends polling with one Unit. A false answer fails, so retryWhen can wait
          // and ask again.
          if (it) {
            Single.just(Unit)
          } else {
            Single.error(NoNewDataException())
          }
        }
        .retryWhen(RetryHandler(this))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ updateEvent.value = Unit }, { Logger.debugException() }))
  }

  /**
   * Only NoNewDataException leads to a retry; any other error ends the polling.
   */
  private class RetryExceptionPredicate : Predicate<Throwable> {
    override fun test(throwable: Throwable): Boolean {
      return throwable is NoNewDataException
    }
  }

  /**
   * Reads the delay at each failure, so it uses the value just doubled by doOnSuccess. The timer's
   * single emission triggers the new subscription.
   */
  private class RetryDelayFunction(private val handler: RetryHandler) : Function<Throwable, Publisher<*>> {
    override fun apply(throwable: Throwable): Publisher<*> {
      return Flowable.timer(handler.viewModel.retryDelaySeconds, TimeUnit.SECONDS, Schedulers.io())
    }
  }

  private class RetryHandler(val viewModel: MainViewModel) : Function<Flowable<Throwable>, Publisher<*>> {
    override fun apply(errors: Flowable<Throwable>): Publisher<*> {
      return errors
          .takeWhile(RetryExceptionPredicate())
          .flatMap(RetryDelayFunction(this))
    }
  }
}
