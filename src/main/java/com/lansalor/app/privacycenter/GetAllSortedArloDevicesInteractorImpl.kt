/*
 * Builds the privacy-center device list: loads sorted smart devices, refreshes cloud metadata,
 * asks every online base station in parallel which devices have local content on its storage, then
 * converts the devices using those answers keyed by station id.
 */
package com.lansalor.app.privacycenter

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.privacycenter.domain.GetAllSortedArloDevicesInteractor
import com.lansalor.privacycenter.domain.model.ArloDevice
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

class GetAllSortedArloDevicesInteractorImpl(
    private val getDeviceUtils: () -> DeviceUtils,
) : GetAllSortedArloDevicesInteractor {

    override suspend operator fun invoke(): List<ArloDevice> {

        val devices: List<ArloSmartDevice> = GetSortedSmartAloDevices(getDeviceUtils()).invoke()
        // A null value means the station's query hit its error callback; offline stations get no
        // entry.
        val localContentFromStorageDevices: MutableMap<String, Set<String>?> = mutableMapOf()

        // Metadata refresh failures are ignored.
        runCatching {
            UpdateCloudMetadataLibraryInteractor().invoke()
        }

        // Exceptions from the parallel queries are swallowed; entries already put remain, so the
        // adapter gets partial results.
        runCatching {
            supervisorScope {
                devices
                    .filterIsInstance<BaseStation>()
                    .filter { baseStation -> baseStation.isOnline }
                    .map { baseStation ->
                        async {
                            val devicesHasLocalContentOnBaseStationStorage = GetLocalContentPresentedInteractor(baseStation).invoke()

                            localContentFromStorageDevices.put(baseStation.deviceId!!, devicesHasLocalContentOnBaseStationStorage)
                        }
                    }
                    .awaitAll()
            }
        }

        val arloDevices = ArloSmartDeviceToPrivacyCenterArloDeviceAdapter(localContentFromStorageDevices).convert(devices)

        return arloDevices
    }
}
