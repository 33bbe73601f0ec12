/*
 * Signals that no new launcher data is ready yet, which triggers a retry.
 */
package com.allator.gravity

class NoNewDataException : Exception()
