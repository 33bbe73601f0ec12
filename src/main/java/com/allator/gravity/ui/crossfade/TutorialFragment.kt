/*
 * Shows one tutorial picture at a time, with page flipping, mirroring and a back button. onCreate
 * reads the category and tutorial numbers from the arguments and gets a TutorialViewModel built
 * for them. onViewCreated wires the buttons to that view model, creates the image crossfader and
 * then observes the view model's LiveData. The mirrored, page label, current picture and
 * description values drive the image flip, the toolbar title, the image swap and the caption. A
 * picture change shows a delayed progress bar that the crossfader's finish callback hides again.
 */
package com.allator.gravity.ui.crossfade

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.shimmer.ShimmerFrameLayout
import com.allator.betbe.hacked_photoview_no_fling.PhotoView
import com.allator.betbe.listener.DebouncedClickListener
import com.allator.betbe.listener.TimeHolder
import com.allator.ui.base.BaseFragment
import com.allator.ui.base.LayoutId
import com.allator.analytics.Analytics
import com.allator.gravity.R
import com.allator.gravity.ViewIds
import com.allator.gravity.ui.tutorial.TutorialViewModel
import com.allator.gravity.ui.tutorial.TutorialViewModel.Companion.TutorialViewModelFactory
import com.allator.tutorial.model.Picture

@LayoutId(layoutRes = R.layout.a4)
class TutorialFragment : BaseFragment() {

    companion object

    private lateinit var argsWrapper: TutorialArgs

    private lateinit var tutorialViewModel: TutorialViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was created without arguments, so callers must pass
        // TutorialArgs.bundle.
        argsWrapper = TutorialArgs(arguments!!)

        val categoryNumber = argsWrapper.categoryNumber
        val tutorialNumber = argsWrapper.tutorialNumber

        // The factory carries both numbers into the view model. ViewModelProviders scopes it to
        // this fragment, so the same instance comes back after a configuration change.
        val vmFactory = TutorialViewModelFactory(categoryNumber, tutorialNumber)
        tutorialViewModel = ViewModelProviders
            .of(this, vmFactory).get(TutorialViewModel::class.java)

    }

    /**
     * Created in onViewCreated before any observer is registered, because the currentPicture
     * observer calls showImage, which uses it.
     */
    private lateinit var switchImagesController: ImageCrossfader

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val goBackButton = requireView().findViewById<ImageButton>(ViewIds.Ids.back_button)!!
        goBackButton.setOnClickListener {
            activity?.supportFragmentManager?.apply {
                try {
                    // Any exception from popBackStack is swallowed, so the button simply does
                    // nothing when popping fails.
                    popBackStack()
                } catch (e: Exception) {
                }
            }
        }

        val mirrorImageActionButton = requireView().findViewById<ImageButton>(ViewIds.Ids.mirror_button)!!
        mirrorImageActionButton.setOnClickListener {
            tutorialViewModel.mirrored.apply {
                // Toggles mirrored, whose observer mirrors both images. Throws if mirrored has no
                // value yet.
                value = !value!!
            }
            Analytics.logEvent("CLICK", "TutorialScreenMirrorImage", null)
        }

        // One TimeHolder is shared by both page frames, so their debouncing covers taps on either
        // frame together.
        val timeHolder = TimeHolder()

        val nextFrame = requireView().findViewById<FrameLayout>(ViewIds.Ids.next_frame)!!
        nextFrame.setOnClickListener(DebouncedClickListener(timeHolder) {
            // Moves forward one page; the previous frame moves back with -1.
            tutorialViewModel.movePage(1)
        })

        val previousFrame = requireView().findViewById<FrameLayout>(ViewIds.Ids.previous_frame)!!
        previousFrame.setOnClickListener(DebouncedClickListener(timeHolder) {
            tutorialViewModel.movePage(-1)
        })

        val switchImagePlaceholder: ViewGroup =
            requireView().findViewById<CardView>(ViewIds.Ids.cardView_container)!!

        // Gets the container and both PhotoViews, which the swap callback later hides the shimmer
        // and progress bar for.
        switchImagesController = ImageCrossfader(
            switchImagePlaceholder,
            requireView().findViewById<PhotoView>(ViewIds.Ids.image1)!!,
            requireView().findViewById(ViewIds.Ids.image2)!!
        )

        // bind viewmodel and view
        run {
            // Registered against viewLifecycleOwner, so the observers stop when the view is
            // destroyed and are added again for each new view.
            tutorialViewModel.mirrored.observe(viewLifecycleOwner, Observer {
                mirrorImages(it)
            })
            tutorialViewModel.pageLabel.observe(viewLifecycleOwner, Observer {
                setToolbarTitle(it)
            })
            tutorialViewModel.currentPicture.observe(viewLifecycleOwner, Observer {
                showImage(it)
            })
            tutorialViewModel.description.observe(viewLifecycleOwner, Observer {
                setPictureName(it)
            })

        }
    }

    private fun setPictureName(pictureName: String) {
        val picNameView = requireView().findViewById<TextView>(ViewIds.Ids.picture_name)!!
        picNameView.text = pictureName
    }

    private fun setToolbarTitle(title: String) {
        val headerTitle = requireView().findViewById<TextView>(ViewIds.Ids.toolbar_title)!!
        headerTitle.text = title
    }

    private fun mirrorImages(flip: Boolean) {
        val imageView1 = requireView().findViewById<PhotoView>(ViewIds.Ids.image1)!!
        // Only the sign of scaleX changes, so any existing magnitude stays: 1.5 becomes -1.5 when
        // flip is true and 1.5 when it is false, and a second toggle restores it.
        imageView1.scaleX = (if (flip) -1f else 1f) * Math.abs(imageView1.scaleX)

        val imageView2 = requireView().findViewById<PhotoView>(ViewIds.Ids.image2)!!
        imageView2.scaleX = (if (flip) -1f else 1f) * Math.abs(imageView2.scaleX)
    }

    private fun hideProgress() {
        // Uses view? because it runs from the swap callback, which can fire after the view is
        // gone. Clearing the animation lets the next showImage attach a fresh fade.
        val progressBar = view?.findViewById<ProgressBar>(ViewIds.Ids.progress_bar)
        progressBar?.clearAnimation()
        progressBar?.visibility = View.GONE
    }

    private fun showImage(nextPicture: Picture) {
        // The bar is made visible at once but fades from transparent to opaque, starting 500 ms
        // later and lasting 300 ms; fillAfter keeps it opaque afterwards.
        view?.findViewById<ProgressBar>(ViewIds.Ids.progress_bar)?.visibility = View.VISIBLE
        // A fade is attached only when none is present, so repeated picture changes before a swap
        // finishes do not restart it.
        if (view?.findViewById<ProgressBar>(ViewIds.Ids.progress_bar)?.animation == null) {
            view?.findViewById<ProgressBar>(ViewIds.Ids.progress_bar)?.apply {
                animation = AlphaAnimation(0.0f, 1.0f).apply {
                    startOffset = 500
                    duration = 300
                    fillAfter = true
                }
            }
        }

        // the view may already be gone when the swap finishes
        switchImagesController.onSwapFinished = {
            view?.findViewById<ShimmerFrameLayout>(ViewIds.Ids.shimmer_layout)?.visibility = View.GONE
            hideProgress()
        }
        // Every call replaces onSwapFinished above, so only the most recent callback runs when
        // this swap ends.
        switchImagesController.swapImages(nextPicture.url)
    }
}
