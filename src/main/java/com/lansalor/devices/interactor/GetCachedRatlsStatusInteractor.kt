package com.lansalor.devices.interactor

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.remote.status.RatlsStatus

interface GetCachedRatlsStatusInteractor {
    /**
     * Never returns null, per the signature; a RatlsStatus is always produced.
     */
    operator fun invoke(baseStation: BaseStation): RatlsStatus

}
