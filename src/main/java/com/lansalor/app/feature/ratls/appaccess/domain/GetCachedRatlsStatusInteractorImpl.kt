/*
 * Returns the status the repository already holds for a base station without making a request. The
 * result may be null.
 */
package com.lansalor.app.feature.ratls.appaccess.domain

import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.interactor.GetCachedRatlsStatusInteractor
import com.lansalor.devices.storage.remote.status.RatlsStatus

class GetCachedRatlsStatusInteractorImpl : GetCachedRatlsStatusInteractor {

    override fun invoke(baseStation: BaseStation): RatlsStatus? {
        return RatlsStatusRepo.getCached(baseStation)
    }
}
