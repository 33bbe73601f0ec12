/*
 * Launcher configuration mapped from JSON by Gson through the SerializedName keys. The private
 * no-arg constructor gives Gson a way to create instances, so property initializers run and any
 * key missing from the JSON keeps its initializer default. equals and hashCode cover all fourteen
 * serialized fields, which lets LauncherDataManager detect a changed configuration by comparison.
 * buildGuideContent wraps the guide URL map in a LocalizedText.
 */
package com.allator.launcher.model

import com.google.gson.annotations.SerializedName
import com.allator.core.model.localization.LocalizedText

/**
 * The primary constructor is private and is only reached through the no-arg constructor.
 */
public class LauncherBody private constructor(guideSettingsUrl: String, _guideContentUrl: Map<String, String>) {
    @SerializedName("how_to_draw_content_url")
    public var _howToDrawContentUrl: String? = null

    @SerializedName("guide_enabled")
    public val _guideEnabled = true
    @SerializedName("guide_settings_url")
    public val guideSettingsUrl = guideSettingsUrl
    @SerializedName("guide_content_url")
    private val _guideContentUrl = _guideContentUrl

    @SerializedName("banner_enabled")
    public val bannerEnabled = true
    @SerializedName("interstitial_enabled")
    public val interstitialEnabled = true
    @SerializedName("reward_enabled")
    public val rewardEnabled = true

    @SerializedName("banner_first_show")
    public val bannerFirstShow = 1
    @SerializedName("interstitial_frequency_first_show")
    public val interstitialFrequencyFirstShow = 1
    @SerializedName("interstitial_frequency")
    public val interstitialFrequency = 2

    @SerializedName("feedback_email")
    public val feedbackEmail: String? = null

    @SerializedName("rate_app_first_show")
    public val rateAppFirstShow = 2

    @SerializedName("privacy_policy_url")
    public val privacyPolicyUrl: String? = null

    @SerializedName("gdpr_dialog_first_show")
    public val gdprDialogFirstShow = 2

    /**
     * Gson uses this constructor, so guideSettingsUrl and the content map start from these values
     * unless the JSON supplies them.
     */
    private constructor() : this("", emptyMap())

    public fun buildGuideContent(): LocalizedText {
        // Builds a new LocalizedText on every call.
        return LocalizedText(_guideContentUrl)
    }

    public override fun equals(other: Any?): Boolean {
        // The identity check short-circuits; after that, every field must match in turn.
        if (this === other) return true
        if (other !is LauncherBody) return false

        if (_howToDrawContentUrl != other._howToDrawContentUrl) return false
        if (_guideEnabled != other._guideEnabled) return false
        if (guideSettingsUrl != other.guideSettingsUrl) return false
        if (_guideContentUrl != other._guideContentUrl) return false
        if (bannerEnabled != other.bannerEnabled) return false
        if (interstitialEnabled != other.interstitialEnabled) return false
        if (rewardEnabled != other.rewardEnabled) return false
        if (bannerFirstShow != other.bannerFirstShow) return false
        if (interstitialFrequencyFirstShow != other.interstitialFrequencyFirstShow) return false
        if (interstitialFrequency != other.interstitialFrequency) return false
        if (feedbackEmail != other.feedbackEmail) return false
        if (rateAppFirstShow != other.rateAppFirstShow) return false
        if (privacyPolicyUrl != other.privacyPolicyUrl) return false
        if (gdprDialogFirstShow != other.gdprDialogFirstShow) return false

        return true
    }

    public override fun hashCode(): Int {
        // Uses the usual multiply-by-31 fold over the same fields as equals, so equal objects hash
        // equally. Booleans contribute 1 or 0, and null strings contribute 0.
        var result = _howToDrawContentUrl?.hashCode() ?: 0
        result = 31 * result + (if (_guideEnabled) 1 else 0)
        result = 31 * result + guideSettingsUrl.hashCode()
        result = 31 * result + _guideContentUrl.hashCode()
        result = 31 * result + (if (bannerEnabled) 1 else 0)
        result = 31 * result + (if (interstitialEnabled) 1 else 0)
        result = 31 * result + (if (rewardEnabled) 1 else 0)
        result = 31 * result + bannerFirstShow
        result = 31 * result + interstitialFrequencyFirstShow
        result = 31 * result + interstitialFrequency
        result = 31 * result + (feedbackEmail?.hashCode() ?: 0)
        result = 31 * result + rateAppFirstShow
        result = 31 * result + (privacyPolicyUrl?.hashCode() ?: 0)
        result = 31 * result + gdprDialogFirstShow
        return result
    }

    public override fun toString(): String {
        // The fetcher logs this string after each fetch.
        return "LauncherBody(_howToDrawContentUrl=$_howToDrawContentUrl, _guideEnabled=$_guideEnabled, guideSettingsUrl=$guideSettingsUrl, _guideContentUrl=$_guideContentUrl, bannerEnabled=$bannerEnabled, interstitialEnabled=$interstitialEnabled, rewardEnabled=$rewardEnabled, bannerFirstShow=$bannerFirstShow, interstitialFrequencyFirstShow=$interstitialFrequencyFirstShow, interstitialFrequency=$interstitialFrequency, feedbackEmail=$feedbackEmail, rateAppFirstShow=$rateAppFirstShow, privacyPolicyUrl=$privacyPolicyUrl, gdprDialogFirstShow=$gdprDialogFirstShow)"
    }
}
