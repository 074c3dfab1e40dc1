/*
 * Receives a soft AP connection's outcome: the connected device, a failure, or a later loss.
 */
package com.valnorix.connect

import com.valnorix.exception.SoftAPError
import com.valnorix.manager.SoftAPDevice

interface SoftApConnectListener {
    fun onSuccess(softAPDevice: SoftAPDevice)
    fun onFail(error: SoftAPError)
    fun onConnectionLost()
}
