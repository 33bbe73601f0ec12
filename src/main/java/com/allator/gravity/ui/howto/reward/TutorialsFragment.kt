/*
 * Lists the tutorials of one category in a two-column grid and routes item clicks by their lock
 * state. Clicks on unlocked items post to the view model's selection event, which opens the
 * tutorial after interstitial pacing kept in shared preferences. Clicks on locked items post to
 * the locked event, which offers a rewarded ad and unlocks the tutorial once the reward is earned.
 * A handler holds at most one pending screen-view log, and that log is dropped on pause.
 */
package com.allator.gravity.ui.howto.reward

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allator.ads.RewardedAds
import com.allator.analytics.Analytics
import com.allator.gravity.SharedPrefsHolder
import com.allator.gravity.R
import com.allator.gravity.ui.crossfade.TutorialArgs
import com.allator.gravity.ui.crossfade.TutorialFragment
import com.allator.gravity.ui.tutorial.category.TutorialCategoryViewModel
import com.allator.gravity.ui.tutorial.category.TutorialItem
import com.allator.gravity.ui.tutorial.list.TutorialAdapter
import com.allator.launcher.LauncherDataManager
import com.allator.tutorial.TutorialManager
import com.allator.tutorial.model.Category
import com.allator.ui.base.BaseFragment
import com.allator.ui.base.LayoutId
import com.allator.core.ui.ViewModelFactory
import com.allator.util.log.Logger
import com.allator.util.safePostDelayed

/**
 * Shows tutorial list for the given category.
 */

@LayoutId(layoutRes = R.layout.a7)
class TutorialsFragment : BaseFragment() {

    private val handler = Handler()
    /**
     * Stays -1 until onCreate reads the category from the arguments; it keys the view model and
     * the arguments of the opened tutorial.
     */
    private var categoryNumber: Int = -1
    private lateinit var tutorialsViewModel: TutorialCategoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was created without arguments; a missing key yields 0 from
        // getInt.
        categoryNumber = arguments!!.getInt("CATEGORY_ITEM")
        // The factory builds the view model for this category only on the first request; later
        // calls reuse the stored instance.
        tutorialsViewModel = ViewModelProviders.of(this, ViewModelFactory{
            TutorialCategoryViewModel(categoryNumber)
        }).get(TutorialCategoryViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending screen log so it never fires after the fragment leaves the foreground.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        trackScreenShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = TutorialAdapter()
        adapter.itemClicks.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(position: Int) {
                val items = tutorialsViewModel.tutorialItems.value

                if (items != null) {
                    // Locked items go to the locked event, which leads to the rewarded ad; other
                    // items go to the selection event, which opens the tutorial.
                    items[position]?.let { tutorialListItem ->
                        with(tutorialsViewModel) {
                            (if (tutorialListItem.locked) {
                                lockedSelectionEvent
                            } else {
                                selectionEvent
                            })
                                .postValue(position)
                        }

                        Analytics.logClick(
                            "MainScreenTutorialClick",
                            tutorialListItem.tutorial.name.toString()
                        )
                    }
                }
            }
        })

        // Keeps four offscreen item views cached and lays the items out in two columns.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setItemViewCacheSize(4)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 2)

        tutorialsViewModel.selectionEvent.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(selectedTutorialIndex: Int) {
                showTutorial(selectedTutorialIndex)
            }
        })
        tutorialsViewModel.tutorialItems.observe(
            viewLifecycleOwner, AdapterUpdateObserver(
                adapter
            )
        )
        tutorialsViewModel.lockedSelectionEvent.observe(viewLifecycleOwner, RewardClickObserver(this))
        // The screen log is also sent when the category arrives, because onResume may run before
        // it has loaded.
        tutorialsViewModel.category.observe(viewLifecycleOwner, object: Observer<Category> {
            override fun onChanged(category: Category?) {
                trackScreenShow()
            }
        })
    }

    private class AdapterUpdateObserver(private val adapter: TutorialAdapter
    ) : Observer<List<TutorialItem?>> {

        override fun onChanged(data: List<TutorialItem?>) {
            // The list is replaced wholesale, with null entries dropped, and then fully redrawn.
            adapter.items.clear()
            adapter.items.addAll(data.filterNotNull())
            adapter.notifyDataSetChanged()
        }
    }

    private class RewardClickObserver
        (private val fragment: TutorialsFragment) : Observer<Int> {
        override fun onChanged(position: Int?) {
            // The position is captured now but is looked up again only after the reward, against
            // the item list current at that time; after unlocking, the categories are reloaded.
            RewardAdHelper.showRewardedAd(fragment) {
                val pos = position!!
                fragment.tutorialsViewModel.tutorialItems.value?.get(pos)?.let { tutorialItem ->
                    TutorialManager.unlockPictureTutorial(tutorialItem.tutorial)
                    fragment.tutorialsViewModel.loadCategories()
                }
            }
        }
    }

    private fun showTutorial(position: Int) {

        val data = LauncherDataManager.launcherData
        try {
            val prefs = SharedPrefsHolder.sharedPreferences
            // Until an interstitial has shown once, pacing uses the first-show frequency and its
            // own counter; after that the regular counter applies. Frequencies are clamped to at
            // least 1, so the modulo never divides by zero.
            if (prefs.getBoolean("FIRST_SHOWED", false)) {
                val interstitialFrequency =
                    Math.max(1, data.interstitialFrequency)
                // Example: with frequency 3 and a stored TRY_SHOW of 5, count becomes 6, so an
                // interstitial is tried; if it fails, 5 is stored and the next click tries again.
                var count = prefs.getInt("TRY_SHOW", 0) + 1
                if (count % interstitialFrequency == 0) {
                    if (!RewardedAds.showInterstitial()) {
                        count -= 1
                    }
                }
                prefs.edit().putInt("TRY_SHOW", count).apply()
            } else {
                val interstitialFrequency =
                    Math.max(1, data.interstitialFrequencyFirstShow)
                var count = prefs.getInt("FIRST_TRY_SHOW", 0) + 1
                var shown = false
                if (count % interstitialFrequency == 0) {
                    shown = RewardedAds.showInterstitial()
                    if (!shown) {
                        count -= 1
                    }
                }

                // FIRST_SHOWED becomes true only when this call actually showed the ad; otherwise
                // it is written as false again.
                prefs
                    .edit()
                    .putInt("FIRST_TRY_SHOW", count)
                    .putBoolean("FIRST_SHOWED", shown)
                    .apply()
            }
        } catch (e: NullPointerException) {
            // A null pointer failure in the pacing block is logged and does not stop the tutorial
            // from opening.
            Analytics.logError(e)
            Logger.logError(e)
        }

        val tutorialFragment = TutorialFragment()
        tutorialFragment.arguments = TutorialArgs(categoryNumber, position).bundle
        activity?.let {
            // Climbs to the outermost parent fragment, so the tutorial replaces that fragment's
            // container in the activity's fragment manager.
            var topFragment: Fragment = this
            while (topFragment.parentFragment != null) {
                topFragment = topFragment.parentFragment!!
            }
            // commitAllowingStateLoss lets the transaction go through even after state was saved,
            // at the cost of losing it if the activity is restored.
            it.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.qdwdwq,
                    R.anim.grsgrsg,
                    R.anim.grgwgwr,
                    R.anim.wwww
                )
                .replace(topFragment.id, tutorialFragment)
                .addToBackStack(this.javaClass.simpleName)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Logs the screen show for the loaded category while resumed,
     * dropping any log that is still pending.
     */
    private fun trackScreenShow() {
        val category = tutorialsViewModel.category.value ?: return
        if (isResumed) {
            // Clearing first means that repeated calls from onResume and the category observer
            // leave at most one pending log.
            handler.removeCallbacksAndMessages(null)
            handler.safePostDelayed {
                Analytics.logEvent(
                    "SHOW",
                    "SCREEN",
                    category.name.resolveText()
                )
            }
        }
    }

    companion object
}
