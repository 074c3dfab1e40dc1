/*
 * A selectable camera row, carrying whether the user marked it for verification.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

data class VideoVerificationDevicesDisplay(
    val deviceUniqueId: String,
    val deviceName: String,
    var deviceSelected: Boolean
)
