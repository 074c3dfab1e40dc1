/*
 * Pairs a device unique id with whether it was selected.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

data class VideoVerificationDevicesResults(
    val deviceUniqueId: String,
    val deviceSelected: Boolean
)
