/*
 * Limits the device client to the remote connection only, so the pinger tests remote reachability.
 * A null remote info gives an empty list.
 */
package com.lansalor.app.feature.ratls.portforwarding.ping

import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.devices.camera.BaseStation
import com.lansalor.ratls.connection.ConnectionInfo

class RatlsPingerDeviceClientFactory(basestation: BaseStation) : DefaultRatlsDeviceClientFactory(basestation) {
    override suspend fun getConnectionInfo(): List<ConnectionInfo> = listOfNotNull(getRemoteConnectionInfo())
}
