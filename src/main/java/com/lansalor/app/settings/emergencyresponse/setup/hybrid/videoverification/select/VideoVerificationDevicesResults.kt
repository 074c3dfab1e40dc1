/*
 * Pairs a device unique id with whether the user selected it.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.select

data class VideoVerificationDevicesResults(
    val deviceUniqueId: String,
    val deviceSelected: Boolean
)
