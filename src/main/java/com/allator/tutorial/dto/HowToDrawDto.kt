/*
 * Gson root payload holding the list of categories, which may be null.
 */
package com.allator.tutorial.dto

import com.google.gson.annotations.SerializedName

class HowToDrawDto {
    @SerializedName("categories")
    var categories: List<CategoryDto>? = null
}
