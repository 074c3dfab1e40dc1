/*
 * Asks the base station to refresh its port, then reloads its configuration.
 */
package com.lansalor.app.feature.ratls.portforwarding.domain

import com.lansalor.app.storage.remote.client.RatlsClient
import com.lansalor.devices.camera.BaseStation

class RatlsRefreshPortInteractor(private val basestation: BaseStation,
                                 private val callback: () -> Unit,
                                 private val errorCallback: (String?) -> Unit) {
    operator fun invoke() {
        val ratlsClient = RatlsClient()

        ratlsClient.refreshPort(basestation, {
            // callback runs whether the reload succeeds or fails; errorCallback only reports a
            // refresh failure.
            ratlsClient.getConfiguration(basestation, { callback() }, { callback() })
        }, errorCallback)
    }
}
