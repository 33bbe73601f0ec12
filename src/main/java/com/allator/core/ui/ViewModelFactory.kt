/*
 * Returns creator() for any requested class; the cast is unchecked, so the class argument is not
 * checked.
 */
package com.allator.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactory<TViewModel : ViewModel>(private val creator: () -> TViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
