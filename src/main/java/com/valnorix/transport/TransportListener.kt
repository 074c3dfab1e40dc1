package com.valnorix.transport

import com.valnorix.exception.SoftAPError

/**
 * Hears about the socket connection to the device; every callback runs on the main thread.
 */
interface TransportListener {
    fun onConnected()
    fun onDisconnect()
    fun onError(error: SoftAPError?)
}
