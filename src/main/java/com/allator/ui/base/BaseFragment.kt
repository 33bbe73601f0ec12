/*
 * Base fragment that inflates the layout named by its class's LayoutId annotation and disposes
 * collected Rx subscriptions when its view is destroyed.
 */
package com.allator.ui.base

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.allator.R
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment() {

    /**
     * Caution: use val disposables in Dialogs!
     */
    protected val disposables: MutableList<Disposable> = ArrayList()
    private var handler: Handler? = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Final, so subclasses choose their layout only through LayoutId.
     */
    final override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Reads the annotation on the concrete subclass; without it, R.layout.layout_id is
        // inflated.
        val layoutId = this::class.annotations.filterIsInstance<LayoutId>().firstOrNull()
        return inflater.inflate(layoutId?.layoutRes ?: R.layout.layout_id, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending posts; handler stays null after onDestroy.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // release all the resources.
        for (disposable in disposables) {
            // Subscriptions are disposed but not removed from the list.
            disposable.dispose()
        }
    }
}
