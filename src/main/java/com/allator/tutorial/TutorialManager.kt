/*
 * Static facade over two injected repositories: one loads how-to-draw content from a stored URL,
 * and the other tracks lock states per tutorial. setRepositories must run before any other call,
 * and setHowToDrawUrl must run before any fetch, or the lateinit fields or the !! on the URL
 * throw.
 */
package com.allator.tutorial

import com.allator.core.model.base.BaseModel
import com.allator.tutorial.model.HowToDrawEntity
import com.allator.tutorial.model.PictureTutorial
import io.reactivex.Completable
import io.reactivex.Single

object TutorialManager : BaseModel() {
    private lateinit var howToDrawRepository: HowToDrawRepository
    private lateinit var lockedDataRepository: LockedDataRepository

    /**
     * Stays null until setHowToDrawUrl runs, and fetchHowToDraw and refreshHowToDraw then throw
     * NullPointerException.
     */
    private var howToDrawUrl: String? = null

    @JvmStatic
    val howToDraw: Single<HowToDrawEntity>
        get() = fetchHowToDraw(false)

    @JvmStatic
    fun setHowToDrawUrl(url: String?) {
        howToDrawUrl = url
    }

    /**
     * The howToDraw getter calls this with force false, and refreshHowToDraw passes true directly.
     */
    @JvmStatic
    fun fetchHowToDraw(force: Boolean): Single<HowToDrawEntity>
        = howToDrawRepository.fetchHowToDraw(howToDrawUrl!!, force)

    // Only reward-unlocked tutorials can be locked; an unknown state counts as locked.
    @JvmStatic
    fun isPictureTutorialLocked(pictureTutorial: PictureTutorial): Single<Boolean> {
        return lockedDataRepository
                .getLockState(pictureTutorial.id)
                .map { lockState -> pictureTutorial.isRewardUnlock && lockState.isLockedOrUnknown }
    }

    @JvmStatic
    fun setRepositories(howToDrawRepository: HowToDrawRepository, lockedDataRepository: LockedDataRepository) {
        this.howToDrawRepository = howToDrawRepository
        this.lockedDataRepository = lockedDataRepository
    }

    @JvmStatic
    fun refreshHowToDraw() : Completable {
        // Forces a refetch and discards the entity, keeping only success or error.
        return Completable.fromSingle<HowToDrawEntity>(howToDrawRepository.fetchHowToDraw(howToDrawUrl!!, true))
    }

    @JvmStatic
    fun unlockPictureTutorial(pictureTutorial: PictureTutorial) {
        // findByLocked(false) yields UNLOCKED, so a reward tutorial then reads as unlocked.
        lockedDataRepository
                .setLockState(pictureTutorial.id, LockState.findByLocked(false))
    }
}
