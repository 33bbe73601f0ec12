/*
 * Inflates widget_rate into this vertical LinearLayout and lets the host attach a lambda to the
 * rate button and to the feedback button.
 */
package com.allator.gravity.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.allator.gravity.R

/**
 * Rate prompt: a title, or a rate and a feedback button.
 */
class WidgetRate(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        // With attachToRoot true, the layout's views go directly under this LinearLayout, so the
        // findViewById calls below can reach both buttons.
        LayoutInflater.from(context).inflate(R.layout.widget_rate, this, true)
    }

    var isTextOnlyMode: Boolean = false

    /**
     * Each call replaces the button's previous listener, and the button is looked up again on
     * every call.
     */
    fun setOnRateClickListener(action: () -> Unit) {
        findViewById<TextView>(R.id.rateButton).setOnClickListener { action() }
    }

    fun setOnFeedBackClickListener(action: () -> Unit) {
        findViewById<TextView>(R.id.sendFeedbackButton).setOnClickListener { action() }
    }
}
