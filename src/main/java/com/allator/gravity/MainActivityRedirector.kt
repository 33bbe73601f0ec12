/*
 * Sends any activity other than MainActivity to MainActivity while launcher data is not ready.
 * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity, and skipping
 * MainActivity itself avoids a redirect loop.
 */
package com.allator.gravity

import android.app.Activity
import android.content.Intent
import com.allator.launcher.LauncherDataManager
import com.allator.core.ui.activity.ActivityInterceptor

class MainActivityRedirector : ActivityInterceptor {

    override fun shouldIntercept(currentActivity: Activity): Boolean {
        return !LauncherDataManager.isLauncherReady() && (currentActivity !is MainActivity)
    }

    override fun onIntercepted(currentActivity: Activity) {
        currentActivity.startActivity(Intent(currentActivity, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
    }
}
