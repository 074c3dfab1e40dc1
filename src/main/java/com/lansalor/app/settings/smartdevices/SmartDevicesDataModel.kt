/*
 * Holds what the smart-devices screen renders: the devices, the optional smart model, edit mode
 * and optional plan metadata.
 */
package com.lansalor.app.settings.smartdevices

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.devices.ArloSmartDevice

open class SmartDevicesDataModel(
    val devices: List<ArloSmartDevice>,
    val smartModel: ArloSmartModel?,
    val isEditMode: Boolean = false,
    val planMetadata: PlanMetadata? = null,
    val addonsPlanMetadata: List<PlanMetadata>? = null
)
