/*
 * Tutorial with a localized name, pictures and an unlock condition.
 */
package com.allator.tutorial.model

import com.allator.core.model.localization.LocalizedText

data class PictureTutorial(
        val id: String,
        private val unlockCondition: UnlockCondition,
        val name: LocalizedText,
        val pictures: List<Picture>
) {
    /**
     * Computed once from the condition, and true only for REWARD.
     */
    val isRewardUnlock: Boolean = unlockCondition == UnlockCondition.REWARD
}
