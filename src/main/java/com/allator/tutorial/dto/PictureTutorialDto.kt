/*
 * Gson shape of one tutorial: localized names, unlock condition text, id, picture paths and
 * dimensions.
 */
package com.allator.tutorial.dto

import com.google.gson.annotations.SerializedName

class PictureTutorialDto {
    @SerializedName("name")
    val localeStringMap: Map<String, String> = emptyMap()

    @SerializedName("unlock_condition")
    var unlockCondition: String = ""

    @SerializedName("id")
    val id: String = "@COMMON_ID"

    @SerializedName("pictures")
    var imagesPathList: List<String>? = null

    /**
     * Width and height stay zero when the JSON omits them.
     */
    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0
}
