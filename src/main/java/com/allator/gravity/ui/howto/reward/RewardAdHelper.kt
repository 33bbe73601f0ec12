/*
 * Asks the user to confirm watching a rewarded ad, then loads it behind a spinner, shows it when
 * loading succeeds and runs the caller's callback once showing ends without error. One controller
 * serves each call. Its load and show listeners are attached before the confirmation dialog
 * appears, because loading starts only from the positive button.
 */
package com.allator.gravity.ui.howto.reward

import android.app.AlertDialog
import android.widget.Toast
import com.allator.ads.RewardedAds
import com.allator.gravity.R
import dmax.dialog.SpotsDialog

/**
 * Offers the user a rewarded ad and runs a callback once the reward is earned.
 */

object RewardAdHelper {

    private val rewardDialog =
        RewardDialog()

    fun showRewardedAd(fragment: TutorialsFragment?, doOnReward: () -> Unit) {
        // Returns without doing anything when the fragment is null or detached, so no dialog
        // appears and no load starts.
        val activity = fragment?.activity ?: return

        val controller = RewardedAds.getRewardedController()
        val adLoadingDialog: AlertDialog =
            SpotsDialog.Builder()
                .setContext(activity)
                .setTheme(R.style.mnbvc)
                .setCancelListener(
                    RewardDialog.CancelListener {
                        // Cancelling the loading spinner destroys the controller for this request.
                        controller.destroy()
                    }
                )
                .build()

        // The spinner is dismissed whether or not loading succeeded; on failure a toast is shown
        // instead of the ad.
        controller.setLoadListener { result ->
            adLoadingDialog.dismiss()

            if (result.success)
                controller.show(activity)
            else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.afeafef),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }

        controller.setShowListener { result ->
            if (result.error == null) {
                // The reward callback runs only when the show result reports no error.
                doOnReward()
            } else {
                Toast.makeText(activity, "Error, try again later", Toast.LENGTH_LONG)
                    .show()
            }
        }

        val dialog = AlertDialog.Builder(activity)
            .setPositiveButton(
                activity.getString(R.string.aaaaaa),
                RewardDialog.YesListener({
                    adLoadingDialog.show()
                    controller.load()
                })
            )
            .setNegativeButton(
                activity.getString(R.string.aaaaa),
                RewardDialog.NoListener
            )
            .setTitle(activity.getString(R.string.aaa))
            .create()

        dialog.show()
    }
}
