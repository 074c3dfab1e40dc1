/*
 * Falls a location's library source back to RemoteSource when the Ratls base station stored for
 * that location is not initialized. invoke checks initialization first and only then reads the
 * stored source for the same location id, writing RemoteSource back only when both conditions
 * hold.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.storage.remote.initialization.RatlsInitializationUtil
import com.lansalor.devices.camera.BaseStation

class ResetLibrarySourceForLocationIfRatlsNotAvailableInteractor(
    private val basestation: BaseStation,
    private val locationId: String?
) {
    suspend operator fun invoke() {
        // Because of the short-circuit, the repository is read only for an uninitialized base
        // station, and a null locationId passes through unchanged.
        if (
            !RatlsInitializationUtil.isBaseStationInitialized(basestation)
            && isBaseStationSelectedAsSource(basestation, locationId)
        ) {
            LibrarySourceForLocationRepository.setSource(locationId, RemoteSource as Source)
        }
    }

    private fun isBaseStationSelectedAsSource(baseStation: BaseStation, locationId: String?): Boolean {
        val source = LibrarySourceForLocationRepository.getSource(locationId)
        // Matching on deviceId lets another BaseStation instance for the same device count, and
        // any non-Ratls source gives false.
        return source is RatlsSource && source.baseStation.deviceId == baseStation.deviceId
    }
}
