/*
 * Converts a PictureTutorialDto into a PictureTutorial. Each image path becomes a Picture that
 * shares the DTO's single width and height, and the unlock condition string is resolved through
 * UnlockCondition.fromStringKey.
 */
package com.allator.mapper

import com.allator.core.model.localization.LocalizedText
import com.allator.tutorial.dto.PictureTutorialDto
import com.allator.tutorial.model.Picture
import com.allator.tutorial.model.PictureTutorial
import com.allator.tutorial.model.UnlockCondition

class TutorialMapper {

    fun toTutorial(from: PictureTutorialDto): PictureTutorial {
        // A null imagesPathList throws here instead of giving a tutorial with no pictures.
        val pictures = from.imagesPathList!!.map { Picture(it, from.width, from.height) }
        return PictureTutorial(
            from.id,
            UnlockCondition.fromStringKey(from.unlockCondition),
            LocalizedText(from.localeStringMap),
            pictures
        )
    }

}
