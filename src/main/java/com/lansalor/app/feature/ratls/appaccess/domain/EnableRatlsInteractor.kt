/*
 * Asks RatlsStatusRepo to turn the feature on or off for one base station and relays the outcome
 * through the two callbacks. invoke returns whatever cancellation handle the repo provides.
 */
package com.lansalor.app.feature.ratls.appaccess.domain

import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.remote.status.RatlsStatus

class EnableRatlsInteractor(
    private val enableRatls: Boolean,
    private val basestation: BaseStation,
    private var processResult: (newStatus: RatlsStatus) -> Unit,
    private var processError: (error: String) -> Unit
) {

    operator fun invoke(): Cancellable? {
        return RatlsStatusRepo.setRatlsEnabled(
            basestation,
            enableRatls,
            process@{ newStatus ->
                if (!newStatus.isRatlsEnabled) {
                    basestation.resetRatlsConfig()
                }
                processResult(newStatus)
            },
            { error -> processError(error) }
        )
    }
}
