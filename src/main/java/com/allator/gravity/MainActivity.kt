/*
 * Hosts the app's main screen. On creation it records launch statistics in AppStartCounter, shows
 * a banner once ads are enabled, and puts a LoadingFragment in the container. It observes
 * MainViewModel.updateEvent, and each event calls showExitDialog. That method restarts the
 * activity at once if less than a second has passed since the launch marker, and otherwise asks
 * first with a blocking dialog.
 */
package com.allator.gravity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.allator.ads.RewardedAds
import com.allator.gravity.prefs.AppStartCounter
import com.allator.gravity.ui.consent.LoadingFragment
import com.allator.util.restartActivity
import com.allator.core.ui.activity.BaseActivity
import kotlin.math.abs

class MainActivity : BaseActivity() {

    lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means no earlier fragment state is restored,
        // so a recreated activity starts from LoadingFragment as on a first launch.
        super.onCreate(null)
        setContentView(R.layout.a1)

        // Records this launch: start time, start count and, on the first launch, the first start time
        AppStartCounter.startMarker = System.currentTimeMillis()
        AppStartCounter.checkInitialized()
        val editor = AppStartCounter.prefs.edit()
        AppStartCounter.startCount++
        editor.putInt("START_COUNT", AppStartCounter.startCount)
        // A zero firstStartTime marks the first launch, so it is written only once and later
        // launches keep the original value.
        if (AppStartCounter.firstStartTime == 0L) {
            AppStartCounter.firstStartTime = AppStartCounter.startMarker
            editor.putLong("FIRST_START_TIME", AppStartCounter.firstStartTime)
        }
        // apply writes the count and the optional first start time together, asynchronously.
        editor.apply()

        mainViewModel = ViewModelProviders.of(this)[MainViewModel::class.java]
        mainViewModel.updateEvent.observe(this, Observer { showExitDialog(this) })

        initBanner()

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, LoadingFragment())
                .commitAllowingStateLoss()
    }

    private fun initBanner() {
        if (RewardedAds.isAdsEnabled()) {
            RewardedAds.showBanner(findViewById<FrameLayout>(R.id.banner_container))
        } else {
            // While ads are not enabled, this schedules the same method again through runDelayed
            // and repeats until RewardedAds reports them enabled.
            runDelayed(::initBanner)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * This listener belongs to the dialog's only button and restarts the activity the dialog was
     * built for.
     */
    private class ContinueClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            activity.restartActivity()
        }
    }

    companion object {
        fun showExitDialog(activity: MainActivity) {
            val currentTimeMillis = System.currentTimeMillis()
            AppStartCounter.checkInitialized()
            // Right after start the activity is restarted at once, otherwise the user is asked first
            if (abs(currentTimeMillis - AppStartCounter.startMarker) < oneSecond) {
                activity.restartActivity()
            } else {
                // The dialog cannot be cancelled and has one button, so leaving it always goes
                // through ContinueClickListener and a restart.
                AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(activity.getString(R.string.efv))
                        .setPositiveButton(activity.getString(R.string.ccc), ContinueClickListener(activity))
                        .create().show()
            }
        }
    }
}
