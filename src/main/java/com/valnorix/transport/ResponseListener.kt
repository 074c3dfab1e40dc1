package com.valnorix.transport

import com.valnorix.exception.SoftAPError

/**
 * Hears about one request: it was sent, then either its response or an error arrives.
 */
interface ResponseListener {
    fun onRequestSent()
    fun onResponseReceived(header: String, data: String)
    fun onError(error: SoftAPError?)
}
