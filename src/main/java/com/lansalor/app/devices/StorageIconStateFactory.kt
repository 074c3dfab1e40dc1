/*
 * Chooses the storage indicator (enabled, disabled, warning or error, typed USB or SD) for a
 * camera or base station, or null when none applies. create dispatches on the device type. A
 * camera needs its own storage capability and a connection. It gets a warning when it records
 * locally under a parent with USB or SD storage, and otherwise takes its parent base station's
 * state. A base station must be online, and USB is preferred over SD when both are present. Each
 * storage path then weighs drive or card status, attached cameras and a recording policy table.
 */
package com.lansalor.app.devices

import com.lansalor.base.creation.Factory
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.state.StorageIconState
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType

class StorageIconStateFactory(val device: ArloSmartDevice) : Factory<StorageIconState?> {
    /**
     * Any device that is neither a camera nor a base station gets no indicator.
     */
    override fun create(): StorageIconState? = when (device) {
        is CameraInfo -> getStorageIconForCamera(device)
        is BaseStation -> getStorageIconForBaseStation(device)
        else -> null
    }

    /**
     * Unknown (null) capabilities count as no storage, so the camera gets no indicator.
     */
    private fun shouldProvideStorageState(cameraInfo: CameraInfo): Boolean {
        val deviceCapabilities = cameraInfo.getDeviceCapabilities() ?: return false
        return deviceCapabilities.hasUSBStorage() || deviceCapabilities.hasSDCardStorage()
    }

    private fun getStorageIconForCamera(cameraInfo: CameraInfo): StorageIconState? {
        if (!shouldProvideStorageState(cameraInfo)) return null

        // An unreachable camera shows nothing, even if its base station has storage.
        if (cameraInfo.propertiesData.isConnectionNotAvailable) {
            return null
        }
        // USB is checked before SD. A parent with neither falls through to the base station state
        // below.
        if (cameraInfo.localRecordingActive && cameraInfo.parentBasestation != null && cameraInfo.parentBasestation.getDeviceCapabilities() != null) {
            val deviceCapabilities = cameraInfo.parentBasestation.getDeviceCapabilities()!!
            if (deviceCapabilities.hasUSBStorage()) {
                return StorageIconState.Warning(StorageType.USB)
            } else if (deviceCapabilities.hasSDCardStorage()) {
                return StorageIconState.Warning(StorageType.SD)
            }
        }
        // Otherwise fall back to the state of the parent base station
        return if (cameraInfo.parentBasestation != null) getStorageIconForBaseStation(cameraInfo.parentBasestation) else null
    }

    /**
     * Null capabilities pass the outer test but match neither inner branch, so they yield null.
     * With both USB and SD, only the USB path runs.
     */
    private fun getStorageIconForBaseStation(baseStation: BaseStation): StorageIconState? = when {
        baseStation.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online -> {
            val deviceCapabilities: DeviceCapabilities? = baseStation.getDeviceCapabilities()
            when {
                deviceCapabilities == null || deviceCapabilities.hasSDCardStorage() || deviceCapabilities.hasUSBStorage() -> when {
                    deviceCapabilities != null && deviceCapabilities.hasUSBStorage() -> getUsbStorageIconState(baseStation)
                    deviceCapabilities != null && deviceCapabilities.hasSDCardStorage() -> getSdStorageIconState(baseStation)
                    else -> null
                }
                else -> null
            }
        }
        else -> null
    }

    private fun getUsbStorageIconState(baseStation: BaseStation): StorageIconState? {
        return when {
            // Repeats the online and USB checks so that a direct call on an offline station
            // returns null.
            baseStation.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online && baseStation.getDeviceCapabilities()?.hasUSBStorage() == true -> {

                val frontUsb: StorageInfo? = StorageInfo.getStorageDeviceByDeviceNumber(
                    1,
                    baseStation.deviceId
                )
                val rearUsb: StorageInfo? = StorageInfo.getStorageDeviceByDeviceNumber(
                    2,
                    baseStation.deviceId
                )

                // Only provisioned cameras whose parentId equals this station's deviceId are
                // considered.
                val cameras = DeviceUtils.getInstance().getDeviceStream().select(CameraInfo::class.java)
                    .filter { it.state == DEVICE_STATE.provisioned && baseStation.deviceId == it.parentId }
                when {
                    // Branch order matters: any locally recording camera forces a warning whatever
                    // the drive statuses.
                    cameras.anyMatch { it.localRecordingActive } -> StorageIconState.Warning(StorageType.USB)
                    // One bad drive disables the indicator even if the other is Ready. For
                    // example, front Ready and rear NotPresent gives Disabled.
                    frontUsb?.deviceStatus == StorageStatus.NotPresent || frontUsb?.deviceStatus == StorageStatus.NotMounted || frontUsb?.deviceStatus == StorageStatus.NotReady || rearUsb?.deviceStatus == StorageStatus.NotPresent || rearUsb?.deviceStatus == StorageStatus.NotMounted || rearUsb?.deviceStatus == StorageStatus.NotReady -> StorageIconState.Disabled(
                        StorageType.USB
                    )
                    // If both lookups return null, no test above matches and none here is Ready,
                    // so the result is Error.
                    baseStation.usbPolicyTable?.isRecordingEnabled == true && (frontUsb?.deviceStatus == StorageStatus.Ready || rearUsb?.deviceStatus == StorageStatus.Ready) -> StorageIconState.Enabled(
                        StorageType.USB
                    )
                    else -> StorageIconState.Error(StorageType.USB)
                }
            }
            else -> null
        }
    }

    fun getSdStorageIconState(baseStation: BaseStation): StorageIconState? {
        return when {
            // The != false test lets null capabilities through, unlike the USB path, which needs
            // true.
            baseStation.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online && (baseStation.getDeviceCapabilities()?.hasSDCardStorage() != false) -> {
                // The checks below read the station's fields straight after this call.
                if (baseStation.sdPolicyTable == null) {
                    baseStation.refreshSdStatus()
                }
                when {
                    // Active SD recording or a card fault gives a warning before any other status
                    // is considered.
                    baseStation.isSDCardRecording || baseStation.sdCardStatus == StorageStatus.InsufficientSpace || baseStation.sdCardStatus == StorageStatus.NotMounted || baseStation.sdCardStatus == StorageStatus.NotMountable || baseStation.sdCardStatus == StorageStatus.IOError -> StorageIconState.Warning(StorageType.SD)
                    // A null or transitional status, or recording not enabled (including a null
                    // policy table), falls to Disabled. Otherwise Ready gives Enabled and any
                    // other status gives Error.
                    baseStation.sdCardStatus != null && baseStation.sdCardStatus != StorageStatus.NotPresent && baseStation.sdCardStatus != StorageStatus.Mounting && baseStation.sdCardStatus != StorageStatus.Unmounting && baseStation.sdCardStatus != StorageStatus.Formatting && baseStation.sdCardStatus != StorageStatus.Erasing && baseStation.sdPolicyTable?.isRecordingEnabled == true -> if (baseStation.sdCardStatus == StorageStatus.Ready) StorageIconState.Enabled(StorageType.SD) else StorageIconState.Error(StorageType.SD)
                    else -> StorageIconState.Disabled(StorageType.SD)
                }

            }
            else -> null
        }
    }
}
