/*
 * Error raised through the consent flow when the form fails or times out.
 */
package com.allator.gdpr.form

class ConsentFormException(message: String) : Exception(message)
