/*
 * Builds one switch row for each camera in possibleCameras, taking each row's on/off state from
 * the input map keyed by device ID. Cameras missing from the map show as off, and map entries with
 * no matching camera produce no row.
 */
package com.lansalor.app.settings.emergencyresponse.location.videoverification

import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item

class SettingsEmergencyResponseVideoVerificationDevicesConverter :
    Adapter<Map<String, Boolean>, List<Item>> {
    /**
     * Must be set before convert is called; while it is empty, convert returns an empty list
     * whatever the map holds.
     */
    var possibleCameras: List<ArloSmartDevice> = emptyList()

    override fun convert(input: Map<String, Boolean>): List<Item> =
        possibleCameras.map { cameraInfo ->
            createDeviceItem(cameraInfo, input[cameraInfo.deviceId] ?: false)
        }

    private fun createDeviceItem(cameraInfo: ArloSmartDevice, isEnabled: Boolean): Item {
        val entryItemSwitch = EntryItemSwitch(cameraInfo.deviceName, null)
        // The cast throws ClassCastException for a device that is not a BaseArloDeviceModule.
        entryItemSwitch.setDrawableId(DeviceIconFactory.getDeviceIcon(cameraInfo as BaseArloDeviceModule))
        entryItemSwitch.isSwitchOn = isEnabled
        // The fragment's switch listener reads this ID back to report which device was toggled.
        entryItemSwitch.uniqueId = cameraInfo.deviceId
        entryItemSwitch.getOnItemClickAction()
        return entryItemSwitch
    }
}
