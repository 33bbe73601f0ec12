/*
 * Wraps an ads SDK error code in an exception whose message is a fixed text chosen by that code.
 */
package com.allator.ads

import com.google.android.gms.ads.AdRequest

class AdException : Exception {
    private val mMessage : String

    constructor(){
        mMessage = ""
    }
    constructor(errorCode : Int){

        // Example: ERROR_CODE_NO_FILL yields "AD Temporarily unavailable"; any code other than the
        // four listed gives "Unknown Error".
        mMessage = when(errorCode)
        {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "InternalError"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "Invalid request"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "NETWORK ERROR"
            AdRequest.ERROR_CODE_NO_FILL -> "AD Temporarily unavailable"
            else -> "Unknown Error"
        }
    }

    override val message: String?
        get()= mMessage
}
