/*
 * Turns discovered CameraInfo objects into CameraListItem rows in input order, marking a row as
 * added when its deviceId appears in the list given at construction.
 */
package com.lansalor.app.setup.camera

import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.module.BaseArloDeviceModule

class CameraFoundListItemAdapter(
    private val addedDeviceIds: List<String>
) : Adapter<List<CameraInfo>, List<CameraListItem>>{

    override fun convert(input: List<CameraInfo>): List<CameraListItem> {

        // Folds into an ArrayList presized to the input; apply returns that same list, so each
        // step appends in place, and empty input gives an empty list.
        return input.fold(ArrayList(input.size), { list, cameraInfo ->
            list.apply {
                // Both casts throw ClassCastException for an element that is not also of those
                // device types, and the last argument is always false.
                add(
                    CameraListItem(
                        cameraInfo.deviceName,
                        cameraInfo.deviceId,
                        addedDeviceIds.contains(cameraInfo.deviceId),
                        DeviceIconFactory.getDeviceIcon(cameraInfo as BaseArloDeviceModule),
                        cameraInfo as ArloSmartDevice,
                        false
                    )
                )
            }
        })
    }
}
