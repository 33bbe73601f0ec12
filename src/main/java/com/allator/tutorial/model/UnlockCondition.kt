/*
 * Unlock rule parsed from a text key.
 */
package com.allator.tutorial.model

enum class UnlockCondition(val stringKey: String) {
    NONE("NONE"),
    REWARD("REWARD");

    companion object {

        /**
         * The match ignores case, so "reward" gives REWARD, while null or unmatched keys fall back
         * to NONE.
         */
        fun fromStringKey(value: String?): UnlockCondition {
            return UnlockCondition.values().firstOrNull { it.stringKey.equals(value, ignoreCase = true) }
                    ?: UnlockCondition.NONE
        }
    }
}
