/*
 * Fetches the current status of one base station through RatlsStatusRepo and hands it to the
 * result or error callback. The init block copies the callbacks into fields. invoke returns
 * nothing, so the request cannot be cancelled from here.
 */
package com.lansalor.app.feature.ratls.appaccess.domain

import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.remote.status.RatlsStatus

class GetRatlsStatusInteractor(
    private val baseStation: BaseStation,
    processResult: (RatlsStatus) -> Unit,
    processError: (error: String) -> Unit
) {

    private val processResult: (RatlsStatus) -> Unit
    private val processError: (String) -> Unit

    init {
        this.processResult = processResult
        this.processError = processError
    }

    operator fun invoke() {
        RatlsStatusRepo.get(baseStation, processResult, processError)
    }
}
