/*
 * Converts a CategoryDto into a Category by mapping each tutorial through TutorialMapper and using
 * the first tutorial's first picture as the category picture.
 */
package com.allator.mapper

import com.allator.core.model.localization.LocalizedText
import com.allator.tutorial.dto.CategoryDto
import com.allator.tutorial.model.Category

class CategoryMapper {

    private val tutorialMapper = TutorialMapper()

    fun toCategory(from: CategoryDto): Category {
        // A null tutorial list, an empty list or a first tutorial without pictures throws here.
        val tutorials = from.tutorials!!.map { tutorialMapper.toTutorial(it) }
        return Category(LocalizedText(from.localeStringMap), tutorials, tutorials.first().pictures.first())
    }

}
