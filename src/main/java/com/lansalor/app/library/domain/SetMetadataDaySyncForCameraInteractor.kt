/*
 * Writes one day's sync flag to two metadata repositories: first the remote cloud source, then a
 * local source tied to the camera's parent base station.
 */
package com.lansalor.app.library.domain

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.RemoteSource

class SetMetadataDaySyncForCameraInteractor(
    private val cameraInfo: CameraInfo,
    private val day_yyyyMMdd: String,
    private val isDayInSync: Boolean,
) {
    operator fun invoke() {
        // set day sync in cloud
        ComposeMetadataRepositoryFactory.create(
            RemoteSource
        ).getMetadataWithCache().setDayInSync(day_yyyyMMdd, isDayInSync)
        // set day sync for local storage
        cameraInfo.parentBasestation?.apply {
            // Runs only when the camera has a parent base station; when it is null, only the cloud
            // repository gets updated.
            ComposeMetadataRepositoryFactory.create(
                source = RatlsSource(baseStation = this)
            ).getMetadataWithCache().setDayInSync(day_yyyyMMdd, isDayInSync)
        }
    }
}
