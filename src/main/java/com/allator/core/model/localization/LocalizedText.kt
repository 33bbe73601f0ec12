/*
 * Holds translations keyed by language code and picks one to show, using a Configuration and a
 * current language set for all instances through the companion. Both must be set before toString,
 * or it throws IllegalStateException.
 */
package com.allator.core.model.localization

import android.content.res.Configuration
import android.os.Build

class LocalizedText(langMap: Map<String, String>?) {

    private val translations: Map<String, String> = langMap ?: emptyMap()

    private constructor() : this(null)

    /**
     * Falls back from the current language to the first value in iteration order, then to an empty
     * string.
     */
    fun resolveText(): String =
        translations[currentLanguage] ?: translations.values.firstOrNull() ?: ""

    override fun toString(): String {
        // On N and later it uses the first configured locale that matches a translation key, then
        // the primary locale, then resolveText.
        return when {
            (configuration == null || currentLanguage == null) ->
                throw IllegalStateException("${javaClass.simpleName} not initialized")
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ->
                translations[configuration?.locales?.getFirstMatch(translations.keys.toTypedArray())?.language
                    ?: configuration?.locale?.language]
                    ?: resolveText()
            else ->
                translations[configuration?.locale?.language] ?: resolveText()
        }
    }

    companion object {
        private var configuration: Configuration? = null
        private var currentLanguage: String? = null

        @JvmStatic
        fun setConfiguration(config: Configuration?) { configuration = config }
        @JvmStatic
        fun setCurrentLanguage(language: String?) { currentLanguage = language}
    }
}
