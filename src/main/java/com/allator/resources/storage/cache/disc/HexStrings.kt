/*
 * Declares an internal class with no members in this package.
 */
package com.allator.resources.storage.cache.disc

internal class HexStrings
