/*
 * Runtime-retained class annotation giving the layout resource BaseFragment inflates.
 */
package com.allator.ui.base

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LayoutId(
    val layoutRes: Int
)
