/*
 * Gathers the view ids that LoadingFragment, TutorialFragment and HowToDrawFragment look up,
 * grouped by fragment under comments. The nested Ids object holds them as plain vals rather than
 * const vals, so they are read through the object's singleton instance at run time instead of
 * being inlined.
 */
package com.allator.gravity

/**
 * View ids of the how-to-draw screens, each the R.id of the same name.
 */
object ViewIds {
    /**
     * Callers write ViewIds.Ids.name; renaming an id in the layout XML breaks compilation here
     * until the matching val is updated.
     */
    object Ids {
        // LoadingFragment
        val errorTextView = R.id.errorTextView

        // TutorialFragment
        val back_button = R.id.back_button
        val mirror_button = R.id.mirror_button
        val toolbar_title = R.id.toolbar_title
        val next_frame = R.id.next_frame
        val previous_frame = R.id.previous_frame
        val cardView_container = R.id.cardView_container
        val image1 = R.id.image1
        val image2 = R.id.image2
        val picture_name = R.id.picture_name
        val progress_bar = R.id.progress_bar
        val shimmer_layout = R.id.shimmer_layout

        // HowToDrawFragment
        val toolbar = R.id.toolbar
        val tabLayout = R.id.tabLayout
        val viewPager = R.id.viewPager
        val widgetRate = R.id.widgetRate
        val starsContainer = R.id.starsContainer
        val rateAppTitle = R.id.rateAppTitle
        val rateButton = R.id.rateButton
        val sendFeedbackButton = R.id.sendFeedbackButton
    }
}
