/*
 * Gson shape of one category: localized names plus its tutorial list.
 */
package com.allator.tutorial.dto

import com.google.gson.annotations.SerializedName

class CategoryDto {
    @SerializedName("name")
    val localeStringMap: Map<String, String> = emptyMap()

    @SerializedName("tutorials")
    var tutorials: List<PictureTutorialDto>? = null
}
