/*
 * Turns the repository's callback-based reload of devices with local content on a base station's
 * storage into a suspending call that yields the reported set, or null when the error callback
 * fires.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.devices.camera.BaseStation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GetLocalContentPresentedInteractor(private val baseStation: BaseStation) {

    suspend operator fun invoke(): Set<String>? =
        suspendCoroutine { continuation ->
            StorageDeviceRepository.reloadDevicesWhichHaveLocalContentOnBaseStationStorage(
                baseStation,
                processResult = { devices ->
                    continuation.resume(devices)
                },
                processError = {
                    continuation.resume(null)
                }
            )
        }
}
