/*
 * Turns a list of devices into privacy-center ArloDevice models, sorting each input into a
 * gateway, an AP-mode device or an ordinary device, each with its own converter. Every converter
 * asks GetMetadataRecordingsExistForDeviceV2Interactor, synchronously, whether recordings exist,
 * and reads erase support and local content from the base station's capabilities and from
 * localContentPresentMap. While converting, convert groups ordinary devices under the gateway
 * whose deviceId matches their parentId. It then raises hasCloudContent on any gateway whose
 * grouped children have it.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.domain.GetMetadataRecordingsExistForDeviceV2Interactor
import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.privacycenter.domain.model.LocalStorageData

/**
 * localContentPresentMap is keyed by base station deviceId; each value holds the ids of cameras
 * that have local content on that station, and may be null.
 */
class ArloSmartDeviceToPrivacyCenterArloDeviceAdapter(
        private val localContentPresentMap: Map<String, Set<String>?>
) : Adapter<List<ArloSmartDevice>, List<ArloDevice>> {

    override fun convert(input: List<ArloSmartDevice>): List<ArloDevice> {
        val arloDeviceList = mutableListOf<ArloDevice>()
        // Holds only the gateways converted so far, each with the ordinary devices attached to it.
        // It lives for one convert call.
        val baseStationToDevicesMap = mutableMapOf<ArloDevice, MutableList<ArloDevice>>()

        input.forEach { device ->
            val arloDevice: ArloDevice = when {
                device is GatewayArloSmartDevice -> {
                    convertGatewayToPrivacyCenterArloDevice(device).also { baseStationDevice ->
                        baseStationToDevicesMap[baseStationDevice] = mutableListOf()
                    }
                }
                device.isApModeDevice -> {
                    convertApCameraDeviceToPrivacyCenterArloDevice(device)
                }
                else -> {
                    convertArloSmartDeviceToPrivacyCenterArloDevice(device).also { arloDeviceItem ->
                        val key = baseStationToDevicesMap.keys.firstOrNull {
                            arloDeviceItem.parentId == it.deviceId
                        }
                        val baseStationDeviceDevices = baseStationToDevicesMap[key]
                        baseStationDeviceDevices?.run { add(arloDeviceItem) }
                    }
                }
            }

            arloDeviceList.add(arloDevice)
        }

        // Now find each BS device that have camera chidrens that have cloud content, and mark the BS hasCloudContent attribute true
        baseStationToDevicesMap.keys.forEach { baseStation ->
            if (baseStationToDevicesMap[baseStation]?.any { it.hasCloudContent } == true) {
                baseStation.hasCloudContent = true
            }
        }

        return arloDeviceList
    }

    /**
     * A null or empty entry reads as no content. For example, with {"bs1" to setOf("cam1")}, "bs1"
     * gives true and any missing key gives false.
     */
    private fun isBsHasLocalContent(bsDeviceId: String): Boolean {
        return !localContentPresentMap[bsDeviceId].isNullOrEmpty()
    }

    /**
     * Returns true only if the camera id is in the base station's set. For example, ("bs1",
     * "cam2") with the map above gives false.
     */
    private fun isCameraHasLocalContent(bsDeviceId: String, cameraDeviceId: String): Boolean {
        return localContentPresentMap[bsDeviceId]?.contains(cameraDeviceId) ?: false
    }

    private fun convertGatewayToPrivacyCenterArloDevice(arloSmartDevice: GatewayArloSmartDevice): ArloDevice {
        // Storage entries are listed only when the gateway's capabilities report local media
        // storage. Each StorageInfo value is mapped through a new
        // StorageInfoToPrivacyCenterLocalStorageDataAdapter.
        val storageDevices: List<LocalStorageData> = if (arloSmartDevice.getDeviceCapabilities()?.hasLocalMediaStorage() == true) {
            StorageInfo.getStorageDevicesForBaseStation(arloSmartDevice.deviceId).values.map { storageInfo ->
                StorageInfoToPrivacyCenterLocalStorageDataAdapter().convert(storageInfo)
            }
        } else {
            listOf()
        }
        val bsDeviceSupportsEraseLocal: Boolean = arloSmartDevice.getDeviceCapabilities()?.localMediaStorage?.hasLocalMediaStorageEraseSupport() ?: false
        // Local content counts only when erase is supported. Without erase support this stays
        // false, even if the map has an entry.
        val bsDeviceHasLocalContent: Boolean = if (bsDeviceSupportsEraseLocal) {
            isBsHasLocalContent(arloSmartDevice.deviceId!!)
        } else {
            false
        }

        val invoke = GetMetadataRecordingsExistForDeviceV2Interactor(RemoteSource, arloSmartDevice.uniqueId).invoke()

        // The `!!` on uniqueId, deviceId and deviceName throw NullPointerException when any of
        // them is null. The fourth argument is null where the ordinary converter passes parentId.
        return ArloDevice(arloSmartDevice.uniqueId!!,
                          arloSmartDevice.deviceId!!,
                          true,
                          null,
                          arloSmartDevice.deviceName!!,
                          arloSmartDevice.isOnline,
                          DeviceIconFactory.getDeviceIcon(arloSmartDevice as BaseArloDeviceModule),
                          storageDevices, bsDeviceSupportsEraseLocal, invoke, bsDeviceHasLocalContent)

    }

    private fun convertApCameraDeviceToPrivacyCenterArloDevice(arloSmartDevice: ArloSmartDevice): ArloDevice {
        val invoke = GetMetadataRecordingsExistForDeviceV2Interactor(RemoteSource, arloSmartDevice.uniqueId).invoke()
        val baseStation = arloSmartDevice.parent

        // The capability is checked on the device itself, but the storage entries are looked up
        // under its parent's deviceId, which is null when there is no parent.
        val storageDevices: List<LocalStorageData> = if (arloSmartDevice.getDeviceCapabilities()?.hasLocalMediaStorage() == true) {
            StorageInfo.getStorageDevicesForBaseStation(baseStation?.deviceId).values.map { storageInfo ->
                StorageInfoToPrivacyCenterLocalStorageDataAdapter().convert(storageInfo)
            }
        } else {
            listOf()
        }
        val bsDeviceSupportsEraseLocal: Boolean = baseStation?.getDeviceCapabilities()?.localMediaStorage?.hasLocalMediaStorageEraseSupport() ?: false
        val cameraDeviceHasLocalContent: Boolean = if (baseStation != null && bsDeviceSupportsEraseLocal) {
            isCameraHasLocalContent(baseStation.deviceId!!, arloSmartDevice.deviceId!!)
        } else {
            false
        }

        return ArloDevice(arloSmartDevice.uniqueId!!,
                          arloSmartDevice.deviceId!!,
                          false,
                          null,
                          arloSmartDevice.deviceName!!,
                          arloSmartDevice.isOnline,
                          DeviceIconFactory.getDeviceIcon(arloSmartDevice as BaseArloDeviceModule), storageDevices, bsDeviceSupportsEraseLocal, invoke, cameraDeviceHasLocalContent)
    }

    private fun convertArloSmartDeviceToPrivacyCenterArloDevice(arloSmartDevice: ArloSmartDevice): ArloDevice {
        val invoke = GetMetadataRecordingsExistForDeviceV2Interactor(RemoteSource, arloSmartDevice.uniqueId).invoke()
        // A device that is itself a BaseStation acts as its own station. Its local content then
        // depends on whether its own id is in its own set.
        val baseStation = arloSmartDevice as? BaseStation ?: arloSmartDevice.parent

        val bsDeviceSupportsEraseLocal: Boolean = baseStation?.getDeviceCapabilities()?.localMediaStorage?.hasLocalMediaStorageEraseSupport() ?: false
        val cameraDeviceHasLocalContent: Boolean = if (baseStation != null && bsDeviceSupportsEraseLocal) {
            isCameraHasLocalContent(baseStation.deviceId!!, arloSmartDevice.deviceId!!)
        } else {
            false
        }
        // Storage is always an empty list and erase support is always false here.
        // bsDeviceSupportsEraseLocal only gates the local-content check above.
        return ArloDevice(arloSmartDevice.uniqueId!!,
                          arloSmartDevice.deviceId!!,
                          false,
                          arloSmartDevice.parentId,
                          arloSmartDevice.deviceName!!,
                          arloSmartDevice.isOnline,
                          DeviceIconFactory.getDeviceIcon(arloSmartDevice as BaseArloDeviceModule), listOf(), false, invoke, cameraDeviceHasLocalContent)
    }

}
