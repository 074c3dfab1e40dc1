/*
 * Declares the three outcomes a device check can report; each one receives a context and a
 * response.
 */
package com.lansalor.app.security.devicevaliditycheck

import android.content.Context

interface DeviceValidityCallback {
    fun onValidDevice(context: Context, response: DeviceValidityResponse)

    fun onInValidDevice(context: Context, response: DeviceValidityResponse)

    fun onDeviceValidityUnknown(context: Context, response: DeviceValidityResponse)
}
