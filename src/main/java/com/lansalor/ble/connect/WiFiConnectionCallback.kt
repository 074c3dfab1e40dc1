/*
 * Reports a Wi-Fi connection's success, or its failure with an error code.
 */
package com.lansalor.ble.connect

interface WiFiConnectionCallback {
    fun onWiFiConnectionSuccess()
    fun onWiFiConnectionFailure(errorCode: Int)
}
