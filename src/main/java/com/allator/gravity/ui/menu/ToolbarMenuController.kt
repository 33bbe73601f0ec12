/*
 * Sets up a toolbar's tint, title and overflow menu, then routes menu clicks to store, feedback,
 * consent or guide actions. Which items appear depends on the launcher data and the GDPR consent
 * state at construction time. Consent requests are added to a caller-owned disposables list, which
 * the caller must dispose.
 */
package com.allator.gravity.ui.menu

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import com.allator.analytics.Analytics
import com.allator.gdpr.GdprManager
import com.allator.gravity.R
import com.allator.guide.ads.AdsFacade
import com.allator.launcher.LauncherDataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ToolbarMenuController(
    val toolbar: Toolbar,
    private val disposables: MutableList<Disposable>
) {
    init {
        val context = toolbar.context
        val res = context.resources
        toolbar.navigationIcon?.let {
            DrawableCompat.setTint(
                it,
                res.getColor(R.color.w)
            )
        }
        toolbar.setTitle(R.string.app_name)


        val launcherData = LauncherDataManager.launcherData
        // The guide item appears only when the guide is enabled and both the built guide content
        // and its settings URL are non-blank.
        if (launcherData._guideEnabled &&
            launcherData.buildGuideContent().toString().isNotBlank() &&
            launcherData.guideSettingsUrl.isNotBlank()
        ) {
            // Item ids are matched in handleMenuItem: 1 is consent, 2 is guide, 3 is store and 4
            // is feedback.
            toolbar.menu.add(0, 2, 1, context.getString(R.string.aa))
        }

        toolbar.menu.add(0, 3, 2, context.getString(R.string.kkkk))
        toolbar.menu.add(0, 4, 2, context.getString(R.string.aeae))

        val gdprData = GdprManager.consentState
        // Shown when the consent state is null or isEeeaOrUnknown is true; only an explicit false
        // hides it.
        if (gdprData?.isEeeaOrUnknown != false) {
            toolbar.menu.add(0, 1, 3, "Consent information")
        }
        toolbar.setOnMenuItemClickListener { item -> handleMenuItem(item) }

        val overflowIcon = toolbar.overflowIcon
        if (overflowIcon != null) {
            // The icon is wrapped and mutated before tinting, so the tint stays on this copy and
            // not on a shared drawable state.
            val wrapped = DrawableCompat.wrap(overflowIcon)
            DrawableCompat.setTint(wrapped.mutate(), res.getColor(R.color.w))
            toolbar.overflowIcon = wrapped
        }
    }

    internal fun handleMenuItem(item: MenuItem): Boolean {
        val context = toolbar.context
        // Returns false for a non-Activity context, leaving the click unhandled.
        val activity = context as? Activity ?: return false

        val action: String

        // Store and feedback return early without logging; only consent and guide reach the
        // analytics call, and unknown ids are consumed without any action.
        when (item.itemId) {
            3 -> {
                IntentHelper.openStorePage(activity)
                return true
            }
            4 -> {
                IntentHelper.sendFeedbackEmail(activity)
                return true
            }
            1 -> {
                val consentDialog = GdprManager.createDialog(activity)

                disposables.add(
                    consentDialog.requestConsent()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NoOpConsumer, ErrorToastConsumer(activity))
                )
                action = "Consent"
            }
            2 -> {
                AdsFacade.launchGuide(activity)
                action = "Guide"
            }
            else -> return true
        }

        Analytics.logClick("MenuClick", action)
        return true
    }

    private object NoOpConsumer : Consumer<Any> {
        override fun accept(t: Any) {
        }
    }

    private class ErrorToastConsumer(private val activity: Activity) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Toast.makeText(activity, "error ${error.message}", Toast.LENGTH_LONG).show()
            Analytics.logError(error)
        }

    }

    /**
     * Adapts a plain lambda to View.OnClickListener, ignoring the clicked view.
     */
    class FunctionClickListener
    constructor(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            action()
        }

    }
}
