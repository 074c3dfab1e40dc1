/*
 * Holds one row of the device selection list; only deviceSelected can change after creation.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.select

import androidx.annotation.DrawableRes

data class VideoVerificationDevicesDisplay(
    val deviceUniqueId: String,
    @DrawableRes val deviceIconId: Int,
    val deviceName: String,
    var deviceSelected: Boolean
)
