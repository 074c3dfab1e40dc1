/*
 * Pairs a device with a mutable flag that marks it for video verification.
 */
package com.lansalor.app.settings.emergencyresponse.location.videoverification

import com.lansalor.devices.ArloSmartDevice

data class VideoVerificationEligibleDevice(
    val device: ArloSmartDevice,
    var videoVerificationEnabled: Boolean
)
