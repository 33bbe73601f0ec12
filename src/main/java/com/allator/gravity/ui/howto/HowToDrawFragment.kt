/*
 * Shows the how-to-draw screen: a tabbed ViewPager with one page per tutorial category, a rate-app
 * widget and a toolbar with a back button. In onViewCreated the widget is either hidden or
 * switched to text-only mode with store and feedback buttons. The tutorial data is then fetched on
 * the io scheduler and delivered on the main thread, and the pager is hidden while loading. On
 * success, initViewPager builds the adapter and selects the page in categoryIndex. categoryIndex
 * comes from the "category_number" argument and is overwritten with the current page in
 * onDestroyView, so a recreated view reopens the same tab.
 */
package com.allator.gravity.ui.howto

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.allator.gravity.R
import com.allator.gravity.ViewIds.Ids
import com.allator.gravity.ui.consent.ErrorLogger
import com.allator.gravity.prefs.AppStartCounter
import com.allator.gravity.prefs.RateAppPrefs
import com.allator.gravity.ui.menu.IntentHelper
import com.allator.gravity.ui.menu.ToolbarMenuController
import com.allator.gravity.ui.widgets.WidgetRate
import com.allator.launcher.LauncherDataManager
import com.allator.tutorial.TutorialManager
import com.allator.tutorial.model.HowToDrawEntity
import com.allator.ui.base.BaseFragment
import com.allator.ui.base.LayoutId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@LayoutId(R.layout.fragment_how_to_draw)
class HowToDrawFragment : BaseFragment() {

    companion object {

        /**
         * Static and given the fragment explicitly so the subscriber lambda passes it in.
         * requireView throws if the data arrives after the view is gone. offscreenPageLimit 1
         * keeps only one neighbour page alive on each side.
         */
        @JvmStatic
        private fun initViewPager(fragment: HowToDrawFragment, data: HowToDrawEntity) {
            with(fragment.requireView()) {
                val pager: ViewPager = findViewById(Ids.viewPager)
                pager.adapter = HowToPagerAdapter(fragment.childFragmentManager, data.categories)
                pager.offscreenPageLimit = 1
                pager.setCurrentItem(fragment.categoryIndex, false)
                val indicator = findViewById<TabLayout>(Ids.tabLayout)
                indicator.setupWithViewPager(pager)
            }
        }
    }

    /**
     * Starts at -1 but onCreate always replaces it, with 0 when there are no arguments or no
     * "category_number" key.
     */
    private var categoryIndex: Int = -1

    /**
     * Hidden before the first-show threshold is reached, and after that only once the user has
     * interacted with rate-app. Example: threshold 3 and startCount 2 gives hidden; startCount 5
     * without interaction gives shown.
     */
    private fun shouldHideRate(): Boolean {
        AppStartCounter.checkInitialized()
        val startCount = AppStartCounter.startCount
        val launcherData = LauncherDataManager.launcherData
        return when {
            startCount >= launcherData.rateAppFirstShow -> RateAppPrefs.isUserInteractedWithRateApp()
            else -> true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryIndex = arguments?.getInt("category_number") ?: 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView, so requireView must still return the old view here for
        // the page to be saved.
        val pager: ViewPager = requireView().findViewById(Ids.viewPager)
        categoryIndex = pager.currentItem
    }

    override fun onResume() {
        super.onResume()
        // Checked again on resume, so a widget shown earlier is hidden once the user has
        // interacted with it, for example after returning from the store page.
        if (shouldHideRate()){
            requireView().findViewById<WidgetRate>(Ids.widgetRate).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (shouldHideRate()) {
            requireView().findViewById<WidgetRate>(Ids.widgetRate).visibility = View.GONE
        } else {
            // Text-only layout: stars and title are hidden, and only the rate and feedback buttons
            // remain.
            requireView().findViewById<WidgetRate>(Ids.widgetRate).apply {
                findViewById<LinearLayout>(Ids.starsContainer).visibility = View.GONE
                isTextOnlyMode = true
                findViewById<TextView>(Ids.rateAppTitle).visibility = View.GONE
                findViewById<TextView>(Ids.rateButton).visibility = View.VISIBLE
                findViewById<TextView>(Ids.sendFeedbackButton).visibility = View.VISIBLE
                setOnRateClickListener {
                    IntentHelper.openStorePage(this@HowToDrawFragment.context)
                }
                setOnFeedBackClickListener {
                    IntentHelper.sendFeedbackEmail(this@HowToDrawFragment.context)
                }
            }
        }
        disposables.add(TutorialManager.fetchHowToDraw(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Null-safe lookups, because the view may already be destroyed when these
                // callbacks run.
                this.view?.findViewById<ViewPager>(Ids.viewPager)?.visibility = View.GONE
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so the pager becomes visible
                // again even when loading fails.
                this.view?.findViewById<ViewPager>(Ids.viewPager)?.visibility = View.VISIBLE
            }
            .subscribe(FunctionConsumer { data ->
                initViewPager(this, data)
            }, ErrorLogger))
        val toolbar = requireView().findViewById<Toolbar>(Ids.toolbar)
        // The controller gets the toolbar and the shared disposables. Back navigation is delegated
        // to the activity.
        ToolbarMenuController(toolbar, disposables).run {
            this.toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

}
