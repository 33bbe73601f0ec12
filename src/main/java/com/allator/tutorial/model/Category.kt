package com.allator.tutorial.model

import com.allator.core.model.localization.LocalizedText

/**
 * coverPicture is private but still counts in equals, hashCode and copy.
 */
data class Category(
        val name: LocalizedText,
        val tutorials: List<PictureTutorial>,
        private val coverPicture: Picture
)
