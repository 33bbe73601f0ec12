/*
 * Groups mapper instances for a repository to share and also builds a lenient Gson instance.
 */
package com.allator.mapper

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class MapperHolder {

    val categoryMapper = CategoryMapper()
    private val gson: Gson = GsonBuilder().setLenient().create()

}
