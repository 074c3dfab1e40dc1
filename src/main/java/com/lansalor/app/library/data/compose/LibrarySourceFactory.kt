/*
 * Builds library sources: a local source wraps a base station, and the cloud source is the single
 * RemoteSource object.
 */
package com.lansalor.app.library.data.compose

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo

class LibrarySourceFactory {

    fun createLocal(basestation: BaseStation): RatlsSource {
        return RatlsSource(basestation)
    }

    fun createLocal(camera: CameraInfo): RatlsSource {
        // A camera is resolved to its parent base station, so every camera under one station gives
        // an equal source.
        val basestation = camera.parentBasestation
        return createLocal(basestation)
    }

    fun createCloud(): RemoteSource {
        return RemoteSource
    }
}
