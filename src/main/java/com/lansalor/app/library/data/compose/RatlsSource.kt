/*
 * Local source bound to one base station, with data-class equality by that station. It counts as
 * ready only when the station is online and reports that it is initialized.
 */
package com.lansalor.app.library.data.compose

import com.lansalor.app.storage.remote.initialization.RatlsInitializationUtil
import com.lansalor.devices.camera.BaseStation

data class RatlsSource(val baseStation: BaseStation): Source() {
    override suspend fun isReady(): Boolean {
       return if (baseStation.isOnline) {
           RatlsInitializationUtil.isBaseStationInitialized(baseStation)
       } else {
           // An offline station returns false at once, so the initialization check never runs.
           false
       }
    }
}
