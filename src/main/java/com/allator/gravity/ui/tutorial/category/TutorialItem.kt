/*
 * Pairs a picture tutorial with whether it is locked.
 */
package com.allator.gravity.ui.tutorial.category

import com.allator.tutorial.model.PictureTutorial
import com.allator.core.ui.BaseViewModel

class TutorialItem(val tutorial: PictureTutorial, val locked: Boolean) : BaseViewModel()
