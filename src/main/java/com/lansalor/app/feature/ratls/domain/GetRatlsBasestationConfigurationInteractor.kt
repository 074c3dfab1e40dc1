package com.lansalor.app.feature.ratls.domain

import com.lansalor.app.storage.remote.client.RatlsClient
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.basestation.RatlsConfig
import com.lansalor.devices.camera.BaseStation

/**
 * A domain class used to get on base station ratls configuration status by base station initialization interactor.
 *
 * @property basestation The [BaseStation] which will be probed.
 * @property callback The callback which is called with the response.
 * @property errorCallback The callback which is called in case of an error.
 */
class GetRatlsBasestationConfigurationInteractor(
    private val basestation: BaseStation,
    private val callback: (RatlsConfig) -> Unit = {},
    private val errorCallback: (String?) -> Unit = {},
) {

    // Each interactor creates and owns its own client.
    private val client: RatlsClient = RatlsClient()

    /**
     * Invokes interactor.
     *
     * @return A [Cancellable] to cancel the operation.
     */
    operator fun invoke(): Cancellable {
        // Cancellation is the client's. If either callback is left as its default no-op, that
        // result or error is dropped without notice.
        return client.getConfiguration(basestation, callback, errorCallback)
    }
}
