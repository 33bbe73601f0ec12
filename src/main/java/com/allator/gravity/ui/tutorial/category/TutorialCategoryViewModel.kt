/*
 * Loads the category at a given index, checks which of its tutorials are locked, and publishes the
 * category, the items and a loading flag as LiveData. The work starts in the constructor and runs
 * on the IO scheduler. Errors from any step go to ErrorLogger.
 */
package com.allator.gravity.ui.tutorial.category

import androidx.lifecycle.MutableLiveData
import com.allator.gravity.ui.consent.ErrorLogger
import com.allator.tutorial.model.Category
import com.allator.tutorial.model.PictureTutorial
import com.allator.tutorial.TutorialManager
import com.allator.ui.livedata.SingleLiveEvent
import com.allator.core.ui.BaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class TutorialCategoryViewModel(private val categoryNumber: Int) : BaseViewModel() {
    internal val isLoading = MutableLiveData<Boolean>()
    val category = MutableLiveData<Category>()
    val tutorialItems = MutableLiveData<List<TutorialItem>>()
    val selectionEvent = SingleLiveEvent<Int>()
    val lockedSelectionEvent = SingleLiveEvent<Int>()

    init {
        loadCategories()
    }

    override fun clearDisposables() {
        super.clearDisposables()
        // Items created here are view models too, so their disposables are cleared along with this
        // one's.
        tutorialItems.value?.forEach { it.clearDisposables() }
    }

    fun loadCategories() {
        // An index outside the category list throws inside map, so the chain errors and no
        // category or items are posted.
        disposables.add(TutorialManager.howToDraw
                .map { it.categories[categoryNumber] }
                .doOnSuccess {
                    category.postValue(it)
                }
                .flatMap { combineLockStates(it.tutorials) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.postValue(true)
                }
                .doOnTerminate {
                    // Loading is reset on success and on error.
                    isLoading.postValue(false)
                }
                .subscribe({
                    // Each pair is (locked, tutorial), so its parts are swapped into
                    // TutorialItem's (tutorial, locked) order.
                    tutorialItems.postValue(it.map { TutorialItem(it.second, it.first) })
                }, ErrorLogger))
    }

    companion object {
        // Pairs every tutorial with its locked state, keeping the list order.
        fun combineLockStates(tutorials: List<PictureTutorial>): Single<List<Pair<Boolean, PictureTutorial>>> {
            // The lock checks are zipped in list order, so result i belongs to tutorials[i]. For
            // an empty list, RxJava 2's zip has no sources and signals an error instead of an
            // empty list.
            return tutorials
                    .map { TutorialManager.isPictureTutorialLocked(it) }
                    .let { Single.zip(it, LockStatesCombiner) }
                    .map {
                        it
                                .mapIndexed { i, value ->
                                    value to tutorials[i]
                                }
                    }
        }

        /**
         * zip hands back results as an untyped array, and each entry is cast to Boolean.
         */
        object LockStatesCombiner : Function<Array<Any?>, List<Boolean>> {
            override fun apply(lockedFlags: Array<Any?>) = lockedFlags.map { it as Boolean }
        }
    }
}
