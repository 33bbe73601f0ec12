/*
 * Image reference with its URL, width and height.
 */
package com.allator.tutorial.model

data class Picture(val url: String, val width: Int, val height: Int)
