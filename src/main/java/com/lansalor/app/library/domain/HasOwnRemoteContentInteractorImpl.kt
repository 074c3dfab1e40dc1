/*
 * Reports whether the remote library holds any recordings for a device the user owns. It fetches
 * metadata from RemoteSource with the REFRESH policy, casts it to Library, and checks each owned
 * ArloSmartDevice's uniqueId, stopping at the first match.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.camera.Library
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.privacycenter.domain.HasOwnRemoteContentInteractor

class HasOwnRemoteContentInteractorImpl(
    private val deviceUtils: DeviceUtils,
) : HasOwnRemoteContentInteractor {

    override suspend fun invoke(): Boolean {
        return try {
            val library = GetMetadataInteractor(RemoteSource, CachePolicy.REFRESH)() as Library
            deviceUtils.getOwnedDevices(ArloSmartDevice::class.java).map { it.uniqueId }.any {
                library.hasAnyRecordingsForDevice(it)
            }
        } catch (e: Throwable) {
            false
        }
    }
}
