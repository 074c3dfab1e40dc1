/*
 * Chooses and reports the library source for each location, storing choices in
 * LibrarySourceForLocationCacheStore and keeping source-notification popup flags in the
 * preferences manager. setSource compares the new source with the stored one before overwriting
 * it, so callers can tell whether anything changed. getAvaibleSources lists RemoteSource plus each
 * visible base station whose cached RATLS status is enabled.
 */
package com.lansalor.app.library.data

import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.remote.status.RatlsStatus
import com.lansalor.devices.utils.PreferencesManagerProvider

object LibrarySourceForLocationRepository {
    fun setSource(locationId: String?, newSource: Source): Boolean {
        val oldSource = LibrarySourceForLocationCacheStore.getSource(locationId)
        // Unchanged means remote to remote, or RATLS to RATLS on a base station with the same
        // uniqueId; any other pair, such as remote to RATLS, counts as a change. With a null
        // location id the old source reads as RemoteSource and nothing is stored, yet the result
        // is still computed.
        val changed: Boolean = if (newSource is RemoteSource && oldSource is RemoteSource
            || newSource is RatlsSource && oldSource is RatlsSource && (newSource as RatlsSource).baseStation.uniqueId == (oldSource as RatlsSource).baseStation.uniqueId
        ) {
            false
        } else {
            true
        }
        LibrarySourceForLocationCacheStore.setSource(locationId, newSource)
        return changed
    }

    fun resetSources() {
        LibrarySourceForLocationCacheStore.resetSources()
    }

    fun getSource(locationId: String?): Source = LibrarySourceForLocationCacheStore.getSource(locationId)

    fun getAvaibleSources(): MutableList<Source> {
        val avaibleSources: MutableList<Source> = ArrayList()
        avaibleSources.add(RemoteSource)
        for (bs in DeviceUtils.getInstance().visibleBaseStations) {
            // Only the cached status is consulted; a base station with no cached status is left
            // out.
            val status: RatlsStatus? = RatlsStatusRepo.getCached(bs)
            if (status?.isRatlsEnabled == true) {
                avaibleSources.add(RatlsSource(bs as BaseStation))
            }
        }

        return avaibleSources
    }

    fun getSourceNotificationPopupShow(): Boolean = PreferencesManagerProvider.getPreferencesManager().isSourceNotificationPopupShow

    fun setSourceNotificationPopupShow(isShow: Boolean) {
        PreferencesManagerProvider.getPreferencesManager().isSourceNotificationPopupShow = isShow
    }

    fun getSourceNotificationPopupHasBeenShown(): Boolean = PreferencesManagerProvider.getPreferencesManager().isSourceNotificationPopupHasBeenShown

    fun setSourceNotificationPopupHasBeenShown(isShown: Boolean) {
        PreferencesManagerProvider.getPreferencesManager().isSourceNotificationPopupHasBeenShown = isShown
    }
}
