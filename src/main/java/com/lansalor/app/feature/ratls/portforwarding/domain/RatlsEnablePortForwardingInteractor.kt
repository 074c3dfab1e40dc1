package com.lansalor.app.feature.ratls.portforwarding.domain

import com.lansalor.app.storage.remote.client.RatlsClient
import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation

class RatlsEnablePortForwardingInteractor(
    private val basestation: BaseStation,
    private val isEnabled: Boolean,
    private val callback: () -> Unit,
    private val errorCallback: (errorMessage: String?) -> Unit
) {

    /**
     * Attempts to enable or disable port forwarding, then reloads the configuration.
     *
     * @return a [Cancellable] that allows the operation to be cancelled
     */
    operator fun invoke(): Cancellable? = RatlsStatusRepo.setRemoteAccessEnabled(basestation, isEnabled, {
        // Runs only after the remote access change succeeds. The reload result is ignored and
        // callback fires either way, so errorCallback reports only the change failing.
        RatlsClient().getConfiguration(basestation, { callback() }, { callback() })
    }, errorCallback)
}
