/*
 * Holds shared delay constants: oneSecond is 1000 milliseconds.
 */
@file:JvmName("Delays")

package com.allator.gravity

import java.util.concurrent.TimeUnit

val oneSecond = TimeUnit.SECONDS.toMillis(1)
