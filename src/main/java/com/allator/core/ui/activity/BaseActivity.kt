/*
 * Activity base that asks one interceptor, shared by all activities, during onCreate and finishes
 * the activity if it intercepts. It also posts actions with a 300 ms delay through a Handler that
 * is cleared in onDestroy.
 */
package com.allator.core.ui.activity

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    private var handler: Handler? = Handler()

    protected fun runDelayed(runnable: () -> Unit) = handler?.postDelayed(InvokeRunnable(runnable), 300)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        interceptor?.also { interceptor ->
            if (interceptor.shouldIntercept(this)) {
                interceptor.onIntercepted(this)
                finish()
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        // With the handler set to null, later runDelayed calls return null instead of posting.
        handler = null
    }

    companion object {
        private var interceptor: ActivityInterceptor? = null

        @JvmStatic
        fun setInterceptor(newInterceptor: ActivityInterceptor?) {
            interceptor = newInterceptor
        }
    }
}
