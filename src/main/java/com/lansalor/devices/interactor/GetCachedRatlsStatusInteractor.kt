package com.lansalor.devices.interactor

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.remote.status.RatlsStatus

interface GetCachedRatlsStatusInteractor {
    /**
     * Returns null when no status is cached for the base station.
     */
    operator fun invoke(baseStation: BaseStation): RatlsStatus?

}
