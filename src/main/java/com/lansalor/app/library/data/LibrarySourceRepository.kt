/*
 * Same source selection as the per-location repository, but for one global library source kept in
 * LibrarySourceCacheStore and marked deprecated with locations. setSource reports whether the
 * source really changed, getAvaibleSources builds RemoteSource plus the RATLS-enabled visible base
 * stations, and the popup flags are read and written through the preferences manager.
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

@Deprecated("Deprecated with Locations")
object LibrarySourceRepository {
    fun setSource(newSource: Source): Boolean {
        // Each check rereads the stored source; because the store is written only after this
        // comparison, every read sees the previous source, and RATLS counts as unchanged only when
        // both base stations share a uniqueId.
        val changed: Boolean = if (newSource is RemoteSource && getSource() is RemoteSource
            || newSource is RatlsSource && (getSource() is RatlsSource) && (newSource as RatlsSource).baseStation.uniqueId == ((getSource() as RatlsSource).baseStation.uniqueId)
        ) {
            false
        } else {
            true
        }
        LibrarySourceCacheStore.setSource(newSource)
        return changed
    }

    fun getSource(): Source {
        return LibrarySourceCacheStore.getSource()
    }

    fun getAvaibleSources(): MutableList<Source> {
        val avaibleSources: MutableList<Source> = ArrayList()
        // RemoteSource always comes first, so the list is never empty.
        avaibleSources.add(RemoteSource)
        for (bs in DeviceUtils.getInstance().visibleBaseStations) {
            val status: RatlsStatus? = RatlsStatusRepo.getCached(bs)
            if (status?.isRatlsEnabled == true) {
                avaibleSources.add(RatlsSource(bs as BaseStation))
            }
        }

        return avaibleSources
    }

    /**
     * Popup flags live in the preferences manager rather than in the in-memory source store.
     */
    fun getSourceNotificationPopupShow(): Boolean {
        return PreferencesManagerProvider.getPreferencesManager().isSourceNotificationPopupShow
    }

    fun setSourceNotificationPopupShow(isShow: Boolean) {
        PreferencesManagerProvider.getPreferencesManager().isSourceNotificationPopupShow = isShow
    }

    fun getSourceNotificationPopupHasBeenShown(): Boolean {
        return PreferencesManagerProvider.getPreferencesManager().isSourceNotificationPopupHasBeenShown
    }

    fun setSourceNotificationPopupHasBeenShown(isShown: Boolean) {
        PreferencesManagerProvider.getPreferencesManager().isSourceNotificationPopupHasBeenShown = isShown
    }
}
