/*
 * Groups the click and cancel listeners used by the reward dialog.
 */
package com.allator.gravity.ui.howto.reward

import android.content.DialogInterface
import com.allator.analytics.Analytics

class RewardDialog {

	/**
	 * Runs the callback first, then logs the "YES" click.
	 */
	class YesListener(private val function: () -> Unit) : DialogInterface.OnClickListener {
		override fun onClick(dialog: DialogInterface, which: Int) {
			function.invoke()
			Analytics.logClick("RewardDialog", "YES")
		}
	}

	/**
	 * Stateless and shared, so it is a single object.
	 */
	object NoListener : DialogInterface.OnClickListener {
		override fun onClick(dialog: DialogInterface, which: Int) {
			dialog.dismiss()
			Analytics.logClick("RewardDialog", "NO")
		}
	}

	/**
	 * Cancel only runs the callback and logs nothing, unlike the two button listeners.
	 */
	class CancelListener(private val function: () -> Unit) : DialogInterface.OnCancelListener {
		override fun onCancel(dialog: DialogInterface) {
			function.invoke()
		}
	}

}
