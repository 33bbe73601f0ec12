/*
 * Wraps a fragment argument Bundle holding a category number and a tutorial number; the secondary
 * constructor builds that Bundle, and the properties read both values back, giving 0 for a missing
 * key.
 */
package com.allator.gravity.ui.crossfade

import android.os.Bundle

class TutorialArgs(
    val bundle: Bundle
) {
    constructor(categoryNumber: Int, tutorialNumber: Int) : this(
        Bundle().apply {
            putInt("CATEGORY_NUMBER", categoryNumber)
            putInt("TUTORIAL_NUMBER", tutorialNumber)
        }
    )

    val categoryNumber = bundle.getInt("CATEGORY_NUMBER")
    val tutorialNumber = bundle.getInt("TUTORIAL_NUMBER")
}
