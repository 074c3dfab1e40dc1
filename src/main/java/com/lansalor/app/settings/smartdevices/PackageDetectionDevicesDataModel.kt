/*
 * Smart devices data model that also carries a plan's maximum active camera count, with edit mode
 * off by default.
 */
package com.lansalor.app.settings.smartdevices

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.devices.ArloSmartDevice

class PackageDetectionDevicesDataModel(
    devices: List<ArloSmartDevice>,
    smartModel: ArloSmartModel?,
    isEditMode: Boolean = false,
    val maxActiveCamerasPlanCount: Int
) : SmartDevicesDataModel(devices, smartModel, isEditMode)
