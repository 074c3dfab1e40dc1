/*
 * Turns a list of found gateway devices into camera list rows, one per device and in the same
 * order. Any row whose id is already in addedDeviceIds is marked as added.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule

class VideoDoorbellWireFreeFoundItemAdapter(private val addedDeviceIds: List<String>) :
    Adapter<List<GatewayArloSmartDevice>, List<CameraListItem>> {
    override fun convert(input: List<GatewayArloSmartDevice>): List<CameraListItem> {
        val wiFiFreeDoorbellStations: MutableList<CameraListItem> = ArrayList(input.size)
        for (item in input) {
            // A device with a null deviceId falls back to its serial number, which requires the
            // item to be a BaseStation. The id chosen here is the one the added check compares
            // against.
            val deviceId = item.deviceId ?: (item as BaseStation).serialNumber
            wiFiFreeDoorbellStations.add(
                CameraListItem(
                    item.deviceName,
                    deviceId,
                    addedDeviceIds.contains(deviceId),
                    DeviceIconFactory.getDeviceIcon(item as BaseArloDeviceModule),
                    item as ArloSmartDevice
                )
            )
        }
        return wiFiFreeDoorbellStations
    }

}
