/*
 * Converts discovered gateway devices into camera list rows, and marks a row as paired when its ID
 * is among the IDs already added.
 */
package com.lansalor.app.setup.camera.roadrunner.mode.ap

import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.base.function.Adapter
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule

class ApModeCameraFoundItemAdapter(private val addedDeviceIds: List<String>) :
    Adapter<List<GatewayArloSmartDevice>, List<CameraListItem>> {

    override fun convert(input: List<GatewayArloSmartDevice>): List<CameraListItem> = input.map {
        // A device with a null deviceId must be a BaseStation, because its serial number then
        // serves as both the row ID and the key for the paired check. Every device must also be a
        // BaseArloDeviceModule for the icon lookup, or the cast throws ClassCastException.
        CameraListItem(
            deviceName = it.deviceName,
            deviceId = it.deviceId ?: (it as BaseStation).serialNumber,
            isPaired = addedDeviceIds.contains(it.deviceId ?: (it as BaseStation).serialNumber),
            deviceIcon = DeviceIconFactory.getDeviceIcon(it as BaseArloDeviceModule),
            cameraInfo = it
        )
    }
}
