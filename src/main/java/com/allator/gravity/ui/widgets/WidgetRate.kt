package com.allator.gravity.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allator.gravity.R

/**
 * Rate prompt: stars and a title, or in text-only mode a rate and a feedback button.
 */
class WidgetRate(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_rate, this, true)
    }

    /**
     * True hides the stars and title and shows the two buttons.
     */
    var isTextOnlyMode: Boolean = false
        set(value) {
            field = value
            val prompt = if (value) View.GONE else View.VISIBLE
            val buttons = if (value) View.VISIBLE else View.GONE
            findViewById<View>(R.id.starsContainer).visibility = prompt
            findViewById<View>(R.id.rateAppTitle).visibility = prompt
            findViewById<View>(R.id.rateButton).visibility = buttons
            findViewById<View>(R.id.sendFeedbackButton).visibility = buttons
        }

    fun setOnRateClickListener(action: () -> Unit) {
        findViewById<TextView>(R.id.rateButton).setOnClickListener { action() }
    }

    fun setOnFeedBackClickListener(action: () -> Unit) {
        findViewById<TextView>(R.id.sendFeedbackButton).setOnClickListener { action() }
    }
}
