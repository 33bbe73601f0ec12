/*
 * Ignores any click that comes 400 ms or less after the last accepted click and forwards the rest
 * to the wrapped lambda. The timestamp is kept in a TimeHolder, so listeners that share one holder
 * are debounced together, even across different views.
 */
package com.allator.betbe.listener

import android.view.View

class DebouncedClickListener(
    private val timeHolder: TimeHolder,
    private val clickListener: (View) -> Unit
) : View.OnClickListener {

    private val debounceMillis = 400L

    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        val lastClickTime = timeHolder.lastClickTime

        // -1 means no click has been handled yet
        val isConsumed = (clickTime - lastClickTime) > debounceMillis || lastClickTime == -1L
        if (isConsumed) {
            timeHolder.lastClickTime = clickTime
            clickListener.invoke(v)
        }
    }

}
