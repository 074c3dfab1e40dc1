/*
 * The location-independent counterpart: resets the single library source to RemoteSource when the
 * selected Ratls base station is not initialized.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.storage.remote.initialization.RatlsInitializationUtil
import com.lansalor.devices.camera.BaseStation

@Deprecated("Deprecated with Locations")
class ResetLibrarySourceIfRatlsNotAvailableInteractor(
    val basestation: BaseStation
) {
    suspend operator fun invoke() {
        // Initialization is checked before the stored source is read, so an initialized base
        // station skips the repository lookup.
        if (!RatlsInitializationUtil.isBaseStationInitialized(basestation) && isBaseStationSelectedAsSource(basestation)) {
            LibrarySourceRepository.setSource(RemoteSource as Source)
        }
    }

    private fun isBaseStationSelectedAsSource(baseStation: BaseStation): Boolean {
        val source = LibrarySourceRepository.getSource()
        // Comparing deviceId values lets any BaseStation object for the same device match, and a
        // remote source returns false.
        return source is RatlsSource && source.baseStation.deviceId == baseStation.deviceId
    }
}
