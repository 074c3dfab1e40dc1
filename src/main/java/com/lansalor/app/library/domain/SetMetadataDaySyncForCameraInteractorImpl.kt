/*
 * Records one day's sync state in the remote metadata cache. When the camera has a parent base
 * station, it also records it in that station's Ratls metadata cache. Each cache comes from
 * ComposeMetadataRepositoryFactory, built from the matching Source.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.interactor.SetMetadataDaySyncForCameraInteractor

class SetMetadataDaySyncForCameraInteractorImpl: SetMetadataDaySyncForCameraInteractor {

    override operator fun invoke(
        cameraInfo: CameraInfo?,
        day_yyyyMMdd: String?,
        isDayInSync: Boolean
    ) {
        // The remote cache is updated even when cameraInfo or the day string is null, and a null
        // day goes straight to setDayInSync.
        ComposeMetadataRepositoryFactory.create(RemoteSource)
            .getMetadataWithCache().setDayInSync(day_yyyyMMdd, isDayInSync)

        // A null cameraInfo or parentBasestation skips the Ratls write without error, leaving only
        // the remote update.
        cameraInfo?.parentBasestation?.also { basestation ->
            ComposeMetadataRepositoryFactory
                .create(RatlsSource(basestation))
                .getMetadataWithCache().setDayInSync(day_yyyyMMdd, isDayInSync)
        }
    }
}
