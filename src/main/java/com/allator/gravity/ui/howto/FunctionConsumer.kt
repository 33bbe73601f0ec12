/*
 * Adapts a Kotlin function into an RxJava Consumer, forwarding each accepted value to it.
 */
package com.allator.gravity.ui.howto

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
