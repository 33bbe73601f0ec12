package com.allator.util.log

object Logger {

    // Logging is disabled: messages are dropped.
    fun log(text: String) {
    }

    fun logError(e: Throwable) {
    }

    // Creates a debug exception without throwing it.
    @Suppress("UNUSED_VARIABLE")
    fun debugException() {
        // The exception is created but never thrown or logged.
        val ex = RuntimeException("debug exception")
    }

}
