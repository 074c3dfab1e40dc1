/*
 * Bundles label names for one owner with the device action to apply.
 */
package com.lansalor.app.settings.faces.models

import com.lansalor.devices.communication.device.api.DeviceAction

data class LabelUpdateModel(
    val labels: List<String>,
    val ownerId: String,
    val action: DeviceAction
)
