/*
 * Opens the feedback email chooser or the app's store page for the user. Both paths first record
 * in RateAppPrefs that the user acted on the rate prompt, and both return at once on a null
 * context.
 */
package com.allator.gravity.ui.menu

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.allator.util.googlePlayUrl
import com.allator.gravity.R
import com.allator.gravity.prefs.RateAppPrefs
import com.allator.launcher.LauncherDataManager

object IntentHelper {
    fun sendFeedbackEmail(context: Context?) {
        context ?: return

        // Marked before the address is checked, so it is recorded even when no email screen opens.
        RateAppPrefs.markUserInteractedWithRateApp()
        val activityLabel = context.getString(R.string.app_name)
        val subject = context.getString(R.string.effaefaef, activityLabel)
        val launcherData = LauncherDataManager.launcherData

        context?.let {
            // Returns silently when the launcher data has no feedback address.
            val emailAddress = launcherData.feedbackEmail ?: return

            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:$emailAddress")
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            it.startActivity(Intent.createChooser(intent, "Send email"))
        }
    }

    fun openStorePage(context: Context?) {
        context ?: return
        RateAppPrefs.markUserInteractedWithRateApp()
        // Tries the market scheme first and falls back to the web URL only when no activity
        // handles it. Any other Throwable from the first attempt is ignored.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.googlePlayUrl())))
        } catch (ignored: Throwable) {
        }
    }
}
