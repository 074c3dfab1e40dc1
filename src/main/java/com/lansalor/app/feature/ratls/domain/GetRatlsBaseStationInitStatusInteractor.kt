package com.lansalor.app.feature.ratls.domain

import com.lansalor.app.storage.remote.initialization.RatlsInitializationUtil
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.devices.camera.BaseStation

/**
 * A domain class used to get on base station ratls init status by base station initialization interactor.
 *
 * @property baseStation The [BaseStation] which will be probed.
 */
class GetRatlsBaseStationInitStatusInteractor(private val baseStation: BaseStation) :
    SuspendInteractor<Boolean> {

    /**
     * Reads the init state once. Later changes are not followed, so callers needing updates must
     * subscribe separately.
     */
    override suspend fun invoke(): Boolean {
        return RatlsInitializationUtil.isBaseStationInitialized(baseStation)
    }
}
