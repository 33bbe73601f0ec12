/*
 * Declares an internal class with no members or constructor parameters.
 */
package com.allator.resources.storage.serialization

internal class EmptyHolder
