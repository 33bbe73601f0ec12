/*
 * Moves an index to the nearest valid end; for example, clampIndex(7, 5) gives 4 and
 * clampIndex(-2, 5) gives 0.
 */
package com.allator.util

fun clampIndex(index: Int, size: Int) =
    when {
        index < 0 -> 0
        index >= size -> size - 1
        else -> index
    }
