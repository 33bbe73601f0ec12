/*
 * Source of how-to-draw content by URL, with an optional forced fetch.
 */
package com.allator.tutorial

import com.allator.tutorial.model.HowToDrawEntity
import io.reactivex.Single

interface HowToDrawRepository {
    fun fetchHowToDraw(url: String, force: Boolean): Single<HowToDrawEntity>
}
