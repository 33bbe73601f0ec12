/*
 * An open, empty subclass of BaseViewModel that adds no members of its own.
 */
package com.allator.gravity.base

import com.allator.core.ui.BaseViewModel

@Suppress("unused")
open class BaseComponent : BaseViewModel()
