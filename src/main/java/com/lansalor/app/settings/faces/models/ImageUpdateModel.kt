/*
 * Pairs image relabeling items with the device action that applies them.
 */
package com.lansalor.app.settings.faces.models

import com.lansalor.devices.communication.device.api.DeviceAction

data class ImageUpdateModel(
    val imageUpdateItems: List<ImageUpdateItem>,
    val action: DeviceAction
)
