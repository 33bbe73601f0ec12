/*
 * Pairs a value with a millisecond timestamp; both fields are read-only.
 */
package com.allator.resources.storage.cache.disc

internal class TimestampedValue<T>(val timestamp: Long, val item: T)
