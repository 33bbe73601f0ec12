/*
 * Holds the state of one tutorial's picture pager. It loads the tutorial data at construction and
 * picks one tutorial by category and tutorial number. It then publishes the current picture, a
 * page label, the mirrored flag and the description as LiveData. movePage steps through the
 * pictures and logs a completion event the first time the last one is shown.
 */
package com.allator.gravity.ui.tutorial

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allator.analytics.Analytics
import com.allator.core.ui.BaseViewModel
import com.allator.tutorial.TutorialManager
import com.allator.tutorial.model.HowToDrawEntity
import com.allator.tutorial.model.Picture
import com.allator.tutorial.model.PictureTutorial
import com.allator.util.clampIndex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TutorialViewModel(private val categoryNumber: Int,
                        private val tutorialNumber: Int) : BaseViewModel() {

    companion object {

        class TutorialViewModelFactory(private val categoryNumber: Int,
                                        private val tutorialNumber: Int) : ViewModelProvider.Factory {
            /**
             * modelClass is ignored and the cast is unchecked, so this factory is fit only for
             * TutorialViewModel.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    TutorialViewModel(categoryNumber, tutorialNumber) as T
        }

    }

    /**
     * Only onDataLoaded sets this, so calling movePage before loading finishes throws.
     */
    private lateinit var pictureTutorial: PictureTutorial

    private var index = 0

    private var completed = false

    val currentPicture = MutableLiveData<Picture>()
    val pageLabel = MutableLiveData<String>()
    val mirrored = MutableLiveData<Boolean>()
    val description = MutableLiveData<String>()

    private val error = MutableLiveData<Throwable>()

    /**
     * Loading runs on the io scheduler and results arrive on the main thread, where LiveData
     * values can be set directly.
     */
    init {
        disposables.add(TutorialManager.howToDraw
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDataLoaded, ::onError))
    }

    private fun onDataLoaded(entity: HowToDrawEntity) {
        pictureTutorial = entity.categories[categoryNumber].tutorials[tutorialNumber]
        currentPicture.value = pictureTutorial.pictures[index]
        pageLabel.value = buildPageLabel()
        mirrored.value = false
        description.value = pictureTutorial.name.toString()
    }

    private fun onError(e: Throwable) {
        error.value = e
    }

    /**
     * With index 0 and five pictures, this gives "1/5".
     */
    private fun buildPageLabel() = "${index + 1}/${pictureTutorial.pictures.size}"

    fun movePage(delta: Int) {
        index += delta
        index = clampIndex(index, pictureTutorial.pictures.size)
        currentPicture.value = pictureTutorial.pictures[index]
        pageLabel.value = buildPageLabel()

        // This local shadows the field and is true only on the last page, for example index 4 of
        // five pictures.
        val completed = (index == pictureTutorial.pictures.size - 1)
        // The field latches, so the event is logged at most once per ViewModel, however often the
        // last page is reached.
        if (!this.completed && completed) {
            this.completed = true
            Analytics.logEvent("TutorialComplete", "id", pictureTutorial.id)
        }
    }

}
