/*
 * Error carrying the description of a failed consent info update.
 */
package com.allator.gdpr2

class GdprException(message: String) : Exception(message)
